package ch.usi.inf.prompter.keyword;

import ch.usi.inf.prompter.keyword.tokenizer.ITokenizer;

import java.util.List;

/**
 * A simple keyword-extractor which extracts keywords from a given String.
 */
public class DefaultKeywordExtractor extends AbstractKeywordExtractor<String> {

    /**
     * Default constructor
     *
     * @param tokenizer a tokenizer instance
     */
    public DefaultKeywordExtractor(ITokenizer tokenizer) {
        super(tokenizer);
    }

    @Override
    public List<String> extractKeywords(String string) {
        // Applies only the filters added to this instance; a new instance has none.
        return getKeywords(string);
    }
}

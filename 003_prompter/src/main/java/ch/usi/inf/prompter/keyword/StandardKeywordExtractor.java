/*
 * Builds a string keyword extractor with a fixed chain of token filters, including a stop-word
 * filter whose words are loaded from stopwords.txt in the service configuration directory. That
 * file is read during construction, so an unreadable or missing file makes the constructor throw
 * IOException. Keywords come from the inherited getKeywords, which tokenizes the text and then
 * passes each token through the filters in the order they were registered.
 */
package ch.usi.inf.prompter.keyword;

import ch.usi.inf.prompter.keyword.filter.CamelCaseFilter;
import ch.usi.inf.prompter.keyword.filter.DigitsFilter;
import ch.usi.inf.prompter.keyword.filter.LowerCaseFilter;
import ch.usi.inf.prompter.keyword.filter.RemoveIfContainsWordFilter;
import ch.usi.inf.prompter.keyword.filter.RemoveOnLengthFilter;
import ch.usi.inf.prompter.keyword.filter.StopWordFilter;
import ch.usi.inf.prompter.keyword.filter.SymbolsFilter;
import ch.usi.inf.prompter.keyword.filter.TrimFilter;
import ch.usi.inf.prompter.keyword.tokenizer.ITokenizer;
import ch.usi.inf.prompter.keyword.tokenizer.WhiteSpaceTokenizer;
import ch.usi.inf.prompter.utils.PrompterServiceConstants;
import ch.usi.inf.prompter.utils.CustomBufferedReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Standard keyword extractor with StopWord filters etc
 */
public class StandardKeywordExtractor extends AbstractKeywordExtractor<String> {

    /**
     * Creates a new instance which uses a WhiteSpace tokenizer
     */
    public StandardKeywordExtractor() throws IOException, URISyntaxException {
        this(new WhiteSpaceTokenizer());
    }

    /**
     * Creates a new standard keyword extractor using a given tokenizer.
     *
     * @param tokenizer the tokenizer
     */
    public StandardKeywordExtractor(ITokenizer tokenizer) throws IOException, URISyntaxException {
        super(tokenizer);
        // Order matters because applyFilters hands each filter the list returned by the previous
        // one, so lowercasing happens before stop-word matching and the length and "exception"
        // filters see the output of all earlier filters.
        setFilters(
                new SymbolsFilter(false),
                new DigitsFilter(false),
                new CamelCaseFilter(true),
                new TrimFilter(),
                new LowerCaseFilter(),
                new StopWordFilter(getStopWords(), true),
                new RemoveOnLengthFilter(2),
                // Remove the exception on class names.
                new RemoveIfContainsWordFilter("exception")
        );
    }

    @Override
    public List<String> extractKeywords(String content) {
        return getKeywords(content);
    }

    /**
     * Collecting into a set collapses duplicate entries in the stop-word file.
     */
    private Set<String> getStopWords() throws URISyntaxException, IOException {
        Set<String> stopWords = new HashSet<String>();
        File stopFile = PrompterServiceConstants.PROMPTER_SERVICE_CONF.resolve("stopwords.txt").toFile();
        stopWords.addAll(readStopWords(stopFile));
        return stopWords;
    }

    private List<String> readStopWords(File file) throws IOException {
        // Try-with-resources closes the reader even when reading throws.
        try (CustomBufferedReader reader = new CustomBufferedReader(new FileReader(file))) {
            return reader.readAllLinesAsList();
        }
    }
}

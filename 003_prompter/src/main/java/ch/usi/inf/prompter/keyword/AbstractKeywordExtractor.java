package ch.usi.inf.prompter.keyword;

import ch.usi.inf.prompter.keyword.filter.IFilter;
import ch.usi.inf.prompter.keyword.tokenizer.ITokenizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract keyword extractor which provides all keyword extraction mechanism.
 */
public abstract class AbstractKeywordExtractor<T> {

    // Tokenizer used to create an array of tokens out of a
    // sequence of characters.
    private ITokenizer tokenizer;

    // List of filters that will be used to filter a String.
    private final List<IFilter> filters;

    /**
     * Creates a new AbstractKeywordExtractor
     */
    public AbstractKeywordExtractor(ITokenizer tokenizer) {
        // The tokenizer can be replaced later with setTokenizer. The filter list starts empty and
        // is only appended to or trimmed.
        this.tokenizer = tokenizer;
        this.filters = new ArrayList<>();
    }

    /**
     * Extracts the keywords of a token. One token can result
     * into one or more tokens.
     *
     * @param token Token to filter
     * @return List of tokens resulting after applying the filters.
     */
    protected List<String> applyFilters(String token) {
        // Filters run in insertion order. Each receives the whole list produced by the previous
        // one, so a filter can split a token into several or drop it. An empty result drops the
        // token entirely.
        List<String> tokens = new ArrayList<>();
        tokens.add(token);
        // With no filters, the token comes back unchanged as a one-element list.
        if (filters.size() <= 0)
            return tokens;
        for (final IFilter f : filters)
            tokens = f.filter(tokens);
        return tokens;
    }

    /**
     * Extracts the keywords of a text.
     *
     * @param content The text from which keywords should be extracted.
     * @return List of keywords.
     */
    protected List<String> getKeywords(String content) {
        // Tokenize the String.
        List<String> tokens = tokenizer.tokenize(content);
        List<String> filteredTokens = new ArrayList<>();
        // Filter all the tokens.
        for (String t : tokens) {
            // Output keeps the tokenizer's order, with each token's filtered results in place.
            List<String> filtered = applyFilters(t);
            filteredTokens.addAll(filtered);
        }
        return filteredTokens;
    }

    /**
     * Extracts the keywords from a specific input/source.
     *
     * @param input The object from which the information is extracted; can represent a String, a Directory, etc.
     * @return The corresponding list of Keywords.
     */
    public abstract List<String> extractKeywords(T input) throws Exception;

    /**
     * Returns the term frequency map of an object.
     *
     * @param input the object.
     * @return The term frequency map of the object.
     */
    public Map<String, Integer> getTermFrequency(T input) throws Exception {
        // Counts repeated keywords. For ["a", "b", "a"] the map is {a=2, b=1}; no keywords give an
        // empty map.
        Map<String, Integer> tf = new HashMap<>();
        List<String> terms = extractKeywords(input);
        for (String term : terms) {
            if (!tf.containsKey(term))
                tf.put(term, 1);
            else
                tf.put(term, tf.get(term) + 1);
        }
        return tf;
    }

    /**
     * Sets the list of filters to use;
     * it adds the filters to the existing list.
     *
     * @param filters The list of filters
     */
    public void setFilters(IFilter... filters) {
        // Appends to the current filters rather than replacing them, so calling it twice applies
        // the same filters twice.
        for (IFilter f : filters)
            this.filters.add(f);
    }

    /**
     * Adds a filter.
     *
     * @param filter the filter object
     */
    public void addFilter(IFilter filter) {
        this.filters.add(filter);
    }

    /**
     * Removes a filter.
     *
     * @param filter the filter object
     */
    public void removeFilter(IFilter filter) {
        // Removes only the first equal occurrence; an absent filter leaves the list unchanged.
        this.filters.remove(filter);
    }

    /**
     * Sets the tokenizer to this KeywordExtractor.
     *
     * @param tokenizer the tokenizer
     */
    public void setTokenizer(ITokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    /**
     * Returns the current tokenizer;
     *
     * @return the tokenizer
     */
    public ITokenizer getTokenizer() {
        return this.tokenizer;
    }

}

/*
 * Builds the keyword extractor for Java elements used by default. The constructor loads the
 * bundle's stop words and sets the filter chain. extractKeywords then runs the element's source
 * through the inherited getKeywords and drops repeats, keeping the order in which words are first
 * seen.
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
import ch.usi.inf.prompter.keyword.tokenizer.WhiteSpaceTokenizer;
import ch.usi.inf.prompter.utils.CustomBufferedReader;
import ch.usi.inf.prompter.utils.ProjectUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The keywords of an element's source, each once, in the order they first appear: the filters of
 * the service's standard extractor, with the bundle's stop-word list (files/stopwords.txt).
 */
public class DefaultCodeKeywordExtractor extends CodeKeywordsExtractor {

	public DefaultCodeKeywordExtractor() throws IOException, URISyntaxException {
		super(new WhiteSpaceTokenizer());
		CustomBufferedReader reader = new CustomBufferedReader(ProjectUtils.getResource("files/stopwords.txt"));
		List<String> stopWords = reader.readAllLinesAsList();
		reader.close();
		// The filters are given in this order, so CamelCaseFilter runs before LowerCaseFilter,
		// while the capitals it splits on are still there.
		setFilters(new SymbolsFilter(false), new DigitsFilter(false), new CamelCaseFilter(true), new TrimFilter(),
				new LowerCaseFilter(), new StopWordFilter(new HashSet<String>(stopWords), true), new RemoveOnLengthFilter(2),
				new RemoveIfContainsWordFilter("exception"));
	}

	@Override
	public List<String> extractKeywords(IJavaElement element) throws JavaModelException {
		// An element with no source, such as one from a binary without attached source, yields an
		// empty list.
		if (!(element instanceof ISourceReference) || ((ISourceReference) element).getSource() == null)
			return new ArrayList<String>();
		// LinkedHashSet drops repeats but keeps first-seen order: get, value, get gives get,
		// value.
		return new ArrayList<String>(new LinkedHashSet<String>(getKeywords(((ISourceReference) element).getSource())));
	}
}

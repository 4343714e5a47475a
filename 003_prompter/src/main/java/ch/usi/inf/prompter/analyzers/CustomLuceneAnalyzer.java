package ch.usi.inf.prompter.analyzers;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.core.StopFilter;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.util.CharArraySet;
import org.apache.lucene.analysis.util.StopwordAnalyzerBase;
import org.apache.lucene.analysis.util.WordlistLoader;
import org.apache.lucene.util.Version;

/**
 * Standard tokenizing, lower-casing and, when a stop-word list is given, stop-word removal.
 */
public class CustomLuceneAnalyzer extends StopwordAnalyzerBase {

	public CustomLuceneAnalyzer(Version version) {
		super(version, CharArraySet.EMPTY_SET);
	}

	/**
	 * Reads the stop words, one a line, while it is built, so the reader may be closed after.
	 */
	public CustomLuceneAnalyzer(Version version, Reader stopwords) throws IOException {
		super(version, WordlistLoader.getWordSet(stopwords, version));
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		StandardTokenizer source = new StandardTokenizer(matchVersion, reader);
		TokenStream stream = new StandardFilter(matchVersion, source);
		stream = new LowerCaseFilter(matchVersion, stream);
		stream = new StopFilter(matchVersion, stream, stopwords);
		return new TokenStreamComponents(source, stream);
	}
}

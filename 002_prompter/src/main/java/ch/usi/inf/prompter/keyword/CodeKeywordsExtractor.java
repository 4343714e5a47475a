/*
 * Narrows the generic keyword extractor to Java elements: subclasses pass their tokenizer to the
 * base and implement extractKeywords, which may throw JavaModelException.
 */
package ch.usi.inf.prompter.keyword;

import ch.usi.inf.prompter.keyword.tokenizer.ITokenizer;

import java.util.List;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Extracts the keywords of a Java element's code.
 */
public abstract class CodeKeywordsExtractor extends AbstractKeywordExtractor<IJavaElement> {

	public CodeKeywordsExtractor(ITokenizer tokenizer) {
		super(tokenizer);
	}

	@Override
	public abstract List<String> extractKeywords(IJavaElement element) throws JavaModelException;

}

package ch.usi.inf.prompter.annotations;

import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.ProjectUtils;
import ch.usi.inf.prompter.views.Notification;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The "@prompter <url>" Javadoc tags that link a code element to the discussions it was linked
 * to.
 */
public class PrompterAnnotationsManager {

	private static final Pattern ANNOTATION = Pattern.compile("@prompter\\s+(\\S+)");

	/** The URLs that the element's source links to, in order. */
	public List<String> parseAnnotations(ISourceReference sourceRef) throws JavaModelException {
		List<String> urls = new ArrayList<String>();
		String source = sourceRef.getSource();
		if (source == null)
			return urls;
		Matcher m = ANNOTATION.matcher(source);
		// The whole source of the element is scanned, so tags in the Javadoc of its nested members
		// are returned too.
		while (m.find())
			urls.add(m.group(1));
		return urls;
	}

	/**
	 * Writes "@prompter <url>" of the notification's result into the Javadoc of its context's
	 * element, in the editor that shows it; an element without Javadoc gets one.
	 */
	public void putAnnotation(Notification notification) throws BadLocationException, IOException, URISyntaxException, CoreException {
		PrompterContextData ctx = notification.getContext();
		ICompilationUnit unit = ProjectUtils.getCompilationUnit(ctx);
		IJavaElement element = ProjectUtils.findJavaElement(ctx, unit);
		if (!(element instanceof IMember))
			throw new CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, "prompter-plugin",
					"No element " + ctx.getEntityId()));
		// The active editor must be a text editor showing this element's unit, since the offsets
		// below come from the element.
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		IDocument document = ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput());
		String url = notification.getResult().getUrl().toString();
		ISourceRange javadoc = ((IMember) element).getJavadocRange();
		if (javadoc != null) {
			int close = javadoc.getOffset() + document.get(javadoc.getOffset(), javadoc.getLength()).lastIndexOf("*/");
			int lineStart = document.getLineOffset(document.getLineOfOffset(close));
			String beforeClose = document.get(lineStart, close - lineStart);
			String indent = beforeClose.trim().isEmpty() ? beforeClose : " ";
			document.replace(close, 0, (beforeClose.trim().isEmpty() ? "" : "\n" + indent) + "* @prompter " + url + "\n" + indent);
		} else {
			int start = ((IMember) element).getSourceRange().getOffset();
			int lineStart = document.getLineOffset(document.getLineOfOffset(start));
			// The text from the line start up to the member is used as the indent, so the new
			// block lines up with the declaration.
			String indent = document.get(lineStart, start - lineStart);
			// Ending the insertion with the indent puts the declaration back at its column below
			// the new block.
			document.replace(start, 0, "/**\n" + indent + " * @prompter " + url + "\n" + indent + " */\n" + indent);
		}
	}
}

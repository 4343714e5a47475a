/*
 * Checks what PrompterContextBuilder extracts from methods of the demo project and how
 * CommentsParser treats comment markers inside literals. It also checks which caret positions
 * ContextObserver extracts a context for, and when it counts a context as changed.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.observer.context.CommentsParser;
import ch.usi.inf.prompter.observer.context.ContextObserver;
import ch.usi.inf.prompter.observer.context.PrompterContextBuilder;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.ProjectUtils;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.ui.texteditor.ITextEditor;

public class ContextTest extends WorkbenchTestCase {

	public void testContextOfAMethod() throws Exception {
		PrompterContextData ctx = new PrompterContextBuilder().build(method("readLines"));

		assertEquals("demo.io.Lines.readLines(File file)", ctx.getEntityId());
		assertEquals("io", ctx.getPackageName());
		assertEquals("Lines", ctx.getClassName());
		// This is the JDT source-signature form, where Q marks a type name as written in source
		// rather than resolved.
		assertEquals(Arrays.asList("QFile;"), ctx.getParameterTypes());
		assertEquals("/demo", ctx.getProjectPath());
		// The calls are compared as sets, so their order and how many times each occurs do not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList("readLine", "add", "close")), new HashSet<String>(ctx.getApiInvokedMethodNames()));
		assertTrue(ctx.getApiTypes().toString(), ctx.getApiTypes().containsAll(Arrays.asList("java.io.BufferedReader", "java.io.FileReader", "java.util.List")));
		assertTrue(ctx.getComments().contains("one line at a time with a buffered reader"));
		// javaDocs is a hash set, but the method has a single Javadoc, so the first element is
		// that one.
		assertTrue(ctx.getJavaDocs().toString(), ctx.getJavaDocs().iterator().next().contains("Reads the lines of a text file."));
		assertTrue(ctx.getEntityCode().startsWith("/**"));
		// Its keywords in the order they first appear, Javadoc and comments included.
		assertTrue(ctx.getQuery(), ctx.getQuery().startsWith("reads lines text file list readlines read one line time buffered reader "));

		// Methods of the project itself are not API.
		PrompterContextData count = new PrompterContextBuilder().build(method("count"));
		assertEquals(Arrays.asList("size"), count.getApiInvokedMethodNames());
	}

	public void testPrompterAnnotationsAreLinkedDiscussionsOutsideTheCode() throws Exception {
		// Writes a new unit whose only method carries a @prompter tag in its Javadoc.
		unit("Linked.java", "package io;\n\npublic class Linked {\n\n	/**\n	 * Sorts.\n"
				+ "	 * @prompter http://stackoverflow.com/questions/7420117/sort-a-map-key-value-by-values\n	 */\n"
				+ "	public void sort() {\n	}\n}\n");

		PrompterContextData ctx = new PrompterContextBuilder().build(sources().getCompilationUnit("Linked.java").getType("Linked").getMethods()[0]);

		assertEquals(Arrays.asList("http://stackoverflow.com/questions/7420117/sort-a-map-key-value-by-values"), ctx.getLinkedDiscussions());
		// The tag line is taken out of the entity code, URL included, while the rest of the
		// Javadoc stays.
		assertFalse(ctx.getEntityCode(), ctx.getEntityCode().contains("@prompter"));
		assertFalse(ctx.getEntityCode().contains("7420117"));
		assertTrue(ctx.getEntityCode().contains("* Sorts."));
	}

	public void testAContextWhoseClassIsGoneHasNoCompilationUnit() throws Exception {
		PrompterContextData ctx = new PrompterContextBuilder().build(method("readLines"));
		ctx.setClassName("Gone");

		// Changing the class name alone is enough for the lookup to find nothing and return null.
		assertNull(ui(() -> ProjectUtils.getCompilationUnit(ctx)));
	}

	public void testCommentsParserSkipsMarkersInLiterals() {
		// Traced: the Javadoc body becomes doc once its leading star is stripped. The URL and the
		// slash sit inside literals and are skipped. The block's second line loses its leading
		// star and its whitespace collapses, giving a block over lines. 1 / 2 has only a single
		// slash.
		assertEquals(new HashSet<String>(Arrays.asList("a line", "a block over lines", "doc")), new CommentsParser().parse(
				"/** doc */ String url = \"http://x\"; // a line\nchar c = '/'; /* a block\n * over lines */ int i = 1 / 2;"));
	}

	public void testOnlyAMemberAtTheCaretIsExtracted() throws Exception {
		ITextEditor editor = caretInto(method("readLines"));
		ContextObserver observer = ContextObserver.getInstance();
		assertTrue(ui(() -> observer.forceContextExtraction()));
		assertEquals("demo.io.Lines.readLines(File file)", observer.getLastExtractedContext().getEntityId());

		// The caret on an import line.
		assertFalse(ui(() -> {
			// Eight characters past the start of the import line falls inside the import. Its
			// element is not a member, so extraction reports false.
			editor.selectAndReveal(LINES.indexOf("import java.io.File;") + 8, 0);
			return observer.forceContextExtraction();
		}));
	}

	public void testContextChangesWithAnotherEntityOrQuery() {
		// Uses a fresh observer instead of the shared instance, so no earlier context is
		// remembered.
		ContextObserver observer = new ContextObserver();
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityId("demo.A.a()");
		ctx.setQuery("reader java");

		// With no earlier context, the first call always counts as a change.
		assertTrue(observer.isContextChanged(ctx));
		// A copy with the same id and query is not a change.
		assertFalse(observer.isContextChanged(ctx.clone()));
		PrompterContextData other = ctx.clone();
		other.setQuery("writer java");
		// The changed query counts as a change, and other becomes the context that later calls
		// compare with.
		assertTrue(observer.isContextChanged(other));
		other = other.clone();
		other.setEntityId("demo.A.b()");
		assertTrue(observer.isContextChanged(other));
	}
}

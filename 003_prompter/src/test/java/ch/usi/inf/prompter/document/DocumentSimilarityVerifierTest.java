/*
 * Indexes the sample discussions, then captures what DocumentSimilarityVerifier.compute prints for
 * a text query, to check that the read-lines discussion is printed first with a positive score.
 */
package ch.usi.inf.prompter.document;

import ch.usi.inf.prompter.Discussions;
import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.document.base.DocumentBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import junit.framework.TestCase;

public class DocumentSimilarityVerifierTest extends TestCase {

	public void testTheIndexedDiscussionOnTheTextScoresFirst() throws Exception {
		ServiceHome.prepare();
		List<DocumentBase> docs = Discussions.documents();
		new DocumentIndexer().createIndex(docs);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if compute throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new DocumentSimilarityVerifier().compute("read each line of a file", docs);
		} finally {
			System.setOut(out);
		}

		// The output is split on whitespace: token 0 is the score and token 1 is the URL.
		String[] lines = printed.toString().trim().split("\\s+");
		assertEquals(Discussions.READ_LINES, lines[1]);
		assertTrue(Float.parseFloat(lines[0]) > 0);
	}
}

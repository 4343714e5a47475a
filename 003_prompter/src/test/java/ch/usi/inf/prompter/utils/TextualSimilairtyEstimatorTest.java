/*
 * Runs TextualSimilairtyEstimator.main end to end. It writes a two-row CSV to the fixed input
 * path, lets the program fetch discussion data through the server configured by useStandIn, and
 * checks the two output lines of logistic scores. Both files are deleted in finally, even on
 * failure.
 */
package ch.usi.inf.prompter.utils;

import ch.usi.inf.prompter.ServiceHome;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class TextualSimilairtyEstimatorTest extends TestCase {

	public void testMainWritesTheReputationAndQuestionScoreOfEachDiscussion() throws Exception {
		ServiceHome.prepare();
		ServiceHome.useStandIn();
		// The program reads and writes these fixed paths.
		Path input = Paths.get("/Users/sampleuser/Desktop/data.csv");
		Path output = Paths.get("/Users/sampleuser/Desktop/textual_similarities.csv");
		// The directory may not exist on the machine running the test, so it is created first.
		Files.createDirectories(input.getParent());
		Files.write(input, Arrays.asList(
				"url,clone_sim,methods_sim,types_sim,text_sim,tags_sim,reputation_score,question_score,accepted_answer_score,question_id,correct",
				"http://stackoverflow.com/questions/2380314/how-do-i-set-a-jlabels-background-color,0,0.5,0.5,0.2,0.4,0.9,0.9,1,1,1",
				"http://stackoverflow.com/questions/7411301/how-do-i-read-a-text-file-line-by-line-with-bufferedreader,0,0,0,0.1,0,0.9,0.9,1,1,0"));
		try {
			TextualSimilairtyEstimator.main(new String[0]);

			List<String> lines = Files.readAllLines(output);
			// One output line per data row; the header produces none.
			assertEquals(2, lines.size());
			// Both owners: reputation 131 (JLabel question) and 212; question scores 140 and 142.
			assertTrue(lines.contains(1 / (1 + Math.exp(137.2295 - 131)) + "," + 1 / (1 + Math.exp(1.554239 - 140))));
			// The second discussion's reputation and question score go through the same two
			// curves.
			assertTrue(lines.contains(1 / (1 + Math.exp(137.2295 - 212)) + "," + 1 / (1 + Math.exp(1.554239 - 142))));
		} finally {
			Files.deleteIfExists(input);
			Files.deleteIfExists(output);
		}
	}
}

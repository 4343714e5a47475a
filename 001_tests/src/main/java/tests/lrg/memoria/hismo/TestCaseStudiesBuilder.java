package tests.lrg.memoria.hismo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Runs CaseStudiesBuilder on a config of its own from the working folder, as its users do.
 */
public class TestCaseStudiesBuilder extends TestCase {

	public void testEachPlaceholderTakesItsLineAsWrittenWhateverTheScriptPrints() throws Exception {
		File dir = Files.createTempDirectory("case-studies").toFile();
		File out = new File(dir, "out.txt");
		File config = new File(dir, "case-studies.conf");
		// The preamble prints more than a pipe holds.
		Files.write(config.toPath(), Arrays.asList("seq 1 100000", "echo %1 %2 %3 %4 %5 %6 %7 %8 %9 %10 > " + out,
				"<parameters>", "'$1'", "b", "c", "d", "e", "f", "g", "h", "i", "j", "</parameters>"));
		Thread builder = new Thread(() -> CaseStudiesBuilder.main(new String[] { config.getPath() }));
		builder.setDaemon(true);
		builder.start();
		builder.join(60000);

		assertFalse("The builder still waits", builder.isAlive());
		assertEquals(Arrays.asList("$1 b c d e f g h i j"), Files.readAllLines(out.toPath()));
	}
}

/*
 * Replaces use case 2 in the service database with a JLabel snippet and its reference question. It
 * then runs UseCaseRanker.main with output captured and checks that the printed line for that case
 * gives rank 1 for each of the four engines.
 */
package ch.usi.inf.prompter.utils;

import ch.usi.inf.prompter.ServiceHome;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import junit.framework.TestCase;

public class UseCaseRankerTest extends TestCase {

	public void testMainPrintsTheRankOfTheReferencedQuestionPerEngine() throws Exception {
		ServiceHome.prepare();
		ServiceHome.useStandIn();
		try (Connection conn = DbManager.getInstance().getConnection()) {
			// Deletes first so that inserting the fixed id 2 cannot clash with a row left by an
			// earlier run.
			PreparedStatement stmt = conn.prepareStatement("DELETE FROM use_cases WHERE id = ?");
			stmt.setInt(1, 2);
			stmt.executeUpdate();
			stmt = conn.prepareStatement("INSERT INTO use_cases (id, reference, source) VALUES (?, ?, ?)");
			stmt.setInt(1, 2);
			stmt.setString(2, "http://stackoverflow.com/questions/2380314/how-do-i-set-a-jlabels-background-color");
			stmt.setString(3, "package varius;\nJLabel status = new JLabel(text);\nstatus.setOpaque(true);\nstatus.setBackground(Color.RED);");
			stmt.executeUpdate();
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			UseCaseRanker.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		// Takes the text from the last line that starts with "2" and a tab, which is the line for
		// use case 2, to the end of the output.
		String line = printed.toString().substring(printed.toString().lastIndexOf("\n2\t") + 1).trim();
		// Engine names are matched exactly as the program prints them.
		for (String engine : new String[] { "StarPage", "Bing", "Blekko", "Google" })
			assertTrue(line, line.contains(engine + ", 1"));
	}
}

/*
 * Checks that the ModelParameterEstimator singleton starts with nine equal weights. After update()
 * runs on observations written straight into the database, it must settle on four weights that
 * reproduce the feedback. Every feedback value is an exact weighted sum of the four similarities,
 * so the fit is expected to recover 0.1, 0.2, 0.3 and 0.4.
 */
package ch.usi.inf.prompter.model;

import ch.usi.inf.prompter.analyzers.CodeSimilarityAnalyzer;
import ch.usi.inf.prompter.analyzers.MethodInvocationAnalyzer;
import ch.usi.inf.prompter.analyzers.TextCosineSimilarityAnalyzer;
import ch.usi.inf.prompter.analyzers.TypesAnalyzer;
import ch.usi.inf.prompter.utils.DbManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import junit.framework.TestCase;

public class ModelParameterEstimatorTest extends TestCase {

	public void testStartsEqualThenFitsTheWeightsOfTheObservations() throws Exception {
		ModelParameterEstimator estimator = ModelParameterEstimator.getInstance();
		// The map reference is kept so the polling loop can tell, by identity, when a new map
		// replaces it.
		Map<String, Double> initial = estimator.getParameters();
		assertEquals(9, initial.size());
		assertEquals(1.0 / 9, estimator.getParameterValue(new TypesAnalyzer()), 1e-12);

		// Feedback follows 0.1 clone + 0.2 methods + 0.3 types + 0.4 text.
		double[][] rows = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 0.5, 0.2, 0.9, 0.4 }, { 0.3, 0.8, 0.1, 0.6 } };
		try (Connection conn = DbManager.getInstance().getConnection()) {
			// Clears the table so that only the six rows below shape the fit.
			conn.createStatement().execute("DELETE FROM observations");
			PreparedStatement insert = conn.prepareStatement(
					"INSERT INTO observations (clone_sim, methods_sim, types_sim, text_sim, feedback) VALUES (?, ?, ?, ?, ?)");
			for (double[] row : rows) {
				for (int i = 0; i < 4; i++)
					insert.setDouble(i + 1, row[i]);
				// For the row {0.5, 0.2, 0.9, 0.4}: 0.05 + 0.04 + 0.27 + 0.16 = 0.52.
				insert.setDouble(5, 0.1 * row[0] + 0.2 * row[1] + 0.3 * row[2] + 0.4 * row[3]);
				insert.executeUpdate();
			}
		}

		estimator.update();
		// Polls up to 100 times at 100 ms, about 10 s in all, until getParameters returns a
		// different map object.
		for (int i = 0; i < 100 && estimator.getParameters() == initial; i++)
			Thread.sleep(100);

		Map<String, Double> fitted = estimator.getParameters();
		assertEquals(4, fitted.size());
		assertEquals(0.1, fitted.get(CodeSimilarityAnalyzer.class.getName()), 1e-9);
		assertEquals(0.2, fitted.get(MethodInvocationAnalyzer.class.getName()), 1e-9);
		assertEquals(0.3, fitted.get(TypesAnalyzer.class.getName()), 1e-9);
		assertEquals(0.4, fitted.get(TextCosineSimilarityAnalyzer.class.getName()), 1e-9);
	}
}

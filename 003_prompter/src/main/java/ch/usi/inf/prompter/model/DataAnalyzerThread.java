/*
 * Runs as a background task that reads every row of the observations table and fits a linear model
 * by least squares. The model maps four similarity scores to the feedback value. The fitted
 * weights go to a handler, keyed by analyzer class name. run drives the steps in order: loadData,
 * then prepareMatrices, which fills the values and feedback fields, then LeastSquares.solve, then
 * buildParametersMap. A SQLException is only printed, and in that case the handler is never
 * called.
 */
package ch.usi.inf.prompter.model;

import ch.usi.inf.prompter.analyzers.CodeSimilarityAnalyzer;
import ch.usi.inf.prompter.analyzers.MethodInvocationAnalyzer;
import ch.usi.inf.prompter.analyzers.TextCosineSimilarityAnalyzer;
import ch.usi.inf.prompter.analyzers.TypesAnalyzer;
import ch.usi.inf.prompter.utils.DbManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jblas.DoubleMatrix;

public class DataAnalyzerThread implements Runnable {
	
	private final IAnalysisResultHandler handler;
	
	/**
	 * Design matrix with one row per observation and four feature columns. prepareMatrices
	 * rebuilds it on each call.
	 */
	private DoubleMatrix values;
	
	/**
	 * Target column vector, row-aligned with values.
	 */
	private DoubleMatrix feedback;
	
	private DbManager db;
	
	public DataAnalyzerThread(IAnalysisResultHandler handler) throws ClassNotFoundException {
		
		this.handler = handler;
		this.db = DbManager.getInstance();
	
	}
	
	private List<Observation> loadData() throws SQLException {
		
		List<Observation> data = new ArrayList<Observation>();
		
		String query = "SELECT * FROM observations";
		
		Connection conn = this.db.getConnection();
		
		Statement stmt = conn.createStatement();
		ResultSet res = stmt.executeQuery(query);
		
		while(res.next()) {
			
			Observation observation = new Observation();
			
			observation.setCodeSimilarity(res.getDouble("clone_sim"));
			observation.setMethodsInvocationsSimilarity(res.getDouble("methods_sim"));
			observation.setTypesSimilarity(res.getDouble("types_sim"));
			observation.setTextSimilarity(res.getDouble("text_sim"));
			
			observation.setFeedback(res.getDouble("feedback"));
			
			data.add(observation);

		}
		
		stmt.close();
		conn.close();
		
		return data;
		
	}
	
	/**
	 * Feature order follows Observation.asArray: the first four array entries form the feature
	 * row, and the last entry forms the feedback row. Each concatVertically builds a new matrix,
	 * so n observations make n successively larger copies.
	 */
	private void prepareMatrices(List<Observation> data) {
		
		values = new DoubleMatrix(0, 4);
		feedback = new DoubleMatrix(0, 1);
		
		// STEP 1: Prepare the values matrix
		
		for(Observation obs : data) {
			
			Double[] vals = obs.asArray();
			
			DoubleMatrix valsRow = DoubleMatrix.zeros(1, vals.length - 1);
			DoubleMatrix feedBackRow = DoubleMatrix.zeros(1);
			
			for (int i = 0;i < vals.length - 1;i++) {
				
				valsRow.put(0,i,vals[i]);
				
			}
			
			feedBackRow.put(0,0,vals[vals.length-1]);
			
			// The row must be exactly four wide to stack onto the 0x4 starting matrix, so asArray
			// has to keep returning five values.
			values = DoubleMatrix.concatVertically(values,valsRow);
			feedback = DoubleMatrix.concatVertically(feedback,feedBackRow);
			
		}
		
	}
	
	/**
	 * Weight k belongs to feature column k. Row 0 therefore pairs with clone similarity, 1 with
	 * method invocations, 2 with types and 3 with text, and this order must match asArray.
	 */
	private Map<String,Double> buildParametersMap(DoubleMatrix parameters) {
		
		Map<String,Double> params = new HashMap<String,Double>();
		
		params.put(CodeSimilarityAnalyzer.class.getName(),parameters.get(0,0));
		params.put(MethodInvocationAnalyzer.class.getName(),parameters.get(1,0));
		params.put(TypesAnalyzer.class.getName(),parameters.get(2,0));
		params.put(TextCosineSimilarityAnalyzer.class.getName(),parameters.get(3,0));
		
		return params;
		
	}
	
	@Override
	public void run() {
		
		try {
			
			List<Observation> data = loadData();
			
			LeastSquares lsq = new LeastSquares();
			
			prepareMatrices(data);
			
			DoubleMatrix parameters = lsq.solve(values,feedback);
			
			this.handler.onAnalysisDone(buildParametersMap(parameters));
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
	}

}

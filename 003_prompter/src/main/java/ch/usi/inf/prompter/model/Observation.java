/*
 * Holds one training row: four similarity scores serve as model inputs and a feedback value as the
 * target. DataAnalyzerThread fills it from a database row and reads it back only through asArray.
 * The order asArray returns is therefore the contract the fitting code depends on.
 */
package ch.usi.inf.prompter.model;

import java.util.ArrayList;
import java.util.List;

public class Observation {
	
	// Observation attributes
	
	private double codeSimilarity;
	private double methodsInvocationsSimilarity;
	private double typesSimilarity;
	private double textSimilarity;
	
	// Target variable
	
	private double feedback;
	
	public Observation() { }

	public double getCodeSimilarity() {
		return codeSimilarity;
	}

	public void setCodeSimilarity(double codeSimilarity) {
		this.codeSimilarity = codeSimilarity;
	}

	public double getMethodsInvocationsSimilarity() {
		return methodsInvocationsSimilarity;
	}

	public void setMethodsInvocationsSimilarity(double methodsInvocationsSimilarity) {
		this.methodsInvocationsSimilarity = methodsInvocationsSimilarity;
	}

	public double getTypesSimilarity() {
		return typesSimilarity;
	}

	public void setTypesSimilarity(double typesSimilarity) {
		this.typesSimilarity = typesSimilarity;
	}
	
	public double getTextSimilarity() {
		return textSimilarity;
	}

	public void setTextSimilarity(double textSimilarity) {
		this.textSimilarity = textSimilarity;
	}

	public double getFeedback() {
		return feedback;
	}

	public void setFeedback(double feedback) {
		this.feedback = feedback;
	}
	
	/**
	 * Returns code, method-invocation, types and text similarity in that order, with feedback
	 * last. The caller treats the final element as the target and the rest as feature columns, so
	 * a new field placed before feedback would widen each feature row past the four columns the
	 * matrix expects.
	 */
	public Double[] asArray() {
		
		List<Double> values = new ArrayList<Double>();
		
		values.add(this.codeSimilarity);
		values.add(this.methodsInvocationsSimilarity);
		values.add(this.typesSimilarity);
		values.add(this.textSimilarity);
		
		values.add(this.feedback);
		
		return values.toArray(new Double[0]);
		
	}
	
}

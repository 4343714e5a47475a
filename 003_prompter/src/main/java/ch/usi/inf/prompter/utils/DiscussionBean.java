package ch.usi.inf.prompter.utils;

import java.util.Vector;

public class DiscussionBean implements Comparable<Object>, Cloneable{

	private String link;
	private boolean correct;
	private Vector<ParameterBean> parametersValues;
	/**
	 * Boxed, so getOverallScore, compareTo and clone throw NullPointerException until
	 * setOverallScore has been called.
	 */
	private Double overallScore;
	
	
	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}


	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}


	/**
	 * @return the correct
	 */
	public boolean isCorrect() {
		return correct;
	}


	/**
	 * @param correct the correct to set
	 */
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}


	/**
	 * @return the parametersValues
	 */
	public Vector<ParameterBean> getParametersValues() {
		return parametersValues;
	}


	/**
	 * @param parametersValues the parametersValues to set
	 */
	public void setParametersValues(Vector<ParameterBean> parametersValues) {
		this.parametersValues = parametersValues;
	}


/**
 * @return the overallScore
 */
public double getOverallScore() {
	return overallScore;
}


/**
 * @param overallScore the overallScore to set
 */
public void setOverallScore(double overallScore) {
	this.overallScore = overallScore;
}

	/**
	 * Orders by overallScore in ascending order. The argument must be a DiscussionBean.
	 */
	@Override
	public int compareTo(Object arg0) {
			return this.overallScore.compareTo(((DiscussionBean) arg0).overallScore);
	}

	/**
	 * The vector is copied but its ParameterBean elements are shared with the original.
	 * parametersValues must be non-null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone(){
		DiscussionBean clone = new DiscussionBean();
		clone.setCorrect(correct);
		clone.setLink(link);
		clone.setOverallScore(overallScore);
		clone.setParametersValues((Vector<ParameterBean>) this.parametersValues.clone());
		return clone;
	}

}

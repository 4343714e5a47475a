package ch.usi.inf.prompter.utils;

/**
 * One named value of a discussion, e.g. "clone_sim" and its score.
 */
public class ParameterBean {

	private String parameterName;
	private double parameterValue;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public double getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(double parameterValue) {
		this.parameterValue = parameterValue;
	}
}

/*
 * Request body for the query endpoint: the context to evaluate, an entropy threshold, and a
 * threshold type.
 */
package ch.usi.inf.prompter.services.data;

public class PrompterServiceOpts
{
	/**
	 * Each constant's string value equals its own name.
	 */
	public enum ThresholdType {MEDIAN("MEDIAN"), MEAN("MEAN");
	
		private String value;

		private ThresholdType(final String value)
		{
			this.value = value;
		}
		
		public String getValue()
		{
			return value;
		}
		
	}

	protected PrompterContextData context;
	protected double entropyThreshold;
	protected ThresholdType thresholdType;
	
	/**
	 * Only thresholdType gets a default, MEDIAN; entropyThreshold starts at 0.0 and context at
	 * null until they are set.
	 */
	public PrompterServiceOpts()
	{
		thresholdType = ThresholdType.MEDIAN;
	}
	
	public PrompterContextData getContext()
	{
		return context;
	}
	public void setContext(PrompterContextData context)
	{
		this.context = context;
	}
	public double getEntropyThreshold()
	{
		return entropyThreshold;
	}
	public void setEntropyThreshold(double entropyThreshold)
	{
		this.entropyThreshold = entropyThreshold;
	}

	public ThresholdType getThresholdType()
	{
		return thresholdType;
	}

	public void setThresholdType(ThresholdType thresholdType)
	{
		this.thresholdType = thresholdType;
	}
	
}

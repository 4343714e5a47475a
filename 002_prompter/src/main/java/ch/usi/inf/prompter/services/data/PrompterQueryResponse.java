/*
 * Reply of the query endpoint: the context the server worked on, and whether it asks for a search
 * to be triggered.
 */
package ch.usi.inf.prompter.services.data;

public class PrompterQueryResponse
{
	protected PrompterContextData context;
	protected boolean toTrigger;
	
	public PrompterContextData getContext()
	{
		return context;
	}
	public void setContext(PrompterContextData context)
	{
		this.context = context;
	}
	public boolean isToTrigger()
	{
		return toTrigger;
	}
	public void setToTrigger(boolean toTrigger)
	{
		this.toTrigger = toTrigger;
	}
	
}

/*
 * Ordered list of search results that can be iterated directly or fetched as a list; getResults
 * hands out the stored list itself, so changes through it show here.
 */
package ch.usi.inf.prompter.services.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrompterResults implements Iterable<PrompterResult>
{
	protected List<PrompterResult> results = new ArrayList<PrompterResult>();
	
	public void addResult(PrompterResult result)
	{
		results.add(result);
	}
	
	public void removeResult(PrompterResult result)
	{
		results.remove(result);
	}
	
	@Override
	public Iterator<PrompterResult> iterator()
	{
		return results.iterator();
	}

	public List<PrompterResult> getResults()
	{
		return results;
	}

	public void setResults(List<PrompterResult> results)
	{
		this.results = results;
	}
	
	/**
	 * Returns null, not an exception, when the list is empty.
	 */
	public PrompterResult first()
	{
		return results.size() > 0 ? results.get(0): null;
	}
	
	@Override
	public String toString()
	{
		// One result per line, each followed by a newline; an empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (PrompterResult r: results)
		{
			sb.append(r.toString() + "\n");
		}
		return sb.toString();
	}
}

package ch.usi.inf.prompter.service;

import ch.usi.inf.prompter.observer.context.ContextObserver;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterQueryResponse;

/**
 * Starts a search when the returned context differs from the observed one and the server sets
 * toTrigger. With forceSearch, every successful query searches, and its results are handed on as
 * invoked.
 */
public class QueryHandler implements IPrompterServiceHandler<PrompterQueryResponse>
{
	private boolean forceSearch;
	
	public QueryHandler(boolean forceSearch)
	{
		this.forceSearch = forceSearch;
	}
	
	public QueryHandler()
	{
		this(false);
	}
	
	@Override
	public void onSuccess(PrompterQueryResponse response)
	{
		ContextObserver observer = ContextObserver.getInstance();
		PrompterContextData ctx = response.getContext();
		// isContextChanged is still called when forceSearch is true, because it is evaluated
		// first.
		if(observer.isContextChanged(ctx) || forceSearch)
		{
			System.out.println("Context has changed!");
			if (response.isToTrigger() || forceSearch)
			{
				System.out.println("Query : " + response.getContext().getQuery() + "\ttoBeTrigged: " + response.isToTrigger());
				PrompterServiceManager service = new PrompterServiceManager();
				// The handler keeps the server's context so the results can be matched to it.
				service.doSearch(ctx, new SearchHandler(ctx, forceSearch));
			}
		}
	}

	@Override
	public void onFailure(Exception e)
	{
		e.printStackTrace();
	}

}

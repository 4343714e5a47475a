/*
 * Receives search results on the request thread and passes them to the NotificationManager
 * singleton, together with the context this handler was built for and its invoked flag. Failures
 * are only printed, and the one-argument constructor marks results as not invoked.
 */
package ch.usi.inf.prompter.service;

import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.views.NotificationManager;

public class SearchHandler implements IPrompterServiceHandler<PrompterResults>
{
	private final PrompterContextData ctx;
	private final boolean isInvoked;
	
	public SearchHandler(PrompterContextData ctx)
	{
		this(ctx, false);
	}

	public SearchHandler(PrompterContextData ctx, boolean isInvoked)
	{
		this.ctx  = ctx;
		this.isInvoked = isInvoked;
	}
	
	@Override
	public void onSuccess(PrompterResults results)
	{
		NotificationManager manager = NotificationManager.getInstance();
		manager.onNewResults(ctx ,results, isInvoked);
	}

	@Override
	public void onFailure(Exception e)
	{
		e.printStackTrace();
	}

	
}

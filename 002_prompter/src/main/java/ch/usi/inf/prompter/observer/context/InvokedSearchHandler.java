package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.service.QueryHandler;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command that searches for the Java elements the user selected (in the Package Explorer or
 * the Outline): a context for each of them, its query from the service, and a search whatever the
 * service's trigger says, whose notification is an invoked one.
 */
public class InvokedSearchHandler extends AbstractHandler implements IPrompterContextExtractionHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection)
			new PrompterContextExtractionJob((IStructuredSelection) selection, this).schedule();
		return null;
	}

	@Override
	public void onSuccess(PrompterContextData ctx) {
		ContextObserver.query(ctx, new QueryHandler(true));
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
	}
}

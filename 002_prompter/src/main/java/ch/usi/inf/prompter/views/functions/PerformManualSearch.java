/*
 * Starts a user-typed search on the UI thread. It needs an active Java editor and a successful
 * context extraction. It then clones the extracted context, puts the query into the clone and
 * sends it to the search service. Results go to onNewManualSearchResult, and each failure path
 * shown here calls onManualSearchFailure along with, except for a service failure, an error alert.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.observer.context.ContextObserver;
import ch.usi.inf.prompter.service.IPrompterServiceHandler;
import ch.usi.inf.prompter.service.PrompterServiceManager;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.utils.AlertManager;
import ch.usi.inf.prompter.utils.ProjectUtils;
import ch.usi.inf.prompter.views.NotificationManager;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;

/**
 * Java function to launch a manual search
 *
 */
public class PerformManualSearch extends BrowserFunction {

	public PerformManualSearch(Browser browser) {
		super(browser, "PerformManualSearch");
	}

	@Override
	public Object function(final Object[] arguments) {
		Display.getDefault().asyncExec(new Runnable() {
			// Both fields are set when the Runnable is created during the page's call, so the
			// query is read from arguments before function returns.
			private final NotificationManager notificationManager = NotificationManager.getInstance();
			private final String query = (String) arguments[0];

			@Override
			public void run() {
				// The same message is shown whichever check fails.
				String errMessage = "Manual research cannot be performed. Context extraction failed on active editor.";
				try {
					if (ProjectUtils.getActiveJavaEditor() == null) {
						AlertManager.showErrorMessage(errMessage);
						notificationManager.onManualSearchFailure();
					} else {
						ContextObserver observer = ContextObserver.getInstance();
						// Extraction is run here on demand; a false result abandons the search
						// before any context is read.
						if (observer.forceContextExtraction() == false) {
							AlertManager.showErrorMessage(errMessage);
							notificationManager.onManualSearchFailure();
						} else {
							PrompterContextData ctx = observer.getLastExtractedContext();
							if (ctx == null) {
								AlertManager.showErrorMessage(errMessage);
								notificationManager.onManualSearchFailure();
							} else {
								// setQuery is applied to the clone, not to the object the observer
								// returned.
								final PrompterContextData context = ctx.clone();
								context.setQuery(query);
								PrompterServiceManager manager = new PrompterServiceManager();
								// The callbacks run when the service answers; context is final so
								// onSuccess can pair the results with the context carrying this
								// query.
								manager.doSearch(context, new IPrompterServiceHandler<PrompterResults>() {

									@Override
									public void onSuccess(PrompterResults results) {
										notificationManager.onNewManualSearchResult(context, results);
									}

									@Override
									public void onFailure(Exception ex) {
										ex.printStackTrace();
										notificationManager.onManualSearchFailure();
									}
								});
							}
						}
					}
				} catch (Exception e) {
					// Any exception while checking or starting the search ends in the same printed
					// trace, alert and failure notice.
					e.printStackTrace();
					AlertManager.showErrorMessage(errMessage);
					notificationManager.onManualSearchFailure();
				}
			}
		});
		return null;
	}

}

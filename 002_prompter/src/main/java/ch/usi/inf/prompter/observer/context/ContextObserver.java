package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.service.PrompterServiceManager;
import ch.usi.inf.prompter.service.QueryHandler;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;
import ch.usi.inf.prompter.utils.ProjectUtils;
import ch.usi.inf.prompter.views.NotificationView;

import java.util.Objects;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Watches the Java editor: when the caret enters another element (or the element's code
 * changes), its context is extracted and the service asked for a query. Started by the
 * workbench through the org.eclipse.ui.startup extension.
 */
public class ContextObserver implements IStartup, ISelectionListener, IPrompterContextExtractionHandler {

	private static ContextObserver instance;

	private PrompterContextData lastExtractedContext;

	private PrompterContextData lastChangedContext;

	private IJavaElement lastElement;

	private String lastSource;

	public static synchronized ContextObserver getInstance() {
		if (instance == null)
			instance = new ContextObserver();
		return instance;
	}

	/**
	 * Called by the workbench once it has started, on a worker thread: shows the notification
	 * view and starts watching the editors.
	 */
	@Override
	public void earlyStartup() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					window.getSelectionService().addPostSelectionListener(getInstance());
					try {
						window.getActivePage().showView(NotificationView.ID);
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** A caret move or selection in a Java editor. */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (!(part instanceof IEditorPart) || part != ProjectUtils.getActiveJavaEditor() || !(selection instanceof ITextSelection))
			return;
		try {
			IJavaElement element = elementAtCaret((IEditorPart) part, ((ITextSelection) selection).getOffset());
			if (element == null)
				return;
			String source = ((ISourceReference) element).getSource();
			if (element.equals(lastElement) && Objects.equals(source, lastSource))
				return;
			lastElement = element;
			lastSource = source;
			new PrompterContextExtractionJob(element, this).schedule();
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
	}

	/** The member (method, field or type) that encloses the offset, or null. */
	private IJavaElement elementAtCaret(IEditorPart editor, int offset) throws JavaModelException {
		ICompilationUnit unit = ProjectUtils.getCompilationUnitForEditor(editor);
		if (unit == null)
			return null;
		IJavaElement element = unit.getElementAt(offset);
		return element instanceof IMember ? element : null;
	}

	/** A context was extracted: ask the service for its query. */
	@Override
	public void onSuccess(PrompterContextData ctx) {
		lastExtractedContext = ctx;
		query(ctx, new QueryHandler());
	}

	/** Asks the service for the context's query, with the user's thresholds. */
	public static void query(PrompterContextData ctx, QueryHandler handler) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		PrompterServiceOpts opts = new PrompterServiceOpts();
		opts.setContext(ctx);
		opts.setEntropyThreshold(store.getDouble(PrompterPreferencesConstant.ENTROPY_THRESHOLD));
		opts.setThresholdType(PrompterServiceOpts.ThresholdType.valueOf(store.getString(PrompterPreferencesConstant.ENTROPY_THRESHOLD_TYPE)));
		new PrompterServiceManager().doQuery(opts, handler);
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Whether the context is another than the last one that changed: another entity, or another
	 * query for it. A changed context becomes the one the next is compared with.
	 */
	public synchronized boolean isContextChanged(PrompterContextData ctx) {
		boolean changed = lastChangedContext == null || !Objects.equals(ctx.getEntityId(), lastChangedContext.getEntityId())
				|| !Objects.equals(ctx.getQuery(), lastChangedContext.getQuery());
		if (changed)
			lastChangedContext = ctx;
		return changed;
	}

	/**
	 * Extracts the context of the element at the caret of the active Java editor now, on the
	 * calling (user interface) thread; false when there is none or it fails.
	 */
	public boolean forceContextExtraction() {
		IEditorPart editor = ProjectUtils.getActiveJavaEditor();
		if (editor == null)
			return false;
		try {
			ISelection selection = editor.getSite().getSelectionProvider().getSelection();
			if (!(selection instanceof ITextSelection))
				return false;
			IJavaElement element = elementAtCaret(editor, ((ITextSelection) selection).getOffset());
			if (element == null)
				return false;
			lastExtractedContext = new PrompterContextBuilder().build(element);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public PrompterContextData getLastExtractedContext() {
		return lastExtractedContext;
	}
}

/*
 * Runs context building as an Eclipse background job for either one Java element or a structured
 * selection. For a selection, each entry that is an IJavaElement gets its own
 * PrompterContextBuilder pass, and other entries are skipped. The handler receives onSuccess once
 * for every context with a non-empty query and onError for the first exception. That exception
 * ends the loop, so later elements are not processed, while contexts already delivered stay
 * delivered.
 */
package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PrompterContextExtractionJob extends Job{

	/**
	 * Holds an IJavaElement or an IStructuredSelection, depending on the constructor used; run
	 * tells them apart with instanceof.
	 */
	private final Object selection;
	private final IPrompterContextExtractionHandler handler;
	
	public PrompterContextExtractionJob(IJavaElement element, IPrompterContextExtractionHandler handler) {
		super("Keyword Extraction");
		this.selection = element;
		this.handler = handler;
	}
	
	public PrompterContextExtractionJob(IStructuredSelection selection, IPrompterContextExtractionHandler handler) {
		super("Keyword Extraction");
		this.selection = selection;
		this.handler = handler;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try{
			if(this.selection instanceof IStructuredSelection){		
				IStructuredSelection sel = (IStructuredSelection) selection;
				
				for(Iterator<Object> it = sel.iterator(); it.hasNext();){
					Object obj = it.next();
					if(obj instanceof IJavaElement){	
						buildContext((IJavaElement) obj);
					}
				}
				return Status.OK_STATUS;
			}else{
				buildContext((IJavaElement) this.selection);
				return Status.OK_STATUS;
			}

		}catch(Exception e){
			this.handler.onError(e);
			return new Status(IStatus.ERROR, "Prompter", e.getMessage());
		}
	}

	/**
	 * A fresh builder per element keeps each visitor chain separate from the others.
	 */
	protected void buildContext(IJavaElement element) throws JavaModelException, IOException, URISyntaxException {
		PrompterContextData ctx = new PrompterContextBuilder().build(element);
		if(!ctx.getQuery().isEmpty())
			this.handler.onSuccess(ctx);
	}
	
}

/*
 * Shows the page of one chosen notification's result in an embedded browser with JavaScript on. It
 * keeps the page body sized to the widget and reports copy events in the page back to Java.
 * createPartControl must run before setNotification, because setNotification uses the browser and
 * the copy handler that createPartControl builds. setNotification then gives the handler the new
 * notification and loads the result's URL.
 */
package ch.usi.inf.prompter.views;

import ch.usi.inf.prompter.utils.ProjectUtils;
import ch.usi.inf.prompter.views.functions.NotificationCopied;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DocumentView extends ViewPart{

	public static final String ID = "ch.usi.inf.prompter.views.DocumentView"; 
	private Browser browser;
	private Notification notification;
	private NotificationCopied copiedJSHandler;
	
	public DocumentView() {
		
	}

	@Override
	public void createPartControl(Composite parent) {
		browser = new Browser(parent, ProjectUtils.getBrowserType());
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.setJavascriptEnabled(true);
		
		// The handler is built while notification is still null; setNotification hands it the real
		// one later.
		copiedJSHandler = new NotificationCopied(browser, notification);
		
		browser.addControlListener(new ControlListener() {
			
			@Override
			public void controlResized(ControlEvent e) {
				// Width and height come from the widget's current pixel size, so the page body
				// follows every resize.
				browser.execute("$('body').width(" + browser.getSize().x + ");");
				browser.execute("$('body').height(" + browser.getSize().y + ");");
			}
			
			@Override
			public void controlMoved(ControlEvent e) {
			}
		});
		
		browser.addProgressListener(new ProgressListener() {
			
			@Override
			public void completed(ProgressEvent event) {
				// This runs after each page load, because loading a new URL drops the earlier
				// binding; from then on, every copy in the page body calls the script function
				// NotificationCopied.
				browser.execute("$('body').bind('copy',function(){NotificationCopied();});");
			}
			
			@Override
			public void changed(ProgressEvent event) {
			}
		});
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}

	public void alert(String message){
		// escape the message so it stays inside the JavaScript string literal
		String escaped = String.valueOf(message).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		browser.execute("alert('" + escaped  + "');");
	}
	
	public void setNotification(Notification notification) {
		this.notification = notification;
		copiedJSHandler.setNotification(notification);
		browser.setUrl(notification.getResult().getUrl().toString());
	}
}

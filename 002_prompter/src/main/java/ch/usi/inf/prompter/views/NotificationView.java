/*
 * Hosts the notification browser page. It attaches a set of browser-side function objects, loads
 * the page from the configured service URL plus /ui/index.html, and registers the browser with the
 * shared NotificationManager, which then pushes notifications into the page. It also keeps the
 * page body sized to the widget. Two helpers turn plugin bundle paths into file-system paths or
 * file URLs.
 */
package ch.usi.inf.prompter.views;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.utils.ProjectUtils;
import ch.usi.inf.prompter.views.functions.JavaDeleteNotification;
import ch.usi.inf.prompter.views.functions.JavaGetNotifications;
import ch.usi.inf.prompter.views.functions.JavaSetSensitivity;
import ch.usi.inf.prompter.views.functions.LinkToCodeEntity;
import ch.usi.inf.prompter.views.functions.NotificationRating;
import ch.usi.inf.prompter.views.functions.PerformManualSearch;
import ch.usi.inf.prompter.views.functions.ResetUnseenCounter;
import ch.usi.inf.prompter.views.functions.ShowJavaElement;
import ch.usi.inf.prompter.views.functions.ShowStackOverflowDocument;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;

public class NotificationView extends ViewPart {

	public static final String ID = "ch.usi.inf.prompter.views.NotificationView"; 

	private Browser browser;

	/**
	 * Returns an absolute file-system path for a bundle entry; FileLocator.toFileURL first turns
	 * the entry into a file URL on disk.
	 */
	protected String resolveResourcePath(String resource)
	        throws URISyntaxException, IOException {

	    Bundle b = Platform.getBundle(Activator.PLUGIN_ID);
	    URL url = b.getEntry(resource);
	    File resFile = new File(FileLocator.toFileURL(url).toURI());
	    return resFile.getAbsolutePath();
	}
	
	public static String getAbsoluteURL(final String path) {
				
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
		
		String loc = bundle.getLocation();
		// Keeps the bundle location from its first "file:" onward and appends path, so
		// "reference:file:/p/" with "ui/x" gives "file:/p/ui/x". A location without "file:" makes
		// indexOf return -1, and substring then throws.
		loc = loc.substring(loc.indexOf("file:"), loc.length()).concat(path);
		
		return loc;
	}
	
	public NotificationView() {
		
	}

	@Override
	public void createPartControl(Composite parent) {
		browser = new Browser(parent, ProjectUtils.getBrowserType());
		browser.setJavascriptEnabled(true);

		// Each function object is built with this browser and not kept.
		new JavaGetNotifications(browser);
		new JavaDeleteNotification(browser);
		new ShowStackOverflowDocument(browser);		
		new JavaSetSensitivity(browser);
		new LinkToCodeEntity(browser);
		new ShowJavaElement(browser);
		new NotificationRating(browser);	
		new PerformManualSearch(browser);	
		new ResetUnseenCounter(browser);

		browser.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				browser.execute("$('body').width(" + browser.getSize().x + ");");
				browser.execute("$('body').height(" + browser.getSize().y + ");");
			}

			@Override
			public void controlMoved(ControlEvent e) {
			}
		});

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String url = store.getString(PrompterPreferencesConstant.SERVICE_URL);		
		// The page comes from the service URL preference, not from the bundle.
		browser.setUrl(url + "/ui/index.html");
		browser.refresh();		
		// Done last so that the manager's later script calls reach this browser; until a view is
		// created, the manager has no browser.
		NotificationManager.getInstance().setBrowser(browser);
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}
}

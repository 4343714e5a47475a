/*
 * Holds one shared store of notifications, plus the result sets of the last automatic and the last
 * manual search, and drives a browser page that renders them. onNewResults and
 * onNewManualSearchResult replace the result sets; onNewResults also makes a notification from the
 * top result when its score beats the preference threshold. Notifications sit in a deque, newest
 * first, and a map from result URL to the same objects serves lookups by id. UI updates are posted
 * to the display thread and use the browser handed in through setBrowser. With tracking mode on,
 * user actions are also sent to the service as feedback.
 */
package ch.usi.inf.prompter.views;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.annotations.PrompterAnnotationsManager;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.service.IPrompterServiceHandler;
import ch.usi.inf.prompter.service.PrompterServiceManager;
import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.services.data.Feedback.FeedbackStatus;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResult;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.utils.ProjectUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DragDetectEvent;
import org.eclipse.swt.events.DragDetectListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.Bundle;

public class NotificationManager {

	/**
	 * Created lazily by getInstance; every caller shares this one object.
	 */
	private static NotificationManager instance;
	/**
	 * Newest first, since push adds at the head. Each entry is also stored in notificationsMap
	 * under its result URL, and the two are always changed together.
	 */
	private final Deque<Notification> notifications;
	private final Map<String, Notification> notificationsMap;
	
	private List<Notification> manualSearchSet;
	private List<Notification> lastResultSet;
	
	private Browser browser;
	/**
	 * Counts top notifications shown while the page URL ends with search.html; only
	 * resetUnseenCounter sets it back to zero.
	 */
	private int newCounter;
	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	private NotificationManager() {
		this.notifications = new LinkedList<Notification>();
		this.notificationsMap = new HashMap<String, Notification>();
		this.lastResultSet = new ArrayList<Notification>();
		this.manualSearchSet = new ArrayList<Notification>();
	}

	public static NotificationManager getInstance() {
		if (instance == null) {
			instance = new NotificationManager();
		}
		return instance;
	}

	private void fireNewNotification(final PrompterContextData context,final PrompterResult result, final boolean isInvoked) {
		
		// Any earlier notification for the same URL is dropped first, so a repeated result moves
		// to the front instead of showing twice. Removal from the deque goes through
		// Notification.equals, which matches on query and result.
		String url = result.getUrl().toString();
		if(notificationsMap.containsKey(url)){
			Notification res = notificationsMap.get(url);
			notifications.remove(res);
			notificationsMap.remove(url);
		}
			
		Notification notification = new Notification(context, result);
		notifications.push(notification);
		notificationsMap.put(url, notification);
		
		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){			
			storeFeedback(notification, isInvoked ? FeedbackStatus.INVOKED : FeedbackStatus.FIRED);
		}
		
		// Rendering runs later on the display thread and draws whatever the deque holds at that
		// moment.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				try {

					boolean playSound = store
							.getBoolean(PrompterPreferencesConstant.NOTIFICATION_SOUND);

					IWorkbenchPage page = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getActivePage();

					// Opening the view runs its createPartControl, which hands this manager its
					// browser.
					if (page.findView(NotificationView.ID) == null) {
						page.showView(NotificationView.ID);
					}

					browser.execute("notificationManager.clearNotifications();");
					ObjectMapper mapper = new ObjectMapper();
					// Walks from oldest to newest. With deque [C, B, A], where C is newest, the
					// page gets A, B, then C, and only C is sent with true, counted and given the
					// sound.
					Iterator<Notification> it = notifications
							.descendingIterator();

					while (it.hasNext()) {
						Notification res = it.next();
						if (notifications.getFirst().equals(res)) {

							// The notification is turned into JSON by Jackson's default mapping
							// and passed straight in as the script argument.
							browser.execute("notificationManager.fireNotification(true,"
									+ mapper.writeValueAsString(res) + ");");

							if (browser.getUrl().endsWith("search.html")) {
								newCounter++;
							}

							if (playSound) {
								playNotificationSound();
							}
						} else {
							browser.execute("notificationManager.fireNotification(false,"
									+ mapper.writeValueAsString(res) + ");");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Takes the sound from the plugin bundle, resolves it to a file on disk through
			// FileLocator, and plays it once; any failure only prints a stack trace.
			private void playNotificationSound() {
				try {

					Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
					URL entry = bundle.getEntry("files/sound/croak.wav");
					File file = new File(FileLocator.toFileURL(entry).toURI());
					AudioInputStream audioIn = AudioSystem
							.getAudioInputStream(file);
					final Clip clip = AudioSystem.getClip();
					clip.open(audioIn);
					// The clip holds the sound now; it gives its line back once it has played.
					audioIn.close();
					clip.addLineListener(new LineListener() {
						@Override
						public void update(LineEvent event) {
							// Closing the clip on STOP frees its audio line once playback ends.
							if (event.getType() == LineEvent.Type.STOP)
								clip.close();
						}
					});
					clip.start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The id is a result URL, the key of notificationsMap. An unknown id returns early and sends
	 * no feedback.
	 */
	public void deleteNotification(String id) {

		if (!notificationsMap.containsKey(id))
			return;

		Notification res = notificationsMap.get(id);
		notificationsMap.remove(id);
		notifications.remove(res);

		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){			
			storeFeedback(res, FeedbackStatus.DELETED);
		}
	}

	public void setBrowser(Browser browser) {
		this.browser = browser;
		// The listener only prints a message when a drag is detected.
		browser.addDragDetectListener(new DragDetectListener() {
			@Override
			public void dragDetected(DragDetectEvent e) {
				System.out.println("DRAG");
			}
		});
	}

	public Deque<Notification> getNotifications() {
		return notifications;
	}

	public List<Notification> getLastResultSet() {
		return lastResultSet;
	}
	
	public List<Notification> getManualSearchSet(){
		return manualSearchSet;
	}

	/**
	 * Wraps each result with the same context, so empty results give an empty list. Each new
	 * Notification gets the current time and a false manual flag.
	 */
	private List<Notification> createResultSet(final PrompterContextData ctx, PrompterResults results) {
		List<Notification> resultSet = new ArrayList<Notification>();
		for(PrompterResult res : results){
			Notification notification = new Notification(ctx, res);
			resultSet.add(notification);
		}
		return resultSet;
	}
	
	/**
	 * enableManual tells the page that a manual search has ended, whether it succeeded or failed.
	 */
	private void updateUI(final boolean enableManual) {		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {					
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();					
					if (page.findView(NotificationView.ID) == null) {
						page.showView(NotificationView.ID);
					}
					if(enableManual){
						browser.execute("notificationManager.manualSearchDone();");
					}
					// execute returns false when the script fails to run; the page is then
					// reloaded instead.
					if(!browser.execute("notificationManager.update();")){
						browser.refresh();
					}						
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		});
	}

	public void onManualSearchFailure(){
		updateUI(true);		
	}
	
	public void onNewManualSearchResult(final PrompterContextData ctx, final PrompterResults results){
		
		// The manual set is replaced as a whole; a list that callers got earlier from the getter
		// stays the old one.
		manualSearchSet = createResultSet(ctx, results);
		
		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){
			storeManualSearchFeedback(ctx);			
		}
				
		updateUI(true);
	}
	
	public void onNewResults(final PrompterContextData ctx, final PrompterResults results, boolean isInvoked) {

		// The top result must score strictly above this threshold: with a threshold of 0.5, a
		// score of 0.5 fires nothing but 0.51 fires. The result set and the UI are updated either
		// way.
		float scoreThreshold = store.getFloat(PrompterPreferencesConstant.SCORE_THRESHOLD);
				
		lastResultSet = createResultSet(ctx, results);
		// A null top, checked below, skips the notification.
		final PrompterResult top = results.first();
		
		if (top != null && top.getScore() > scoreThreshold) {				
			fireNewNotification(ctx, top, isInvoked);
		}
		
		updateUI(false);
	}

	public void showDocument(Notification notification) throws PartInitException {

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		// showView opens the document view or brings it forward; setNotification then loads the
		// result page in it.
		DocumentView view = (DocumentView) page.showView(DocumentView.ID);
		view.setNotification(notification);
		view.setFocus();

		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){
			storeFeedback(notification, FeedbackStatus.OPENED);
		}
	}

	public void showJavaElement(Notification notification) throws IOException, URISyntaxException, CoreException {

		PrompterContextData ctx = notification.getContext();
		// Finds the code element that the context refers to and selects its source range in the
		// active editor. The casts require the active editor to be a text editor and the element
		// to be a source reference, or they throw ClassCastException.
		ICompilationUnit unit = ProjectUtils.getCompilationUnit(ctx);
		IJavaElement element = ProjectUtils.findJavaElement(ctx, unit);
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		ITextEditor editor = (ITextEditor) page.getActiveEditor();

		ISourceReference reference = (ISourceReference) element;
		ISourceRange range = reference.getSourceRange();
		int offset = range.getOffset();
		int length = range.getLength();
		editor.getSelectionProvider().setSelection(new TextSelection(offset, length));
		
		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){
			storeFeedback(notification, FeedbackStatus.SEARCHED);
		}
	}

	public void linkNotification(Notification notification) throws BadLocationException, IOException,
			URISyntaxException, CoreException {

		PrompterAnnotationsManager manager = new PrompterAnnotationsManager();
		manager.putAnnotation(notification);
		
		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){
			storeFeedback(notification, FeedbackStatus.LINKED);
		}		
	}

	public void rateNotification(PrompterResult result, FeedbackStatus status) throws JsonGenerationException,
			JsonMappingException, IOException {
		
		String url = result.getUrl().toString();
		// The lookup is by result URL. LIKE sets the rating to 1 and DISLIKE to -1; other statuses
		// change no rating but are still sent when tracking is on.
		Notification notification = notificationsMap.get(url);
		
		switch (status) {
		case LIKE:
			notification.getResult().setRating(1);			
			break;
		case DISLIKE:
			notification.getResult().setRating(-1);
		default:
			break;
		}
		
		if(store.getBoolean(PrompterPreferencesConstant.TRACKING_MODE)){
			storeFeedback(notification, status);		
		}		
	}

	/**
	 * Builds one feedback record: notificationDate is the notification's creation time, eventDate
	 * is now, and both thresholds are read from the preferences when it is sent. The handler only
	 * logs the outcome.
	 */
	private void storeFeedback(final Notification notification, final FeedbackStatus status){

		PrompterServiceManager manager = new PrompterServiceManager();
		Feedback feedback = new Feedback();
		feedback.setContext(notification.getContext());
		feedback.setStatus(status);
		feedback.setUrl(notification.getResult().getUrl().toString());
		feedback.setUid(store.getString(PrompterPreferencesConstant.USERNAME));
		feedback.setNotificationDate(new Date(notification.getCreationTime()));
		feedback.setEventDate(new Date());
		feedback.setManualSearched(notification.isManualSearched());
		feedback.setEntropyThreshold(store.getDouble(PrompterPreferencesConstant.ENTROPY_THRESHOLD));
		feedback.setScoreThreshold(store.getDouble(PrompterPreferencesConstant.SCORE_THRESHOLD));
		feedback.setScore(notification.getResult().getScore());

		manager.storeFeedback(feedback, new IPrompterServiceHandler<Boolean>() {			
			@Override
			public void onSuccess(Boolean result) {
				System.out.println(notification.getResult().getTitle() + " -- " + status + "  SENT");
			}
			@Override
			public void onFailure(Exception e) {
				System.err.println("[ERROR] " + notification.getResult().getTitle() + " -- " + status);
			}
		});
	}
	
	/**
	 * A manual search has no single result, so this record carries only the context, the user, the
	 * MANUAL status and the manual flag, with no URL, dates or score. A false result is logged as
	 * a failure.
	 */
	private void storeManualSearchFeedback(final PrompterContextData ctx){
		
		PrompterServiceManager manager = new PrompterServiceManager();
		Feedback feedback = new Feedback();
		feedback.setContext(ctx);
		feedback.setStatus(FeedbackStatus.MANUAL);
		feedback.setUid(store.getString(PrompterPreferencesConstant.USERNAME));
		feedback.setManualSearched(true);
		
		manager.storeFeedback(feedback, new IPrompterServiceHandler<Boolean>() {			
			@Override
			public void onSuccess(Boolean result) {
				if(result){
					System.out.println("Manual Search EVENT  -- SENT");
				} else {
					System.err.println("[ERROR] MANUAL Search Event not stored.");
				}
			}
			@Override
			public void onFailure(Exception e) {
				System.err.println("[ERROR] MANUAL Search Event not stored.");
			}
		});		
	}
	
	public void resetUnseenCounter(){
		this.newCounter = 0;
	}
	
	/**
	 * Reading the count does not reset it.
	 */
	public int getUnseenNotificationCount() {
		return newCounter;
	}
}

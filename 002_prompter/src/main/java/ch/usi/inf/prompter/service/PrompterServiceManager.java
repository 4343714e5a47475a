/*
 * Sends JSON POST requests to the feedback, search and query endpoints of the server whose base
 * address is read from the plugin preference store, each on a new thread of its own. Each public
 * method appends its path suffix to that base, pairs the request object with the class the reply
 * should be read into, and hands both to a RequestWorker. The worker serializes the object with
 * Jackson, posts it, reads the whole reply body and deserializes it. It then calls the handler on
 * that same background thread, not on the caller's thread. Calls are independent, so replies to
 * several calls may arrive in any order.
 */
package ch.usi.inf.prompter.service;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterQueryResponse;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;
import ch.usi.inf.prompter.utils.AlertManager;
import ch.usi.inf.prompter.utils.CustomBufferedReader;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jface.preference.IPreferenceStore;

public final class PrompterServiceManager
{

	/**
	 * One-shot job: each instance posts its data once, through its own HTTP client and mapper.
	 */
	private class RequestWorker<T, K> implements Runnable
	{
		/**
		 * Needed because the generic T is erased at run time, and Jackson uses this class to know
		 * what to build from the reply.
		 */
		private Class<T> type;
		/**
		 * Each worker creates its own client, so no connection state is shared between requests.
		 */
		private final HttpClient client = new DefaultHttpClient();
		private final HttpPost post;
		private final IPrompterServiceHandler<T> handler;
		private final K data; 
		private final ObjectMapper mapper;
		
		public RequestWorker(final String url, K data, Class<T> type, IPrompterServiceHandler<T> handler)
		{
			post = new HttpPost(url);
			this.handler = handler;
			this.data = data;
			mapper = new ObjectMapper();
			this.type = type;
		}
		
		private String prepareJSON(K data) throws IOException
		{
			return mapper.writeValueAsString(data);
		}
		
		private T deserializeResults(String content) throws IOException
		{
			return mapper.readValue(content, type);
		}
		
		/**
		 * Returns the raw body text. A missing body yields an empty string, which then goes
		 * through deserializeResults like any other reply.
		 */
		private String doRequest() throws IOException
		{
			StringEntity entity = new StringEntity(prepareJSON(data));
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			if (response.getEntity() == null)
			{
				System.err.println("NULL response from server!");
				return "";
			}
			try (CustomBufferedReader reader = new CustomBufferedReader(new InputStreamReader(response.getEntity().getContent())))
			{
				return reader.readAllLinesAsString();
			}
		}
		
		@Override
		public void run()
		{
			// Any exception is passed to AlertManager and then to onFailure, including one thrown
			// by onSuccess itself. A handler can therefore see onSuccess start and then onFailure
			// for the same request.
			try
			{
				String content = doRequest();
				System.out.println(content);
				handler.onSuccess(deserializeResults(content));
			}
			catch(Exception e)
			{
				AlertManager.showErrorMessage(e.getMessage());
				handler.onFailure(e);
			}
		}
		
	}

	public void storeFeedback(final Feedback feedback, final IPrompterServiceHandler<Boolean> handler)
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The suffix is appended as is, so a stored base ending in a slash produces a doubled
		// slash.
		String feedbackServiceURL = store.getString(PrompterPreferencesConstant.SERVICE_URL) + "/feedback";
		RequestWorker<Boolean, Feedback> worker = new RequestWorker<>(feedbackServiceURL, feedback, Boolean.class, handler);
		Thread thread = new Thread(worker);
		thread.start();
	}
	
	public void doSearch(final PrompterContextData ctx, final IPrompterServiceHandler<PrompterResults> handler)
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String searchServiceURL = store.getString(PrompterPreferencesConstant.SERVICE_URL) + "/search";
		RequestWorker<PrompterResults, PrompterContextData> worker = new RequestWorker<>(searchServiceURL, ctx, PrompterResults.class, handler);
		Thread thread = new Thread(worker);
		thread.start();
	}

	public void doQuery(final PrompterServiceOpts opts, final IPrompterServiceHandler<PrompterQueryResponse> handler)
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String queryServiceURL = store.getString(PrompterPreferencesConstant.SERVICE_URL) + "/query";
		RequestWorker<PrompterQueryResponse, PrompterServiceOpts> worker = new RequestWorker<>(queryServiceURL, opts, PrompterQueryResponse.class, handler);
		Thread thread = new Thread(worker);
		thread.start();
	}
	
}

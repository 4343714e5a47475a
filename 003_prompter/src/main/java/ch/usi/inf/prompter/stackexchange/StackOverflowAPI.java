/*
 * Fetches Stack Overflow questions by id through the Stack Exchange 2.1 REST API and maps each
 * returned item to a Question. retrieveByIds splits the ids into chunks of up to 100, joins each
 * chunk with semicolons and requests it page by page until the response reports no more pages.
 * deserializeJSON parses each response and records the paging flag, the remaining quota and the
 * server's backoff. checkBackoff reads that backoff before the next request and sleeps out any
 * wait the API asked for.
 */
package ch.usi.inf.prompter.stackexchange;

import ch.usi.inf.prompter.utils.NetworkRequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class StackOverflowAPI {

	private String apiKey;
	private boolean hasMore;
	/**
	 * Results requested per page; 30 unless setPageSize changes it.
	 */
	private int pageSize = 30;
	/**
	 * Static, so the backoff and the time of the last response are shared by all instances: a
	 * response seen by one instance can delay the next request of another.
	 */
	private static int lastBackoff;
	private static Date lastRequestTime;
	private int quotaRemaining;

	private final NetworkRequestManager requestManager;
	private String customFilter;
	
	public StackOverflowAPI(NetworkRequestManager requestManager) {
		this.requestManager = requestManager;
	}

	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}

	public void setApiKey(String key){
		apiKey = key;
	}

	private <T> List<T> deserializeJSON(String jsonString, Class<T> type) throws JsonParseException, JsonMappingException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		JsonFactory factory = mapper.getJsonFactory();
		JsonParser jp = factory.createJsonParser(jsonString);
		List<T> objects = new ArrayList<T>();
		JsonNode obj = mapper.readTree(jp);
		// The response must carry items, has_more and quota_remaining; a missing one ends in a
		// NullPointerException here or below.
		JsonNode items = obj.get("items");
		for (JsonNode item : items) {
			T itemObj = mapper.readValue(item, type);
			objects.add(itemObj);
		}

		JsonNode backoff = obj.get("backoff");
		// A response without backoff clears any earlier wait, so only the latest response's
		// backoff counts.
		if(backoff != null)
			lastBackoff = backoff.asInt();
		else
			lastBackoff = 0;

		lastRequestTime = new Date();

		// hasMore drives the do-while in retrieveByIds, which requests the next page while it is
		// true.
		hasMore = obj.get("has_more").asBoolean();
		quotaRemaining = obj.get("quota_remaining").asInt();
		Logger.getLogger("INFO: ").info("StackExchange API - Remaining Quota: " + quotaRemaining);
		return objects;
	}


	private String prepareIds(List<Long> ids){
		if(ids.size() == 0)
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size() - 1; i++)
			sb.append(ids.get(i) + ";");

		sb.append(ids.get(ids.size() - 1));

		return sb.toString();
	}


	private boolean checkBackoff(){
		if(lastRequestTime == null)
			return true;

		long elapsed = new Date().getTime() - lastRequestTime.getTime();
		// Example: with a backoff of 10 seconds and 3000 ms elapsed, the thread sleeps the
		// remaining 7000 ms; with no backoff it returns at once.
		if(elapsed < lastBackoff * 1000){
			try {
				Thread.sleep(lastBackoff * 1000 - elapsed);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Splits ids into chunks of at most 100, so 250 ids become 100, 100 and 50, and no ids give no
	 * chunk.
	 */
	private List<List<Long>> prepareIdsPages(List<Long> ids) {
		List<List<Long>> idPages = new ArrayList<>();
		List<Long> temp = new ArrayList<Long>();
		for (Long id : ids) {
			temp.add(id);	
			if(temp.size() == 100){
				idPages.add(temp);
				temp = new ArrayList<Long>();
			}
		}

		if(!temp.isEmpty())
			idPages.add(temp);
		return idPages;

	}

	/**
	 * Retrieves ALL questions associated with the IDs list. So the return list can be very large!
	 * @param ids
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	public List<Question> retrieveByIds(List<Long> ids) throws IOException{

		List<Question> objects = new ArrayList<Question>();

		// Split ids if ids is > 100
		for (List<Long> toRetrieve : prepareIdsPages(ids)) {

			String idsString = prepareIds(toRetrieve);

			// Prepare url
			int page = 0;
			// A do-while, so each chunk is requested at least once; page restarts at 1 for every
			// chunk.
			do{
				page++;
				// Every request waits out the backoff of the one before it.
				checkBackoff();
				String url = String.format("https://api.stackexchange.com/2.1/questions/%s?page=%d&pagesize=%d&site=stackoverflow&filter=%s&key=%s", 
						idsString,page, pageSize, customFilter == null ? "" : customFilter, apiKey == null ? "" : apiKey);
				String json = requestManager.getRequest(url);
				objects.addAll(deserializeJSON(json, Question.class));
			}while(hasMore);
		}
		return objects;
	}

	public void setCustomFilter(String customFilter){
		this.customFilter = customFilter;
	}
}

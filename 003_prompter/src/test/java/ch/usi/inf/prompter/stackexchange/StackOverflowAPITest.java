/*
 * Checks how StackOverflowAPI.retrieveByIds splits ids into requests. It uses a
 * NetworkRequestManager subclass that records every URL and builds its answer from the ids and
 * paging parameters in that URL, without going to the network.
 */
package ch.usi.inf.prompter.stackexchange;

import ch.usi.inf.prompter.utils.NetworkRequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

public class StackOverflowAPITest extends TestCase {

	/** Answers the questions of the requested ids, a page at a time. */
	private static class PagingManager extends NetworkRequestManager {

		/**
		 * The URLs in the order they were requested.
		 */
		final List<String> urls = new ArrayList<String>();

		@Override
		public String getRequest(String url) throws IOException {
			urls.add(url);
			// The URL must carry ';'-joined ids, a page and a pagesize. Any other form fails the
			// assertion.
			Matcher m = Pattern.compile(".*/questions/([\\d;]*)\\?page=(\\d+)&pagesize=(\\d+)&.*").matcher(url);
			assertTrue(url, m.matches());
			String[] ids = m.group(1).split(";");
			int page = Integer.parseInt(m.group(2)), size = Integer.parseInt(m.group(3));
			StringBuilder items = new StringBuilder();
			// Slices out the requested page. For page 3 of size 40 over 100 ids, i runs from 80 to
			// 99, giving 20 items.
			for (int i = (page - 1) * size; i < Math.min(page * size, ids.length); i++)
				items.append(items.length() == 0 ? "" : ",").append("{\"title\":\"q").append(ids[i]).append("\"}");
			// has_more is true while page × size < the number of ids: for page 3, 120 < 100 is
			// false, so paging of that chunk stops.
			return "{\"items\":[" + items + "],\"has_more\":" + (page * size < ids.length) + ",\"quota_remaining\":9}";
		}
	}

	/** The ids 1 to count. */
	private static List<Long> ids(long count) {
		List<Long> ids = new ArrayList<Long>();
		for (long id = 1; id <= count; id++)
			ids.add(id);
		return ids;
	}

	public void testRetrieveByIdsPagesThroughChunksOfAHundredIds() throws IOException {
		PagingManager manager = new PagingManager();
		StackOverflowAPI api = new StackOverflowAPI(manager);
		// With 40 per page, a chunk of 100 ids needs three pages.
		api.setPageSize(40);

		List<Question> questions = api.retrieveByIds(ids(150));

		assertEquals(150, questions.size());
		assertEquals("q1", questions.get(0).getTitle());
		assertEquals("q150", questions.get(149).getTitle());
		// 100 ids in three pages of 40, then 50 in two.
		assertEquals(5, manager.urls.size());
		// The third request is the last page of the first chunk.
		assertTrue(manager.urls.get(2).contains("page=3&"));
		// The fourth request starts the second chunk at id 101.
		assertTrue(manager.urls.get(3).contains("/questions/101;102;"));
		// The fifth request is the second page of the second chunk.
		assertTrue(manager.urls.get(4).contains("page=2&"));
	}

	public void testAFullChunkOfIdsIsTheLastRequest() throws IOException {
		PagingManager manager = new PagingManager();
		StackOverflowAPI api = new StackOverflowAPI(manager);
		api.setPageSize(100);

		assertEquals(100, api.retrieveByIds(ids(100)).size());
		// One page of 100: 100 < 100 is false, so has_more ends paging, and no further request for
		// an empty chunk follows.
		assertEquals(1, manager.urls.size());
	}
}

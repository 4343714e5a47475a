/*
 * Exercises the DocumentCache singleton over the SQLite database that ServiceHome.prepare creates.
 * Documents go in through storeDocuments and come back by URL. Every test stores the same
 * discussions into the same JVM-wide cache, so storing them again must still return true. The last
 * test goes through StackOverflowDiscussionsRetriever to check that cached documents come back
 * even when fetching an uncached one fails.
 */
package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.Discussions;
import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeNode;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

public class DocumentCacheTest extends TestCase {

	public void testStoredDocumentsComeBackWhole() throws Exception {
		ServiceHome.prepare();
		List<DocumentBase> docs = Discussions.documents();
		DocumentCache cache = DocumentCache.getInstance();

		assertTrue(cache.storeDocuments(docs));
		DocumentBase stored = cache.retrieveCachedDocument(Discussions.SORT_MAP, false);

		StackExchangeNode question = (StackExchangeNode) stored.getBody().get(0);
		assertEquals("bob", question.getComments().get(0).getOwner().getDisplayName());
		// The question was edited: it and the text and code of its body carry the edit's date.
		assertEquals(new Date(1300000050000L), question.getLastEditDate());
		assertEquals(new Date(1300000050000L), question.getChildren().get(1).getLastEditDate());
		assertTrue(((StackExchangeNode) stored.getBody().get(1)).isAcceptedAnswer());
		// The table fills last_update with the current time when a row is stored, so the stored
		// copy's value can differ from the original. It is copied over before the whole JSON is
		// compared.
		assertFalse(stored.isToBeUpdated());
		stored.setLastUpdate(docs.get(0).getLastUpdate());
		assertEquals(docs.get(0).toJson(), stored.toJson());
	}

	public void testDocumentsUpdatedLatelyComeBackTogether() throws Exception {
		ServiceHome.prepare();
		DocumentCache cache = DocumentCache.getInstance();
		assertTrue(cache.storeDocuments(Discussions.documents()));

		// Both URLs were stored just above, so both count as recent and both are expected back.
		List<DocumentBase> valid = cache.retrieveCachedDocuments(Arrays.asList(Discussions.SORT_MAP, Discussions.READ_LINES), true);

		assertEquals(2, valid.size());
	}

	public void testCachedDocumentsStayWhenTheApiCannotBeReached() throws Exception {
		ServiceHome.prepare();
		assertTrue(DocumentCache.getInstance().storeDocuments(Discussions.documents()));
		// This JVM is not pointed at the stand-in, so the API request for the one not cached fails.
		List<SearchResult> urls = Arrays.asList(new SearchResult("", new URL(Discussions.SORT_MAP), 1, ""),
				new SearchResult("", new URL("http://stackoverflow.com/questions/303/not-cached"), 2, ""));

		// The discussion that could not be fetched is dropped, and the call still returns what the
		// cache holds.
		List<DocumentBase> docs = new StackOverflowDiscussionsRetriever().retrieveDiscussions(urls);

		assertEquals(1, docs.size());
		assertEquals(Discussions.SORT_MAP, docs.get(0).getUrl());
	}
}

package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.Discussions;
import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeNode;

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
		assertTrue(((StackExchangeNode) stored.getBody().get(1)).isAcceptedAnswer());
		assertFalse(stored.isToBeUpdated());
		stored.setLastUpdate(docs.get(0).getLastUpdate());
		assertEquals(docs.get(0).toJson(), stored.toJson());
	}
}

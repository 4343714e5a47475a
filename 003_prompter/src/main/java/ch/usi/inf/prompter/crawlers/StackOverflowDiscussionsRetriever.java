/*
 * Turns Stack Overflow question URLs into documents, using the document cache where possible. For
 * each result whose cached document is missing or marked for update, the question id is parsed
 * from the URL. The documents are then fetched through the Stack Exchange API over a SOCKS proxy,
 * built by StackExchangeDocumentFactory and stored back in the cache. Fresh documents come first
 * in the returned list, followed by the valid cached ones.
 */
package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeDocumentFactory;
import ch.usi.inf.prompter.stackexchange.Question;
import ch.usi.inf.prompter.stackexchange.StackOverflowAPI;
import ch.usi.inf.prompter.utils.NetworkRequestManager;
import ch.usi.inf.prompter.utils.Pair;
import ch.usi.inf.prompter.utils.PrompterServiceConstants;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StackOverflowDiscussionsRetriever {
	// first: results not cached or to be updated, second: valid cached documents
	private class CachedResult extends Pair<List<SearchResult>, List<DocumentBase>> {
		public CachedResult() {
			this.first = new ArrayList<>();
			this.second = new ArrayList<>();
		}
	}

	public DocumentBase retrieveDiscussion(final URL url) {
		// The title, rank and crawler name are left blank because only the URL is read downstream.
		final SearchResult result = new SearchResult("", url, 0, "");
		final List<SearchResult> list = new ArrayList<SearchResult>();
		list.add(result);
		final List<DocumentBase> docs = this.retrieveDiscussions(list);
		if (docs.isEmpty()) {
			return null;
		}
		return docs.get(0);
	}

	public List<DocumentBase> retrieveDiscussions(final List<SearchResult> stackOverflowUrls) {
		// check existing documents in cache

		final CachedResult cached = this.retrieveCachedDocuments(stackOverflowUrls);
		if (cached.getFirst().size() <= 0) {
			return cached.getSecond();
		}

		final Map<Long, URL> idUrlMap = this.parseStackOverflowURLs(cached.getFirst());
		// URLs that do not match the question pattern are neither fetched nor returned.
		if (idUrlMap.isEmpty()) {
			// nothing to retrieve
			return cached.getSecond();
		}
		final List<DocumentBase> documents = new ArrayList<DocumentBase>();

		try {
			final NetworkRequestManager manager = new NetworkRequestManager();
			manager.setProxy(PrompterServiceConstants.PROXY_HOSTNAME, PrompterServiceConstants.PROXY_PORT, Proxy.Type.SOCKS);
			final StackOverflowAPI stackApi = new StackOverflowAPI(manager);

			// Pages hold 100 items with a custom response filter, and all ids go into a single
			// retrieveByIds call.
			stackApi.setPageSize(100);
			stackApi.setCustomFilter("!LpJqjmkXhY_fn6DSZSn167");
			stackApi.setApiKey("YOUR_API_KEY");

			final List<Question> questions = stackApi.retrieveByIds(new ArrayList<Long>(idUrlMap.keySet()));

			// update cache
			final DocumentCache cache = DocumentCache.getInstance();

			final StackExchangeDocumentFactory factory = new StackExchangeDocumentFactory();
			documents.addAll(factory.createDocuments(questions));
			// The boolean from storeDocuments is ignored, so a failed cache write does not change
			// what is returned.
			cache.storeDocuments(documents);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// If fetching failed with an IOException, only the valid cached documents are returned.
		documents.addAll(cached.getSecond());

		return documents;
	}

	/**
	 * 
	 * @param stackOverflowUrls
	 * @return a {@link Pair} where the first elements are the result to parse and the second parsed documents
	 */
	private CachedResult retrieveCachedDocuments(final List<SearchResult> stackOverflowUrls) {
		final CachedResult toReturn = new CachedResult();
		final List<SearchResult> toRetrieve = new ArrayList<SearchResult>();
		final List<DocumentBase> retrieved = new ArrayList<DocumentBase>();

		final DocumentCache cache = DocumentCache.getInstance();

		for (final SearchResult r : stackOverflowUrls) {
			// skipInvalid is false, so the SQL does not filter by age; isToBeUpdated decides
			// staleness instead.
			final DocumentBase doc = cache.retrieveCachedDocument(r.getURL().toString(), false);
			if (doc == null || doc.isToBeUpdated()) {
				toRetrieve.add(r);
			} else {
				retrieved.add(doc);
			}
		}
		toReturn.setFirst(toRetrieve);
		toReturn.setSecond(retrieved);

		return toReturn;
	}

	private Map<Long, URL> parseStackOverflowURLs(final List<SearchResult> results) {
		final Map<Long, URL> idUrlMap = new HashMap<Long, URL>();
		final Pattern pattern = Pattern.compile("http://stackoverflow.com/questions/([\\d]+)/.*");

		for (final SearchResult r : results) {
			final String url = r.getURL().toString();
			final Matcher matcher = pattern.matcher(url);
			if (matcher.matches()) {
				idUrlMap.put(Long.parseLong(matcher.group(1)), r.getURL());
			}
		}

		return idUrlMap;
	}
}

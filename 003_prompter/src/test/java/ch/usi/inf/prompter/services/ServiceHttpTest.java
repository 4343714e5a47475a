/*
 * Sends JSON requests over HTTP to a running service and checks the responses. Some tests also
 * inspect the databases behind the service: the SQLite file in its home and a PostgreSQL database.
 * post() is the single request path: it writes the body with Jackson, requires status 200 and
 * returns the body as text, which callers parse into the response types. Each test builds its
 * context through context(). The uid, fixed per test instance, ties search and feedback to this
 * run.
 */
package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterQueryResponse;
import ch.usi.inf.prompter.services.data.PrompterResult;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import junit.framework.TestCase;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The service's jobs over HTTP, against the app that 003_prompter/start.sh runs in Tomcat with the
 * stand-in for the outside servers.
 */
public class ServiceHttpTest extends TestCase {

	/**
	 * The base URL can be overridden with a system property when the service runs elsewhere.
	 */
	private static final String SERVICE = System.getProperty("service.url", "http://localhost:8080/prompter-service");

	/**
	 * A relative path, resolved from the working directory. It must point at the home of the
	 * running service, because one test edits that service's database directly.
	 */
	private static final String HOME = System.getProperty("service.home", "target/tomcat/webapps/prompter-service/home");

	private static final String READ_LINES = "http://stackoverflow.com/questions/7411301/how-do-i-read-a-text-file-line-by-line-with-bufferedreader";

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * nanoTime gives each run its own uid, so tracked_feedback rows left by earlier runs do not
	 * match the query in the feedback test.
	 */
	private final String uid = "tester-" + System.nanoTime();

	private PrompterContextData context() {
		PrompterContextData ctx = new PrompterContextData();
		ctx.setUid(uid);
		ctx.setProjectName("demo");
		ctx.setEntityId("demo.io.Lines.readLines(File)");
		ctx.setEntityCode("public List<String> readLines(File file) throws IOException {\n"
				+ "	BufferedReader reader = new BufferedReader(new FileReader(file));\n"
				+ "	List<String> lines = new ArrayList<String>();\n	String line = reader.readLine();\n"
				+ "	while (line != null) { lines.add(line); line = reader.readLine(); }\n"
				+ "	reader.close();\n	return lines;\n}");
		ctx.setApiTypes(Arrays.asList("java.io.BufferedReader", "java.io.FileReader", "java.util.List"));
		ctx.setApiInvokedMethodNames(Arrays.asList("readLine", "close", "add"));
		// The query is set directly, so /search uses it as given.
		ctx.setQuery("line reader file list java");
		return ctx;
	}

	private String post(String path, Object body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			mapper.writeValue(out, body);
		}
		// Any status other than 200 fails here, before the body is read.
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private PrompterResults search(PrompterContextData ctx) throws IOException {
		return mapper.readValue(post("/search", ctx), PrompterResults.class);
	}

	/**
	 * Returns null when no result has the URL. Tests use this both to find a result and to assert
	 * that one is absent.
	 */
	private PrompterResult find(PrompterResults results, String url) {
		for (PrompterResult r : results)
			if (r.getUrl().toString().equals(url))
				return r;
		return null;
	}

	private Connection postgres() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/prompter-service", "prompter", "");
	}

	public void testQueryGivesAQueryAndWhetherToSearch() throws IOException {
		PrompterServiceOpts opts = new PrompterServiceOpts();
		opts.setContext(context());
		opts.setEntropyThreshold(0.3);

		PrompterQueryResponse response = mapper.readValue(post("/query", opts), PrompterQueryResponse.class);

		// The query is passed as the failure message so a mismatch shows what came back.
		assertTrue(response.getContext().getQuery(), response.getContext().getQuery().matches("line reader .*java"));
		assertTrue(response.isToTrigger());
	}

	public void testSearchRanksTheDiscussionsAndKeepsThemInTheCache() throws Exception {
		PrompterResults results = search(context());

		assertEquals(READ_LINES, results.first().getUrl().toString());
		for (PrompterResult r : results) {
			assertTrue(r.getUrl().toString().startsWith("http://stackoverflow.com/questions/"));
			// Every score must lie in (0, 1].
			assertTrue(r.getScore() > 0 && r.getScore() <= 1);
			assertFalse(r.getTitle().isEmpty());
		}

		// A cached document that is changed in document_cache comes back changed.
		try (Connection sqlite = DriverManager.getConnection("jdbc:sqlite:" + HOME + "/prompter-service.db")) {
			// replace() rewrites the stored JSON text in place. Exactly one row, keyed by the
			// discussion URL, must change.
			PreparedStatement update = sqlite.prepareStatement("UPDATE document_cache SET document = replace(document, ?, ?) WHERE id = ?");
			update.setString(1, "How do I read a text file");
			update.setString(2, "Cached: how do I read a text file");
			update.setString(3, READ_LINES);
			assertEquals(1, update.executeUpdate());
			try {
				// The changed title proves that the second search served the discussion from the
				// cache instead of fetching it again.
				assertEquals("Cached: how do I read a text file line by line with BufferedReader?", find(search(context()), READ_LINES).getTitle());
			} finally {
				// Restores the text in finally, reusing the same id parameter, so later runs see
				// the original title.
				update.setString(1, "Cached: how do I read a text file");
				update.setString(2, "How do I read a text file");
				update.executeUpdate();
			}
		}
	}

	public void testSearchLeavesOutTheLinkedDiscussions() throws IOException {
		PrompterContextData ctx = context();
		// A discussion passed as linked must not appear among the results.
		ctx.setLinkedDiscussions(Arrays.asList(READ_LINES));

		PrompterResults results = search(ctx);

		assertFalse(results.getResults().isEmpty());
		assertNull(find(results, READ_LINES));
	}

	public void testFeedbackIsStoredAndALikeRatesTheNextSearch() throws Exception {
		Feedback like = new Feedback();
		like.setUid(uid);
		like.setContext(context());
		like.setUrl(READ_LINES);
		like.setStatus(Feedback.FeedbackStatus.LIKE);
		Feedback manual = new Feedback();
		manual.setUid(uid);
		manual.setContext(context());
		manual.setStatus(Feedback.FeedbackStatus.MANUAL);
		manual.setManualSearched(true);

		// The endpoint answers with the literal text "true".
		assertEquals("true", post("/feedback", like));
		assertEquals("true", post("/feedback", manual));

		try (Connection conn = postgres()) {
			// ORDER BY id returns the two rows in the order they were posted: the like first, then
			// the manual search.
			PreparedStatement stmt = conn.prepareStatement("SELECT event, manual_search, model FROM tracked_feedback WHERE uid = ? ORDER BY id");
			stmt.setString(1, uid);
			ResultSet rows = stmt.executeQuery();
			assertTrue(rows.next());
			assertEquals(Feedback.FeedbackStatus.LIKE.value(), rows.getInt(1));
			assertFalse(rows.getBoolean(2));
			// The model column is expected to mention TagsAnalyzer. The column text is the failure
			// message.
			assertTrue(rows.getString(3), rows.getString(3).contains("TagsAnalyzer"));
			assertTrue(rows.next());
			assertEquals(Feedback.FeedbackStatus.MANUAL.value(), rows.getInt(1));
			assertTrue(rows.getBoolean(2));
			assertFalse(rows.next());
		}
		// The like given above for this uid must show up as a rating of 1 on the same discussion
		// in the next search.
		assertEquals(1, find(search(context()), READ_LINES).getRating());
	}

	public void testUserInterfacePagesAreServedFromUiOnly() throws IOException {
		HttpURLConnection page = (HttpURLConnection) new URL(SERVICE + "/ui/index.html").openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("scripts/prompter.js"));
		}
		// %2E%2E encodes "..". A request that tries to climb out of the ui directory must get 404,
		// not a file.
		HttpURLConnection climb = (HttpURLConnection) new URL(SERVICE + "/ui/scripts/%2E%2E").openConnection();
		assertEquals(404, climb.getResponseCode());
	}
}

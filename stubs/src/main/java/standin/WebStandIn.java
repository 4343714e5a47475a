/*
 * Stand-in for the outside servers that the prompter service talks to, which no machine here
 * reaches: the web search engines (Bing, Google, Blekko, StartPage, YaCy), the Stack Exchange API
 * 2.1, the Stack Overflow question pages and the jQuery they load. It answers from its own corpus (stubs/web/corpus.json)
 * as an HTTP proxy, with CONNECT for https, and as a SOCKS5 proxy; https is served with the
 * self-signed certificate that stubs/web/start.sh makes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Serves a fixed corpus of questions to a client that believes it is reaching search engines, the
 * Stack Exchange API and Stack Overflow pages. The constructor reads the corpus, gives each
 * question a link and a word bag weighted 3 for title, 2 for tags and 1 for bodies, and loads the
 * TLS key. main then opens a loopback HTTP proxy and a SOCKS5 port, each accepting on its own
 * thread. serve takes one request per connection, unwraps TLS when the target is port 443 or a
 * CONNECT, and routes by host and path. It writes a single response and closes the socket.
 */
public class WebStandIn {

	private static final int QUOTA = 10000;

	private final ObjectMapper mapper = new ObjectMapper();

	private final List<ObjectNode> questions = new ArrayList<ObjectNode>();

	private final Map<Long, ObjectNode> byId = new HashMap<Long, ObjectNode>();

	private final Map<ObjectNode, Map<String, Integer>> words = new HashMap<ObjectNode, Map<String, Integer>>();

	private final AtomicInteger apiRequests = new AtomicInteger();

	private final SSLSocketFactory tls;

	/** Arguments: corpus file, HTTP proxy port, SOCKS port, PKCS12 key store, its password. */
	public static void main(String[] args) throws Exception {
		WebStandIn standIn = new WebStandIn(new File(args[0]), new File(args[3]), args[4].toCharArray());
		standIn.listen(Integer.parseInt(args[1]), false);
		standIn.listen(Integer.parseInt(args[2]), true);
		System.out.println("Stand-in ready: HTTP proxy on " + args[1] + ", SOCKS5 on " + args[2]);
	}

	WebStandIn(File corpus, File keyStore, char[] password) throws Exception {
		for (JsonNode q : mapper.readTree(corpus).get("questions")) {
			ObjectNode question = (ObjectNode) q;
			question.put("link", "http://stackoverflow.com/questions/" + question.get("question_id").asLong() + "/"
					+ slug(question.get("title").asText()));
			questions.add(question);
			byId.put(question.get("question_id").asLong(), question);
			Map<String, Integer> bag = new HashMap<String, Integer>();
			count(bag, question.get("title").asText(), 3);
			for (JsonNode tag : question.get("tags"))
				count(bag, tag.asText(), 2);
			count(bag, question.get("body").asText(), 1);
			for (JsonNode answer : question.get("answers"))
				count(bag, answer.get("body").asText(), 1);
			words.put(question, bag);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
	}

	private void listen(int port, final boolean socks) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					final Socket socket = server.accept();
					new Thread(() -> serve(socket, socks)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		acceptor.start();
	}

	/* Connections */

	private void serve(Socket socket, boolean socks) {
		try {
			String host = null;
			boolean secure = false;
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String[] request = null;
			Map<String, String> headers = null;
			if (socks) {
				String[] target = socksHandshake(in, out);
				host = target[0];
				secure = target[1].equals("443");
			} else {
				request = readLine(in).split(" ");
				headers = readHeaders(in);
				if (request[0].equals("CONNECT")) {
					host = request[1].split(":")[0];
					secure = true;
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
			}
			if (secure) {
				socket = tls.createSocket(socket, null, true);
				in = socket.getInputStream();
				out = socket.getOutputStream();
			}
			if (request == null || secure) {
				request = readLine(in).split(" ");
				headers = readHeaders(in);
			}
			String target = request[1];
			if (target.startsWith("http://") || target.startsWith("https://")) {
				URI uri = URI.create(target);
				host = uri.getHost();
				target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
			} else if (headers.containsKey("host")) {
				host = headers.get("host").split(":")[0];
			}
			respond(out, route(host.toLowerCase(Locale.ROOT), target));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** SOCKS5 without authentication, CONNECT only; returns the target host and port. */
	private String[] socksHandshake(InputStream in, OutputStream out) throws IOException {
		// Unlike a SOCKS5 server as RFC 1928 describes it, this one ignores the client's list of
		// offered methods and always picks "no authentication". It also ignores the command byte,
		// so BIND and UDP ASSOCIATE are handled as CONNECT instead of being refused.
		if (in.read() != 5)
			throw new IOException("Not a SOCKS5 client");
		in.readNBytes(in.read());
		out.write(new byte[] { 5, 0 });
		out.flush();
		byte[] head = in.readNBytes(4);
		String host;
		if (head[3] == 3)
			host = new String(in.readNBytes(in.read()), StandardCharsets.US_ASCII);
		else
			host = InetAddress.getByAddress(in.readNBytes(head[3] == 4 ? 16 : 4)).getHostAddress();
		byte[] port = in.readNBytes(2);
		out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
		out.flush();
		return new String[] { host, String.valueOf(((port[0] & 0xff) << 8) | (port[1] & 0xff)) };
	}

	/** Reads byte by byte, so nothing after the line is taken from the stream. */
	private String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			if (b != '\r')
				line.write(b);
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private void respond(OutputStream out, String[] response) throws IOException {
		byte[] body = response[2].getBytes(StandardCharsets.UTF_8);
		String head = "HTTP/1.1 " + response[0] + "\r\nContent-Type: " + response[1] + "; charset=UTF-8\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/* Servers: each answer is status, content type and body */

	private String[] route(String host, String target) throws IOException {
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		Map<String, String> params = params(target);
		// Each engine answers only from the loaded corpus, not from the web, so a query can only
		// ever find these questions.
		if (host.equals("www.bing.com") && path.equals("/search"))
			return html(bing(search(params.get("q"), 10)));
		if (host.equals("www.google.com") && path.equals("/search"))
			return html(google(search(params.get("q"), 10)));
		if (host.equals("blekko.com") && path.equals("/ws/"))
			return blekko(params.get("q"));
		if (host.equals("startpage.com") && path.equals("/do/search"))
			return html(startPage(search(params.get("query"), 10)));
		if (host.equals("search.yacy.net") && path.equals("/yacysearch.json"))
			return yacy(search(params.get("query"), params.containsKey("maximumRecords") ? Integer.parseInt(params.get("maximumRecords")) : 10));
		if (host.equals("api.stackexchange.com") && path.startsWith("/2.1/questions/"))
			return api(path.substring("/2.1/questions/".length()), params);
		if (host.equals("stackoverflow.com") && path.startsWith("/questions/"))
			return page(path);
		if (host.equals("ajax.googleapis.com") && path.matches("/ajax/libs/jquery/[^/]+/jquery\\.min\\.js"))
			return jquery();
		return new String[] { "404 Not Found", "text/plain", "No such page on " + host + ": " + target };
	}

	private Map<String, String> params(String target) {
		Map<String, String> params = new HashMap<String, String>();
		if (!target.contains("?"))
			return params;
		for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private String[] html(String body) {
		return new String[] { "200 OK", "text/html", "<!DOCTYPE html><html><head><title>Results</title></head><body>" + body + "</body></html>" };
	}

	private String[] json(Object node) throws IOException {
		return new String[] { "200 OK", "application/json", mapper.writeValueAsString(node) };
	}

	/**
	 * The questions that hold the query's terms, best first, at most count: a term scores its
	 * occurrences, thrice in the title, twice in the tags. site:/host: keep only results of that
	 * site, -site:/-host: drop them.
	 */
	private List<ObjectNode> search(String query, int count) {
		List<String> terms = new ArrayList<String>(), only = new ArrayList<String>(), not = new ArrayList<String>();
		for (String token : (query == null ? "" : query).trim().split("\\s+")) {
			String lower = token.toLowerCase(Locale.ROOT);
			if (lower.startsWith("site:") || lower.startsWith("host:"))
				only.add(lower.substring(5));
			else if (lower.startsWith("-site:") || lower.startsWith("-host:"))
				not.add(lower.substring(6));
			else if (!lower.startsWith("/"))
				terms.addAll(tokens(lower));
		}
		final Map<ObjectNode, Integer> scores = new LinkedHashMap<ObjectNode, Integer>();
		for (ObjectNode question : questions) {
			// Every result counts as a stackoverflow.com page. As a result, site: or host: with
			// any other site drops all results, and -site:stackoverflow.com drops them all too.
			String site = "stackoverflow.com";
			if (!only.isEmpty() && !only.stream().anyMatch(s -> site.equals(s) || site.endsWith("." + s)))
				continue;
			if (not.stream().anyMatch(s -> site.equals(s) || site.endsWith("." + s)))
				continue;
			int score = 0;
			for (String term : terms)
				score += words.get(question).getOrDefault(term, 0);
			if (score > 0)
				scores.put(question, score);
		}
		List<ObjectNode> ranked = new ArrayList<ObjectNode>(scores.keySet());
		ranked.sort((a, b) -> scores.get(b) - scores.get(a));
		return ranked.subList(0, Math.min(count, ranked.size()));
	}

	private String bing(List<ObjectNode> results) {
		StringBuilder sb = new StringBuilder("<ol id=\"b_results\">");
		for (ObjectNode q : results)
			sb.append("<li class=\"b_algo\"><div class=\"sb_tlst\"><h2><a href=\"").append(q.get("link").asText()).append("\">")
					.append(escape(q.get("title").asText())).append("</a></h2></div><div class=\"b_caption\"><p>")
					.append(escape(snippet(q))).append("</p></div></li>");
		return sb.append("</ol>").toString();
	}

	/** Every other result links through the engine's own redirect, as /url?q=…&amp;sa=U. */
	private String google(List<ObjectNode> results) {
		StringBuilder sb = new StringBuilder("<div id=\"ires\"><ol>");
		for (int i = 0; i < results.size(); i++) {
			String link = results.get(i).get("link").asText();
			String href = i % 2 == 0 ? link : "/url?q=" + link + "&amp;sa=U&amp;ei=" + i;
			sb.append("<li class=\"g\"><h3 class=\"r\"><a href=\"").append(href).append("\">").append(escape(results.get(i).get("title").asText()))
					.append("</a></h3><div class=\"s\"><span class=\"st\">").append(escape(snippet(results.get(i)))).append("</span></div></li>");
		}
		return sb.append("</ol></div>").toString();
	}

	private String startPage(List<ObjectNode> results) {
		StringBuilder sb = new StringBuilder("<div id=\"results\">");
		for (ObjectNode q : results)
			sb.append("<div class=\"result\"><h3><a href=\"").append(q.get("link").asText()).append("\">").append(escape(q.get("title").asText()))
					.append("</a></h3><p class=\"desc\">").append(escape(snippet(q))).append("</p></div>");
		return sb.append("</div>").toString();
	}

	/** The query comes as "terms /json /ps=N". */
	private String[] blekko(String query) throws IOException {
		int size = 10;
		for (String token : query.split("\\s+"))
			if (token.startsWith("/ps="))
				size = Integer.parseInt(token.substring(4));
		ArrayNode items = mapper.createArrayNode();
		for (ObjectNode q : search(query, size)) {
			ObjectNode item = items.addObject();
			item.put("url", q.get("link").asText());
			item.put("url_title", escape(q.get("title").asText()));
			item.put("snippet", snippet(q));
		}
		ObjectNode root = mapper.createObjectNode();
		root.put("RESULT", items);
		return json(root);
	}

	private String[] yacy(List<ObjectNode> results) throws IOException {
		ObjectNode root = mapper.createObjectNode();
		ObjectNode channel = root.putArray("channels").addObject();
		channel.put("totalResults", String.valueOf(results.size()));
		ArrayNode items = channel.putArray("items");
		for (ObjectNode q : results) {
			ObjectNode item = items.addObject();
			item.put("title", q.get("title").asText());
			item.put("link", q.get("link").asText());
			item.put("description", snippet(q));
		}
		return json(root);
	}

	/**
	 * The questions of the ids that exist, in the order asked, a page at a time; every seventh
	 * request asks the client to back off for a second.
	 */
	private String[] api(String ids, Map<String, String> params) throws IOException {
		// The counter rises for every call, including those refused for a missing site, and is
		// shared by all clients. quota_remaining therefore falls by one per call until it reaches
		// 0. Unlike the real API, which sends backoff only when a method is called too often, this
		// sends it on a fixed cycle. Parameters other than site, page and pagesize, such as
		// filter, sort and order, are ignored: items are the corpus objects as stored.
		int request = apiRequests.incrementAndGet();
		if (!"stackoverflow".equals(params.get("site"))) {
			ObjectNode error = mapper.createObjectNode();
			error.put("error_id", 400);
			error.put("error_name", "bad_parameter");
			error.put("error_message", "site is required");
			return new String[] { "400 Bad Request", "application/json", mapper.writeValueAsString(error) };
		}
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (String id : ids.split(";"))
			if (id.matches("\\d+") && byId.containsKey(Long.parseLong(id)))
				found.add(byId.get(Long.parseLong(id)));
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		int size = Math.min(100, Integer.parseInt(params.getOrDefault("pagesize", "30")));
		ObjectNode root = mapper.createObjectNode();
		ArrayNode items = root.putArray("items");
		for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++)
			items.add(found.get(i));
		root.put("has_more", page * size < found.size());
		root.put("quota_max", QUOTA);
		root.put("quota_remaining", Math.max(0, QUOTA - request));
		if (request % 7 == 0)
			root.put("backoff", 1);
		return json(root);
	}

	/** A question page, with the page furniture that the plug-in strips from it. */
	private String[] page(String path) {
		String[] parts = path.split("/");
		ObjectNode q = parts.length > 2 && parts[2].matches("\\d+") ? byId.get(Long.parseLong(parts[2])) : null;
		if (q == null)
			return new String[] { "404 Not Found", "text/html", "<html><body><h1>Page Not Found</h1></body></html>" };
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><title>").append(escape(q.get("title").asText()))
				.append(" - Stack Overflow</title><link rel=\"stylesheet\" href=\"//cdn.sstatic.net/stackoverflow/all.css\">")
				.append("<script src=\"//ajax.googleapis.com/ajax/libs/jquery/1.7.1/jquery.min.js\"></script></head><body>")
				.append("<div id=\"topbar\"><a href=\"/users/login\">log in</a></div><div id=\"custom-header\"></div>")
				.append("<div id=\"overlay-header\"></div><a id=\"portalLink\" href=\"//stackexchange.com\">Stack Exchange</a>")
				.append("<div id=\"header\"><img src=\"//cdn.sstatic.net/stackoverflow/img/logo.png\" alt=\"Stack Overflow\"></div>")
				.append("<div id=\"herobox-mini\">Stack Overflow is a question and answer site for programmers.</div>")
				.append("<div id=\"content\"><div id=\"question-header\"><h1><a href=\"").append(q.get("link").asText()).append("\">")
				.append(escape(q.get("title").asText())).append("</a></h1></div><div id=\"mainbar\"><div class=\"question\">");
		post(sb, q, "question");
		sb.append("<div class=\"post-taglist\">");
		for (JsonNode tag : q.get("tags"))
			sb.append("<a class=\"post-tag\" href=\"/questions/tagged/").append(tag.asText()).append("\">").append(tag.asText()).append("</a> ");
		sb.append("</div></div><div id=\"answers\"><h2>").append(q.get("answers").size()).append(" Answers</h2>");
		for (JsonNode answer : q.get("answers")) {
			sb.append("<div class=\"answer").append(answer.get("is_accepted").asBoolean() ? " accepted-answer" : "").append("\">");
			post(sb, answer, "answer");
			sb.append("</div>");
		}
		sb.append("</div><form id=\"post-form\"><textarea name=\"post-text\"></textarea></form>")
				.append("<div class=\"bottom-notice\">Not the answer you're looking for?</div></div>")
				.append("<div id=\"sidebar\"><div class=\"everyonelovesstackoverflow\">advertisement</div>")
				.append("<a id=\"feed-link\" href=\"/feeds/question/").append(q.get("question_id").asLong()).append("\">question feed</a></div></div>")
				.append("<div id=\"footer\"><a href=\"/about\">about</a></div></body></html>");
		return new String[] { "200 OK", "text/html", sb.toString() };
	}

	private void post(StringBuilder sb, JsonNode post, String kind) {
		JsonNode owner = post.get("owner");
		sb.append("<div class=\"vote\"><span class=\"vote-count-post\">").append(post.get("score").asLong())
				.append("</span><a class=\"adzerk-vote\" href=\"/vote\">vote</a></div><div class=\"post-text\">")
				.append(post.get("body").asText()).append("</div><div class=\"post-menu\"><a href=\"/posts/share\">share</a> <a href=\"/posts/edit\">edit</a></div>")
				.append("<div class=\"user-info\"><img src=\"//www.gravatar.com/avatar/").append(owner.get("user_id").asLong())
				.append("\"><a href=\"/users/").append(owner.get("user_id").asLong()).append("\">").append(escape(owner.get("display_name").asText()))
				.append("</a> <span class=\"reputation-score\">").append(owner.get("reputation").asLong()).append("</span></div>")
				.append("<div class=\"comments ").append(kind).append("-comments\"><ul>");
		for (JsonNode comment : post.get("comments"))
			sb.append("<li class=\"comment\"><span class=\"comment-copy\">").append(escape(comment.get("body").asText()))
					.append("</span> – <a class=\"comment-user\">").append(escape(comment.get("owner").get("display_name").asText())).append("</a></li>");
		sb.append("</ul></div><a class=\"comments-link\" href=\"#\">add a comment</a>");
	}

	/** The pages' jQuery, from the jQuery web jar on the class path. */
	private String[] jquery() throws IOException {
		// The jQuery version in the requested path is ignored. Whichever jquery- jar comes first
		// on the class path is served, unlike the CDN, which serves the version named in the URL.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!new File(entry).getName().startsWith("jquery-"))
				continue;
			try (java.util.zip.ZipFile jar = new java.util.zip.ZipFile(entry)) {
				java.util.zip.ZipEntry script = jar.stream().filter(e -> e.getName().endsWith("/jquery.min.js")).findFirst().get();
				return new String[] { "200 OK", "application/javascript", new String(jar.getInputStream(script).readAllBytes(), StandardCharsets.UTF_8) };
			}
		}
		return new String[] { "404 Not Found", "text/plain", "No jQuery on the class path" };
	}

	/* Text */

	private static String slug(String title) {
		return title.toLowerCase(Locale.ROOT).replace("'", "").replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String plain(String html) {
		return html.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	private static String snippet(JsonNode q) {
		String text = plain(q.get("body").asText()).replaceAll("\\s+", " ").trim();
		return text.length() > 160 ? text.substring(0, 160) + "…" : text;
	}

	/** Lower-case words, camel-case words both whole and split. */
	private static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		for (String word : text.split("[^\\p{L}\\p{N}]+")) {
			if (word.isEmpty())
				continue;
			tokens.add(word.toLowerCase(Locale.ROOT));
			String[] parts = word.split("(?<=\\p{Ll})(?=\\p{Lu})|(?<=\\p{Lu})(?=\\p{Lu}\\p{Ll})");
			if (parts.length > 1)
				for (String part : parts)
					tokens.add(part.toLowerCase(Locale.ROOT));
		}
		return tokens;
	}

	private static void count(Map<String, Integer> bag, String html, int weight) {
		for (String token : tokens(plain(html)))
			bag.merge(token, weight, Integer::sum);
	}
}

package ch.usi.inf.prompter.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the body of a URL. Without setProxy the JVM's default proxy settings apply.
 */
public class NetworkRequestManager {

	private Proxy proxy;

	public void setProxy(String host, int port, Proxy.Type type) {
		proxy = new Proxy(type, InetSocketAddress.createUnresolved(host, port));
	}

	/**
	 * Returns the response body as UTF-8 text; a status of 400 or above throws an IOException.
	 */
	public String getRequest(String url) throws IOException {
		URL target = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
		conn.setRequestProperty("User-Agent", "Mozilla/5.0");
		try {
			CustomBufferedReader reader = new CustomBufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
			String body = reader.readAllLinesAsString();
			reader.close();
			return body;
		} finally {
			conn.disconnect();
		}
	}
}

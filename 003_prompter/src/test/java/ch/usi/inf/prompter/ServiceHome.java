package ch.usi.inf.prompter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Lays out a temporary catalina.base with webapps/prompter-service/home: conf/stopwords.txt and
 * a SQLite database holding terms_quality and an empty document_cache. Done once a JVM, since
 * PrompterServiceConstants reads catalina.base once.
 */
public final class ServiceHome {

	public static final String[] STOP_WORDS = { "public", "private", "static", "void", "new", "return", "string",
			"int", "null", "while", "throws", "for", "the", "and", "this" };

	/** Terms and entropies; a term missing here counts as entropy 1. */
	public static final Object[][] ENTROPIES = { { "java", 0.1 }, { "reader", 0.2 }, { "line", 0.3 },
			{ "list", 0.2 }, { "file", 0.4 }, { "buffered", 0.5 }, { "stream", 0.6 } };

	private static Path home;

	/**
	 * Points this JVM at the stand-in for the outside servers, with the settings its start script
	 * wrote; before any https connection is made.
	 */
	public static void useStandIn() throws IOException {
		for (String option : new String(Files.readAllBytes(Paths.get("target/standin/jvm.options"))).trim().split("\\s+")) {
			String[] setting = option.substring(2).split("=", 2);
			System.setProperty(setting[0], setting[1]);
		}
	}

	public static synchronized Path prepare() throws IOException, SQLException {
		if (home != null)
			return home;
		Path base = Files.createTempDirectory("catalina-base");
		home = base.resolve("webapps").resolve("prompter-service").resolve("home");
		Files.createDirectories(home.resolve("conf"));
		Files.createDirectories(home.resolve("index"));
		Files.write(home.resolve("conf").resolve("stopwords.txt"), Arrays.asList(STOP_WORDS));
		System.setProperty("catalina.base", base.toString());
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(home.toFile(), "prompter-service.db"));
		Statement stmt = conn.createStatement();
		stmt.execute("CREATE TABLE terms_quality (term TEXT PRIMARY KEY, entropy REAL)");
		stmt.execute("CREATE TABLE document_cache (id TEXT PRIMARY KEY, url TEXT, document TEXT, last_update TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		PreparedStatement insert = conn.prepareStatement("INSERT INTO terms_quality VALUES (?, ?)");
		for (Object[] row : ENTROPIES) {
			insert.setString(1, (String) row[0]);
			insert.setDouble(2, (Double) row[1]);
			insert.executeUpdate();
		}
		conn.close();
		return home;
	}
}

/*
 * Lazily created singleton that loads the PostgreSQL and SQLite JDBC drivers and opens a new
 * connection to either database on each request. Callers own every returned connection and must
 * close it.
 */
package ch.usi.inf.prompter.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DbManager {

	private final String DB_DRIVER = "org.postgresql.Driver";
	private final String SQLITE_DB_DRIVER = "org.sqlite.JDBC";
	private int DB_PORT = 5432;
	public final String DB_USER="prompter";
	public final String DB_PASS="YOUR_DB_PASSWORD";
	public final String DB_NAME="prompter-service";
	public final String DB_HOST="localhost";

	private static DbManager instance;

	private DbManager(){
		try {
			// If the PostgreSQL driver is missing, the exception skips the SQLite load too, and
			// the failure is only printed.
			Class.forName(DB_DRIVER);
			Class.forName(SQLITE_DB_DRIVER);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setPort(int port){
		// Affects only connections opened after the call.
		DB_PORT = port;
	}

	public Connection getConnection() throws SQLException{
		return DriverManager.getConnection("jdbc:postgresql://" + DB_HOST + ":" + DB_PORT + "/" + DB_NAME,
				DB_USER, DB_PASS);
	}

	public Connection getSQLiteConnection() throws SQLException {
		return DriverManager.getConnection("jdbc:sqlite://" + PrompterServiceConstants.PROMPTER_SERVICE_HOME.resolve("prompter-service.db"));
	}

	public static DbManager getInstance(){
		if(instance == null)
			instance = new DbManager();

		return instance;
	}

}

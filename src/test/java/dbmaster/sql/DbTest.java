/*
 * Base for the driver tests: every test reaches the database through the same URL and login
 * through open, and prepares its tables with exec.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/** The stand-in data source of stubs/odbc.ini, as the tests reach it. */
abstract class DbTest {
	static final String URL = "jdbc:dbmaster:DMTEST";
	static final String USER = "dbmaster";
	static final String PASSWORD = "dbmaster";

	static Connection open() throws SQLException {
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}

	/** Runs each statement on a fresh statement of conn. */
	static void exec(Connection conn, String... sql) throws SQLException {
		// One statement serves all the strings and is closed even when one of them throws; the
		// strings after a failing one are not run.
		try (Statement stmt = conn.createStatement()) {
			for (String s : sql)
				stmt.executeUpdate(s);
		}
	}
}

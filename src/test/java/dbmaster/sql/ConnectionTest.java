/*
 * Exercises the connection layer against the DMTEST source reached through DbTest. It covers
 * opening by URL and by data source, failed logins with chained diagnostics, transactions watched
 * from a second connection, numbered vendor options, wrapping a handle borrowed from another
 * connection, the message bundle and tracing. Tests that change global state, such as system
 * properties or the DriverManager log writer, undo it in a finally block so later tests start
 * clean. Error checks compare only the message prefix, so the rest of the text may vary.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** Connections, their state, options, messages and tracing. */
public class ConnectionTest extends DbTest {
	@Test
	public void opensAndClosesByUrl() throws Exception {
		Connection conn = open();
		assertFalse(conn.isClosed());
		// getURL must return exactly the string that open handed to DriverManager.
		assertEquals(URL, conn.getMetaData().getURL());
		conn.close();
		assertTrue(conn.isClosed());
		// Once closed, the connection must refuse new statements. The message starts with the
		// closed-object text, which messagesComeFromTheErrorTableFolder shows is "closed:".
		try {
			conn.createStatement();
			fail("statement on a closed connection");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("closed:"));
		}
	}

	@Test
	public void wrongDataSourceCarriesTheDiagnostic() {
		try {
			// The thrown exception carries the driver's "no connection:" text. The exception
			// chained behind it carries the SQL state, so both layers of the failure reach the
			// caller.
			DriverManager.getConnection("jdbc:dbmaster:NO_SUCH_DSN", USER, PASSWORD);
			fail("connected to a missing data source");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("no connection:"));
			SQLException server = e.getNextException();
			assertNotNull(server);
			assertEquals("IM002", server.getSQLState());
		}
	}

	@Test
	public void dataSourceOpensWithLoginTimeout() throws Exception {
		JdbcOdbcDataSource ds = new JdbcOdbcDataSource();
		// The login timeout set on the data source must reach the connection: option 103 read back
		// from the connection has to be 7.
		ds.setLoginTimeout(7);
		assertEquals(7, ds.getLoginTimeout());
		ds.setDatabaseName("DMTEST");
		ds.setUser(USER);
		ds.setPassword(PASSWORD);
		try (Connection conn = ds.getConnection()) {
			assertEquals(7, ((JdbcOdbcConnection) conn).getOptionInt(103));
			assertTrue(conn.getMetaData().getUserName().equalsIgnoreCase(USER));
		}
		// A fresh data source with a wrong password must fail rather than connect, and still chain
		// a diagnostic behind the driver's exception.
		try (Connection conn = new JdbcOdbcDataSource().getConnection(USER, "wrong")) {
			fail("connected with a wrong password");
		} catch (SQLException e) {
			assertNotNull(e.getNextException());
		}
	}

	@Test
	public void transactionsCommitAndRollBack() throws Exception {
		// other serves as an outside observer, so rows that conn has not committed stay invisible
		// to it.
		try (Connection conn = open(); Connection other = open()) {
			exec(conn, "drop table if exists tx_t", "create table tx_t (id int)");
			conn.setAutoCommit(false);
			assertFalse(conn.getAutoCommit());
			exec(conn, "insert into tx_t values (1)");
			// Row 1 is rolled back and row 2 is left pending, so other counts 0 rows before the
			// commit and exactly 1 after it.
			conn.rollback();
			exec(conn, "insert into tx_t values (2)");
			assertEquals(0, count(other, "tx_t"));
			conn.commit();
			assertEquals(1, count(other, "tx_t"));
			conn.setAutoCommit(true);
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			assertEquals(Connection.TRANSACTION_SERIALIZABLE, conn.getTransactionIsolation());
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			assertEquals(Connection.TRANSACTION_READ_COMMITTED, conn.getTransactionIsolation());
			assertFalse(conn.isReadOnly());
			// The catalog comes back in lower case, although the URL names DMTEST.
			assertEquals("dmtest", conn.getCatalog());
			conn.clearWarnings();
			assertEquals(null, conn.getWarnings());
		}
	}

	/**
	 * Reads the one row of count(*). The table name is appended unquoted, so it may carry a
	 * schema, as in system.sysconfig.
	 */
	static int count(Connection conn, String table) throws SQLException {
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void vendorOptionsAndModes() throws Exception {
		// Both properties are set before open so that they are in place when the connection is
		// made. The finally block clears them so other tests connect in the default mode.
		System.setProperty("DM_CONNECT_MODE", "START_DB");
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		try {
			JdbcOdbcConnection conn = (JdbcOdbcConnection) open();
			assertEquals(1, conn.getOptionInt(1402));
			// Connection and statement options are written and read back by number; only the round
			// trip is checked here.
			conn.setOption(1431, 0);
			assertEquals(0, conn.getOptionInt(1431));
			JdbcOdbcStatement st = (JdbcOdbcStatement) conn.createStatement();
			st.setOption(2100, "stmt-tag");
			assertEquals("stmt-tag", st.getOptionStr(2100));
			assertEquals("UTF8", conn.getClilcode());
			conn.close();
		} finally {
			System.clearProperty("DM_CONNECT_MODE");
			System.clearProperty("DM_DISCONNECT_MODE");
		}
	}

	@Test
	public void wrapsAHandleOpenedElsewhere() throws Exception {
		try (Connection owner = open()) {
			// The native handle of owner is wrapped in a second connection object. Closing that
			// wrapper must leave owner open and still able to answer queries.
			JdbcOdbcConnection inner = new JdbcOdbcConnection(((JdbcOdbcConnection) owner).getHDBC(), true);
			try (Statement s = inner.createStatement(); ResultSet rs = s.executeQuery("select 40 + 2")) {
				rs.next();
				assertEquals(42, rs.getInt(1));
			}
			inner.close();
			assertFalse(owner.isClosed());
			// The count proves that owner still runs queries after inner is closed; two rows are
			// expected.
			assertEquals(0, count(owner, "system.sysconfig") - 2);
		}
	}

	@Test
	public void messagesComeFromTheErrorTableFolder() throws Exception {
		JdbcOdbcConnection conn = (JdbcOdbcConnection) open();
		// The bundle maps this key to "closed:", the prefix that every closed-object check in
		// these tests expects.
		assertEquals("closed:", conn.getResourceBundle().getString("JERR_OBJECT_IS_CLOSED"));
		conn.close();
	}

	@Test
	public void tracesToTheLogWriter() throws Exception {
		StringWriter log = new StringWriter();
		// The log writer is global to DriverManager, so it is reset to null in finally even if the
		// query throws. The trace must name the native call used for direct execution.
		DriverManager.setLogWriter(new PrintWriter(log));
		try (Connection conn = open()) {
			exec(conn, "select 1");
		} finally {
			DriverManager.setLogWriter(null);
		}
		assertTrue(log.toString(), log.toString().contains("API.jdbcExecDirect"));
	}
}

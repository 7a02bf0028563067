/*
 * Registers one instance with DriverManager when the class loads. For each accepted URL it creates
 * the JVM-wide ODBC environment on first use, then hands a new connection the text after the
 * prefix, the properties, the shared API object and the environment handle. Creation is guarded by
 * the class lock and hENV, so concurrent first connects make only one environment. apiObj stays
 * null until initialize runs, so allocConn, disConn and freeConn depend on a connect or initialize
 * having come first.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver: accepts URLs of the form jdbc:dbmaster:&lt;data source name&gt;, with user and
 * password in the Properties. It owns the one ODBC environment of the JVM.
 */
public class JdbcOdbcDriver extends JdbcOdbc implements java.sql.Driver {
	static final String URL_PREFIX = "jdbc:dbmaster:";

	/**
	 * Entry points of the ODBC client, filled by the native library when the environment is made
	 * and handed to every native call at the slot of its ODBC function number.
	 */
	static long[] SQLFunc_t = new long[100];

	/**
	 * 0 means no environment yet; initialize tests it and sets it under the class lock.
	 */
	private static long hENV = 0;
	static JdbcOdbcAPI apiObj = null;

	static {
		try {
			// Loading the class is enough to make the driver known to DriverManager; a failed
			// registration aborts class initialisation.
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Makes the environment once, with ODBC 3 behaviour; later calls keep it.
	 */
	public void initialize() throws SQLException {
		synchronized (JdbcOdbcDriver.class) {
			if (hENV != 0)
				return;
			JdbcOdbcAPI api = new JdbcOdbcAPI();
			long env = api.jdbcAllocEnv(SQLFunc_t, SQLFunc_t.length, null, false);
			// The attribute is set before hENV is published, so no connection can be made on the
			// environment before it takes effect.
			api.jdbcSetEnvAttr(env, 200, 3);
			apiObj = api;
			// Written after apiObj, so a non-zero handle implies the API object is already set.
			hENV = env;
		}
	}

	public long getENV() {
		return hENV;
	}

	public JdbcOdbcAPI getApiObj() {
		return apiObj;
	}

	public long allocConn(long env) throws SQLException {
		return apiObj.jdbcAllocConnect(env);
	}

	public void disConn(long hdbc) throws SQLException {
		apiObj.jdbcDisconnect(hdbc);
	}

	public void freeConn(long hdbc) throws SQLException {
		apiObj.jdbcFreeConnect(hdbc);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (needTrace)
			trace("Driver.connect (" + url + ")");
		// Returning null rather than throwing lets DriverManager try other drivers with a foreign
		// URL.
		if (!acceptsURL(url))
			return null;
		initialize();
		// Example: "jdbc:dbmaster:Sales" passes "Sales" as the data source name; a null info
		// becomes an empty Properties.
		JdbcOdbcConnection conn = new JdbcOdbcConnection(url.substring(URL_PREFIX.length()),
				info == null ? new Properties() : info, apiObj, hENV, this);
		conn.setURL(url);
		return conn;
	}

	public boolean acceptsURL(String url) throws SQLException {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// Both entries only echo values already in info, or null.
		DriverPropertyInfo user = new DriverPropertyInfo("user", info == null ? null : info.getProperty("user"));
		DriverPropertyInfo password = new DriverPropertyInfo("password",
				info == null ? null : info.getProperty("password"));
		return new DriverPropertyInfo[] { user, password };
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("JdbcOdbcDriver.getParentLogger()");
	}
}

/*
 * Supplies the behaviour every driver class inherits. A static trace flag follows DriverManager's
 * log writer and is refreshed whenever an object is made or a line is traced. Errors are built
 * from a message bundle chosen by whether the driver's API object exists, and building one also
 * traces its message. Further helpers check closed state, encode strings for native calls and
 * shift date and time values between time zones, and the Wrapper methods cover only the object
 * itself.
 */
package dbmaster.sql;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Base of the driver's classes: tracing to DriverManager's log writer, the driver's error messages
 * and the conversions every class shares.
 */
public class JdbcOdbc {
	/**
	 * True while DriverManager has a log writer; read again each time a driver object is made.
	 */
	protected static boolean needTrace = DriverManager.getLogWriter() != null;

	/**
	 * Case of unquoted identifiers in the database (SQL_IDENTIFIER_CASE), set when a connection
	 * opens and read by the database metadata.
	 */
	protected static int gbDbCase;

	/**
	 * Refreshing the flag here means a log writer set after the class was loaded is seen by any
	 * object made later.
	 */
	public JdbcOdbc() {
		needTrace = DriverManager.getLogWriter() != null;
	}

	/**
	 * Writes one line to DriverManager's log writer, if one is set.
	 */
	public static void trace(String msg) {
		PrintWriter pw = DriverManager.getLogWriter();
		// Updates needTrace as a side effect, so callers that test the flag first stop tracing
		// once the log writer is removed. Each line is flushed so it shows in the log at once.
		needTrace = pw != null;
		if (pw != null) {
			pw.println(msg);
			pw.flush();
		}
	}

	/**
	 * The messages of the driver's errors: those the API object finds through the error table once
	 * the environment is made, else the packaged ones.
	 */
	protected ResourceBundle getResourceBundle() {
		// The API object is static on JdbcOdbcDriver; until it exists, the packaged bundle
		// dbmaster.sql.dmJdbc supplies the messages.
		JdbcOdbcAPI api = JdbcOdbcDriver.apiObj;
		return (api != null) ? api.getResourceBundle() : ResourceBundle.getBundle("dbmaster.sql.dmJdbc");
	}

	/**
	 * Throws the driver error named by key, its message followed by text.
	 */
	protected void JDBCError(String key, String text) throws SQLException {
		throw JDBCError(key, text, null);
	}

	/**
	 * Returns the driver error named by key, its message followed by text, with cause chained.
	 */
	protected SQLException JDBCError(String key, String text, SQLException cause) {
		String msg;
		try {
			// A key missing from the bundle becomes the message itself, so the error is still
			// raised, with its key as the text.
			msg = getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			msg = key;
		}
		if (text != null)
			msg = msg + " " + text;
		if (needTrace)
			trace("JDBCError " + msg);
		// Without a cause the SQLState is HY000. With one, its SQLState and vendor code carry
		// over, and it is linked both as the cause and as the next exception.
		SQLException e = (cause == null) ? new SQLException(msg, "HY000")
				: new SQLException(msg, cause.getSQLState(), cause.getErrorCode(), cause);
		if (cause != null)
			e.setNextException(cause);
		return e;
	}

	protected void checkClosed(boolean isClosed) throws SQLException {
		if (isClosed)
			JDBCError("JERR_OBJECT_IS_CLOSED", null);
	}

	/**
	 * The bytes of s in the encoding the native library takes; null stays null.
	 */
	protected static byte[] convert(String s) {
		if (s == null)
			return null;
		try {
			// If the JVM lacks the ODBCDef.DM_UNICODE charset, the platform default charset is
			// used instead.
			return s.getBytes(ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/**
	 * Moves a date, time or timestamp read in the JVM's time zone to the same wall-clock value in
	 * the time zone of cal. sqlType is the java.sql.Types code of value; null stays null.
	 */
	protected Object modifyDateTimeDiff(java.util.Date value, int sqlType, Calendar cal) {
		if (value == null || cal == null)
			return value;
		long t = value.getTime();
		// Both offsets are taken at the value's instant. With the JVM at UTC+8 and cal in UTC, a
		// value of 10:00 local time (02:00 UTC) gains 8 hours and becomes 10:00 UTC.
		t += TimeZone.getDefault().getOffset(t) - cal.getTimeZone().getOffset(t);
		switch (sqlType) {
			case Types.DATE:
				return new java.sql.Date(t);
			case Types.TIME:
				return new java.sql.Time(t);
			default:
				java.sql.Timestamp ts = new java.sql.Timestamp(t);
				// Timestamp(long) keeps only milliseconds, so the nanos are copied back. This cast
				// means any sqlType other than DATE or TIME must come with a Timestamp value.
				ts.setNanos(((java.sql.Timestamp) value).getNanos());
				return ts;
		}
	}

	/**
	 * Only this object itself is considered and no delegate is checked, so unwrap succeeds exactly
	 * when isWrapperFor returns true.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "unwrap(" + iface.getName() + ")", null);
	}
}

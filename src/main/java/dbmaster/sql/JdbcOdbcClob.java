/*
 * Wraps one long character column of the current row as a java.sql.Clob. The constructor takes a
 * locator and its byte size; every read doubles character counts into byte counts and decodes with
 * ODBCDef.DM_UNICODE. The reader, the ASCII stream and both searches go through text, which
 * fetches the whole value in one call, so they keep no tie to the locator. close and free drop the
 * locator and unregister from the connection once; the mutators always throw.
 */
package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Clob over a locator of one long column of the current row, taken when the object is made. The
 * locator holds the text in ODBCDef.DM_UNICODE, two bytes per Java char, so a position of n
 * characters is the byte offset 2n (0-based). The connection lists the object until it is closed
 * or the transaction ends.
 */
public class JdbcOdbcClob extends JdbcOdbc implements Clob {
	protected JdbcOdbcAPI odbcApi;
	protected JdbcOdbcConnection conn;
	/** locator handle */
	protected long locator;
	/** bytes in the value; -1 (SQL_NULL_DATA) for NULL */
	protected long size;
	/** set by close, and by the connection when the transaction ends */
	boolean isClose;

	/**
	 * Takes a locator of column (of ODBC SQL type sqltype) of the current row of hstmt; the locator
	 * type the API asks for is the column number.
	 */
	public JdbcOdbcClob(JdbcOdbcAPI api, JdbcOdbcConnection conn, long hstmt, int column, int sqltype)
			throws SQLException {
		if (needTrace)
			trace("new Clob(" + column + ", " + sqltype + ")");
		odbcApi = api;
		this.conn = conn;
		locator = api.jdbcGetBlobHandle(hstmt, column);
		// Held in bytes, not characters. length() halves it, so a NULL value's -1 becomes 0 by
		// integer division.
		size = api.jdbcGetBlobSize(locator);
	}

	public boolean isNull() {
		return size < 0;
	}

	public boolean isClose() {
		return isClose;
	}

	/**
	 * Drops the locator and takes the object off the connection's list. A second close does nothing.
	 */
	public void close() throws SQLException {
		if (needTrace)
			trace("Clob.close()");
		if (!isClose) {
			// The flag is set first, so a failure while unregistering or dropping still leaves the
			// object closed and a second close does nothing.
			isClose = true;
			conn.unregisterCB(this);
			odbcApi.jdbcDropBlobHandle(locator);
		}
	}

	public void free() throws SQLException {
		close();
	}

	/**
	 * Characters in the value.
	 */
	public long length() throws SQLException {
		checkClosed(isClose);
		// Example: 20 bytes give 10 characters; an odd byte count loses its last byte.
		return size / 2;
	}

	/**
	 * Up to length characters from position pos (the first character is 1).
	 */
	public String getSubString(long pos, int length) throws SQLException {
		if (needTrace)
			trace("Clob.getSubString(" + pos + ", " + length + ")");
		checkClosed(isClose);
		try {
			// Example: getSubString(3, 4) reads 8 bytes from byte offset 4 and decodes them into 4
			// characters.
			return new String(odbcApi.jdbcGetBlob(locator, (pos - 1) * 2, length * 2), ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	private String text() throws SQLException {
		// Makes one driver call for the whole value each time; nothing is cached between calls.
		return getSubString(1, (int) length());
	}

	/**
	 * The whole text, read at once, so the reader outlives the locator.
	 */
	public Reader getCharacterStream() throws SQLException {
		return new StringReader(text());
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException {
		return new StringReader(getSubString(pos, (int) length));
	}

	/**
	 * The whole text as US-ASCII bytes, read at once; other characters become '?'.
	 */
	public InputStream getAsciiStream() throws SQLException {
		try {
			return new ByteArrayInputStream(text().getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * Position (from 1) of the first occurrence of searchstr at or after start, or -1.
	 */
	public long position(String searchstr, long start) throws SQLException {
		// A start below 1 returns -1 without reading the text. Otherwise indexOf's 0-based result
		// becomes 1-based, e.g. "hello" searched for "l" from 4 finds index 3 and returns 4.
		int i = (start < 1) ? -1 : text().indexOf(searchstr, (int) start - 1);
		return (i < 0) ? -1 : i + 1;
	}

	public long position(Clob searchstr, long start) throws SQLException {
		// Reads the whole search Clob through its own length and getSubString before searching.
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	public int setString(long pos, String str) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setString(long, String)", null);
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setString(long, String, int, int)", null);
	}

	public OutputStream setAsciiStream(long pos) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setAsciiStream(long)", null);
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setCharacterStream(long)", null);
	}

	public void truncate(long len) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.truncate(long)", null);
	}
}

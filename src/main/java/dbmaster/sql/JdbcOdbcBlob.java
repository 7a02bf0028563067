/*
 * Wraps one long binary column of the current row as a java.sql.Blob. The constructor takes a
 * locator from the statement handle and reads its byte size once. Every later read asks the driver
 * through that locator with a 0-based offset, while the public methods count from 1. close and
 * free drop the locator and unregister from the connection exactly once, after which checkClosed
 * rejects reads. The eager variants copy bytes out at once; the streaming one calls the locator on
 * each read; the mutators always throw.
 */
package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Blob over a locator of one long column of the current row, taken when the object is made. Bytes
 * are read through the locator by offset (0-based, in bytes) and length. The connection lists the
 * object until it is closed or the transaction ends.
 */
public class JdbcOdbcBlob extends JdbcOdbc implements Blob {
	protected JdbcOdbcAPI odbcApi;
	protected JdbcOdbcConnection conn;
	/** locator handle */
	protected long locator;
	/** bytes in the value; -1 (SQL_NULL_DATA) for NULL */
	protected long size;
	/** set by close, and by the connection when the transaction ends */
	boolean isClose;

	/**
	 * Takes a locator of column of the current row of hstmt; the locator type the API asks for is
	 * the column number.
	 */
	public JdbcOdbcBlob(JdbcOdbcAPI api, JdbcOdbcConnection conn, long hstmt, int column) throws SQLException {
		if (needTrace)
			trace("new Blob(" + column + ")");
		odbcApi = api;
		this.conn = conn;
		locator = api.jdbcGetBlobHandle(hstmt, column);
		// Cached for the object's life: length() and both streams go by this value, so a NULL
		// value reports a length of -1.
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
			trace("Blob.close()");
		if (!isClose) {
			// The flag is set before unregistering and dropping, so if either of those fails the
			// object still counts as closed and a second close does not retry.
			isClose = true;
			conn.unregisterBB(this);
			odbcApi.jdbcDropBlobHandle(locator);
		}
	}

	public void free() throws SQLException {
		close();
	}

	public long length() throws SQLException {
		checkClosed(isClose);
		return size;
	}

	/**
	 * Up to length bytes from position pos (the first byte is 1); fewer at the end of the value.
	 */
	public byte[] getBytes(long pos, int length) throws SQLException {
		if (needTrace)
			trace("Blob.getBytes(" + pos + ", " + length + ")");
		checkClosed(isClose);
		// Converts the 1-based position to the locator's 0-based offset, e.g. getBytes(1, 10) asks
		// for offset 0 and 10 bytes.
		return odbcApi.jdbcGetBlob(locator, pos - 1, length);
	}

	public InputStream getBinaryStream() throws SQLException {
		return getBinaryStream(false);
	}

	/**
	 * With now, a stream over the whole value read at once, which outlives the locator; else one
	 * that reads the locator as it goes, while the Blob is open.
	 */
	public InputStream getBinaryStream(boolean now) throws SQLException {
		checkClosed(isClose);
		if (now)
			return new ByteArrayInputStream(getBytes(1, (int) size));
		return new InputStream() {
			// 0-based offset of the next unread byte, separate from the Blob's 1-based positions.
			private long pos = 0;

			public int read() throws IOException {
				byte[] b = new byte[1];
				// A negative count means end of value. Otherwise the byte is masked to 0..255, so
				// 0xFF reads as 255 and not as -1, which would signal end of stream.
				return (read(b, 0, 1) < 0) ? -1 : (b[0] & 0xff);
			}

			public int read(byte[] b, int off, int len) throws IOException {
				// At the end, or for a NULL value whose size is -1, the stream reports end.
				if (pos >= size)
					return -1;
				try {
					// Asks for no more than remains, e.g. with size 100, pos 96 and len 10 it
					// requests 4 bytes.
					byte[] data = odbcApi.jdbcGetBlob(locator, pos, (int) Math.min(len, size - pos));
					// Copies as many bytes as the driver returned, possibly fewer than asked, and
					// advances pos by that count so the next read continues from there.
					System.arraycopy(data, 0, b, off, data.length);
					pos += data.length;
					return data.length;
				} catch (SQLException e) {
					// InputStream.read may only throw IOException, so the SQLException is wrapped
					// with its message and cause.
					throw new IOException(e.getMessage(), e);
				}
			}
		};
	}

	public InputStream getBinaryStream(long pos, long length) throws SQLException {
		return new ByteArrayInputStream(getBytes(pos, (int) length));
	}

	/**
	 * Position (from 1) of the first occurrence of pattern at or after start, or -1.
	 */
	public long position(byte[] pattern, long start) throws SQLException {
		byte[] data = getBytes(1, (int) size);
		// Fetches the whole value once and scans from offset start-1. A start below 1 makes i
		// negative, so the loop never runs and -1 results. Example: data "abcab", pattern "ab",
		// start 2 tries i=1 and i=2, matches at i=3 and returns 4.
		for (int i = (int) start - 1; i >= 0 && i + pattern.length <= data.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j])
				j++;
			if (j == pattern.length)
				return i + 1;
		}
		return -1;
	}

	public long position(Blob pattern, long start) throws SQLException {
		return position(pattern.getBytes(1, (int) pattern.length()), start);
	}

	public int setBytes(long pos, byte[] bytes) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBytes(long, byte[])", null);
	}

	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBytes(long, byte[], int, int)", null);
	}

	public OutputStream setBinaryStream(long pos) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBinaryStream(long)", null);
	}

	public void truncate(long len) throws SQLException {
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.truncate(long)", null);
	}
}

/*
 * Carries one parameter's state between the statement's setters, the native binds and execute. A
 * setter records type and fills dataBuf and indBuf, reusing dataBuf only while type is unchanged.
 * The native binds note their allocations in releasePointers for jdbcReleaseGlobalPtr to free. A
 * data-at-execution parameter keeps its stream or reader and its declared length here for execute
 * to feed. Most fields are package-visible and written directly.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;

/**
 * State of one parameter of a JdbcOdbcPreparedStatement or JdbcOdbcCallableStatement: the buffers
 * handed to the native binds, the native allocations those made, the stream or reader execute
 * feeds a data-at-execution parameter from, and what the driver describes of the parameter.
 */
public class JdbcOdbcBoundParam extends JdbcOdbc {
	/**
	 * Kind of value last bound (a java.sql.Types code, -8 for strings, 201 data at execution, 99
	 * column default); 0 before the first bind. A setter reuses dataBuf only while it is unchanged.
	 */
	int type;
	/** SQL type the driver reports for the parameter; strings are bound with it. */
	short sqlType;
	/** Precision and SQL type the driver describes; an OUT parameter's buffer is sized by them. */
	int prec;
	int descType;
	/** Data buffer of the last bind; for an OUT parameter its length bounds the value read back. */
	byte[] dataBuf;
	/** Length/indicator of the bind; -1 (SQL_NULL_DATA) binds NULL. */
	long[] indBuf = new long[1];
	/**
	 * Native allocations of the binds as the pairs (0,1) and (2,3), released by
	 * jdbcReleaseGlobalPtr; for an OUT parameter slot 0 holds its data and slot 2 its indicator,
	 * slot 4 the buffer length and slot 5 the scale.
	 */
	long[] releasePointers = new long[6];

	/** 1 input stream, 2 reader, 5 data put by the caller (t3PutData) */
	private int streamType;
	/**
	 * Only the source matching streamType is meant to be read; the setters do not clear the other
	 * one.
	 */
	private InputStream inputStream;
	private Reader reader;
	/** declared length: bytes of a stream, characters of a reader */
	private int inputStreamLen;

	/**
	 * Replaces the data buffer with a new one of size bytes and returns it.
	 */
	byte[] allocDataBuf(int size) {
		// Each call replaces the array, so a buffer obtained earlier is no longer shared with this
		// parameter.
		dataBuf = new byte[size];
		return dataBuf;
	}

	long[] getIndBuf() {
		return indBuf;
	}

	int getStreamType() {
		return streamType;
	}

	void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	InputStream getInputStream() {
		return inputStream;
	}

	void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	Reader getReader() {
		return reader;
	}

	void setReader(Reader reader) {
		this.reader = reader;
	}

	int getInputStreamLen() {
		return inputStreamLen;
	}

	/**
	 * Held as an int, so a declared length must fit in 0..Integer.MAX_VALUE.
	 */
	void setInputStreamLen(int inputStreamLen) {
		this.inputStreamLen = inputStreamLen;
	}
}

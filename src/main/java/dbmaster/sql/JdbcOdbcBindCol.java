/*
 * Holds the value an update method staged for one result-set column until updateRow or insertRow
 * binds it. Each setData overload passes its own type code to stage. Every path, including clear
 * and the stream setters, ends in set, which overwrites the type, data and both lengths and
 * empties any earlier stream or reader. The stream and reader setters therefore store their source
 * only after set returns.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * State of one column of a JdbcOdbcResultSet: the value an update method staged for updateRow or
 * insertRow, with the ODBC type bindColumn binds it as, and the column's described type.
 */
public class JdbcOdbcBindCol extends JdbcOdbc {
	/** ODBC SQL type of the column, cached by JdbcOdbcResultSet.getColumnType; 99 until asked. */
	int descType = 99;
	/** Native buffers of the last bindColumn (handle and value of each), for freeBindColumns. */
	long pgDataBuf;
	long pgDataValBuf;
	long pgLenBuf;
	long pgLenValBuf;

	/** ODBC type the staged value binds as; 99 when nothing is staged, so the column is ignored. */
	private int type = 99;
	private Object data;
	/** 0 a value, 1 an input stream, 2 a reader, 3 a Clob, 4 a Blob, sent at execution */
	private int streamType;
	private InputStream inputStream;
	private Reader reader;
	/** declared length: bytes of a stream, characters of a reader */
	private long streamLen;
	/** length/indicator handed to the bind: byte count of binary data or a stream, -1 for NULL */
	private long[] binaryLen = new long[1];
	private byte[] dataBuf;

	int getDescType() {
		return descType;
	}

	void setDescType(int descType) {
		this.descType = descType;
	}

	int getType() {
		return type;
	}

	Object getData() {
		return data;
	}

	int getStreamType() {
		return streamType;
	}

	long getStreamLen() {
		return streamLen;
	}

	InputStream getInputStream() {
		return inputStream;
	}

	Reader getReader() {
		return reader;
	}

	Blob getBlob() {
		return (Blob) data;
	}

	Clob getClob() {
		return (Clob) data;
	}

	long[] getBinaryLen() {
		return binaryLen;
	}

	/**
	 * A new buffer of size bytes for the next bind, kept until the next one.
	 */
	byte[] allocBindDataBuf(int size) {
		// Each call replaces the array, so a buffer returned by an earlier call is no longer the
		// one this column holds.
		dataBuf = new byte[size];
		return dataBuf;
	}

	/**
	 * Drops the staged value, so the column is ignored by the next bind.
	 */
	void clear() {
		set(99, null, 0, 0);
	}

	/**
	 * Stages value; null of any kind stages NULL, which bindColumn binds through the character
	 * case.
	 */
	private void stage(int type, Object value) {
		// Only the String, byte[], Date, Time and Timestamp setters can pass null. Whatever their
		// own type, they bind as NULL with type -8 and length -1. A byte[] value binds with its
		// length, e.g. 16 bytes give binaryLen[0] = 16; any other value gets 0.
		if (value == null)
			set(-8, null, 0, -1);
		else
			set(type, value, 0, (value instanceof byte[]) ? ((byte[]) value).length : 0);
	}

	private void set(int type, Object data, int streamType, long len) {
		this.type = type;
		this.data = data;
		this.streamType = streamType;
		// Only a stream kind keeps its declared length here; set(-2, bytes, 0, 16) leaves
		// streamLen 0 while binaryLen[0] becomes 16.
		streamLen = (streamType != 0) ? len : 0;
		// The array is written in place rather than replaced, so anyone holding it from
		// getBinaryLen sees the new length.
		binaryLen[0] = len;
		// Clearing both sources keeps a later value setter from leaving a stale stream or reader
		// to be sent at execution.
		inputStream = null;
		reader = null;
	}

	void setData(int value) {
		// Autoboxing makes value non-null here, so the primitive setters never stage NULL.
		stage(4, value);
	}

	void setData(short value) {
		stage(5, value);
	}

	void setData(long value) {
		stage(-25, value);
	}

	void setData(float value) {
		stage(6, value);
	}

	void setData(double value) {
		stage(8, value);
	}

	void setData(String value) {
		stage(-8, value);
	}

	void setData(byte[] value) {
		stage(-2, value);
	}

	void setData(Date value) {
		stage(91, value);
	}

	void setData(Time value) {
		stage(92, value);
	}

	void setData(Timestamp value) {
		stage(93, value);
	}

	/**
	 * Stages a stream of length bytes sent at execution, bound as type (1 character, -2 binary).
	 */
	void setInputStream(InputStream is, long length, short type) {
		set(type, null, 1, length);
		// Stored after set, because set resets inputStream to null.
		inputStream = is;
	}

	/**
	 * Stages a reader of length characters sent at execution as wide characters.
	 */
	void setReader(Reader reader, long length) {
		set(-8, null, 2, length);
		// Stored after set, because set resets reader to null.
		this.reader = reader;
	}
}

/*
 * Fills in the CallableStatement side of a callable statement on top of the prepared-statement
 * class it extends. The index-based national-character getters and the typed getObject reuse
 * getString and getObject(int), so they return whatever those return. Every name-based getter,
 * setter and registerOutParameter throws at once through byName, before it looks at any argument.
 * Each error is built by JDBCError, so it carries the driver's JERR_UNSUPPORT_OPERATION message
 * followed by the method's signature, with SQLState HY000.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Base of JdbcOdbcCallableStatement: the CallableStatement methods of JDBC 3.0 and later.
 * Parameters are known only by index, so every method that names a parameter is unsupported.
 */
public abstract class JdbcExCallableStatement extends JdbcOdbcPreparedStatement implements CallableStatement {
	/**
	 * This class keeps no state of its own, so the constructor only hands the connection to the
	 * prepared-statement superclass.
	 */
	public JdbcExCallableStatement(JdbcOdbcConnection connection) {
		super(connection);
	}

	/** National character values are read as the plain ones. */
	public String getNString(int parameterIndex) throws SQLException { return getString(parameterIndex); }
	/**
	 * Goes through getCharacterStream(int) below, so a NULL value gives null and any other value
	 * gives a reader over the whole string.
	 */
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { return getCharacterStream(parameterIndex); }

	/**
	 * Builds the reader from getString instead of streaming from the driver, so the whole value is
	 * in memory first. SQL NULL, seen as a null string, gives null rather than an empty reader.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		String s = getString(parameterIndex);
		return (s == null) ? null : new StringReader(s);
	}

	/** The value getObject(int) gives, when it is of the asked type. */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		// Reads the value once through getObject(int) and tries no conversion. If that call
		// returns an Integer, asking for Long.class throws instead of widening.
		Object value = getObject(parameterIndex);
		// A null value skips the type check, so SQL NULL comes back as null for any type. A
		// primitive class such as int.class never matches a non-null value, so it always throws.
		if (value != null && !type.isInstance(value))
			throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(int, Class)", null);
		// The cast cannot fail here, because the value is either null or an instance of type.
		return type.cast(value);
	}

	/**
	 * These index-based getters are refused outright, whatever the index. No closed check runs
	 * first, so a closed statement gets the same error.
	 */
	public NClob getNClob(int parameterIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNClob(int)", null); }
	public RowId getRowId(int parameterIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRowId(int)", null); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getSQLXML(int)", null); }
	public URL getURL(int parameterIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getURL(int)", null); }

	/**
	 * Returns the exception instead of throwing it, so each caller can write throw byName(...) and
	 * the compiler accepts the non-void methods without a return. The message text is the
	 * signature prefixed with CallableStatement.; for example, getInt(String) gives
	 * CallableStatement.getInt(String).
	 */
	private SQLException byName(String method) {
		return JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement." + method, null);
	}

	/**
	 * Every getter by parameter name refuses before reading anything, so output values can only be
	 * read by index.
	 */
	public Array getArray(String name) throws SQLException { throw byName("getArray(String)"); }
	public BigDecimal getBigDecimal(String name) throws SQLException { throw byName("getBigDecimal(String)"); }
	public Blob getBlob(String name) throws SQLException { throw byName("getBlob(String)"); }
	public boolean getBoolean(String name) throws SQLException { throw byName("getBoolean(String)"); }
	public byte getByte(String name) throws SQLException { throw byName("getByte(String)"); }
	public byte[] getBytes(String name) throws SQLException { throw byName("getBytes(String)"); }
	public Reader getCharacterStream(String name) throws SQLException { throw byName("getCharacterStream(String)"); }
	public Clob getClob(String name) throws SQLException { throw byName("getClob(String)"); }
	/**
	 * The Calendar overloads are refused the same way, and the calendar is never looked at, so a
	 * null calendar raises the same error.
	 */
	public Date getDate(String name, Calendar cal) throws SQLException { throw byName("getDate(String, Calendar)"); }
	public Date getDate(String name) throws SQLException { throw byName("getDate(String)"); }
	public double getDouble(String name) throws SQLException { throw byName("getDouble(String)"); }
	public float getFloat(String name) throws SQLException { throw byName("getFloat(String)"); }
	public int getInt(String name) throws SQLException { throw byName("getInt(String)"); }
	public long getLong(String name) throws SQLException { throw byName("getLong(String)"); }
	public Reader getNCharacterStream(String name) throws SQLException { throw byName("getNCharacterStream(String)"); }
	public NClob getNClob(String name) throws SQLException { throw byName("getNClob(String)"); }
	public String getNString(String name) throws SQLException { throw byName("getNString(String)"); }
	/**
	 * Unlike getObject(int, Class) above, the typed form by name does not fall back to the index
	 * form, because names are never mapped to indexes in this class.
	 */
	public <T> T getObject(String name, Class<T> type) throws SQLException { throw byName("getObject(String, Class)"); }
	public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { throw byName("getObject(String, Map)"); }
	public Object getObject(String name) throws SQLException { throw byName("getObject(String)"); }
	public Ref getRef(String name) throws SQLException { throw byName("getRef(String)"); }
	public RowId getRowId(String name) throws SQLException { throw byName("getRowId(String)"); }
	public SQLXML getSQLXML(String name) throws SQLException { throw byName("getSQLXML(String)"); }
	public short getShort(String name) throws SQLException { throw byName("getShort(String)"); }
	public String getString(String name) throws SQLException { throw byName("getString(String)"); }
	public Time getTime(String name, Calendar cal) throws SQLException { throw byName("getTime(String, Calendar)"); }
	public Time getTime(String name) throws SQLException { throw byName("getTime(String)"); }
	public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { throw byName("getTimestamp(String, Calendar)"); }
	public Timestamp getTimestamp(String name) throws SQLException { throw byName("getTimestamp(String)"); }
	public URL getURL(String name) throws SQLException { throw byName("getURL(String)"); }

	/**
	 * Output parameters can only be registered by index. Every name-based registration throws
	 * whatever the sqlType, scale or typeName.
	 */
	public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { throw byName("registerOutParameter(String, int, String)"); }
	public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { throw byName("registerOutParameter(String, int, int)"); }
	public void registerOutParameter(String name, int sqlType) throws SQLException { throw byName("registerOutParameter(String, int)"); }

	/**
	 * All name-based setters, stream and length variants included, throw without touching their
	 * argument, so a stream or reader passed here is neither read nor closed.
	 */
	public void setAsciiStream(String name, InputStream x, int length) throws SQLException { throw byName("setAsciiStream(String, InputStream, int)"); }
	public void setAsciiStream(String name, InputStream x, long length) throws SQLException { throw byName("setAsciiStream(String, InputStream, long)"); }
	public void setAsciiStream(String name, InputStream x) throws SQLException { throw byName("setAsciiStream(String, InputStream)"); }
	public void setBigDecimal(String name, BigDecimal x) throws SQLException { throw byName("setBigDecimal(String, BigDecimal)"); }
	public void setBinaryStream(String name, InputStream x, int length) throws SQLException { throw byName("setBinaryStream(String, InputStream, int)"); }
	public void setBinaryStream(String name, InputStream x, long length) throws SQLException { throw byName("setBinaryStream(String, InputStream, long)"); }
	public void setBinaryStream(String name, InputStream x) throws SQLException { throw byName("setBinaryStream(String, InputStream)"); }
	public void setBlob(String name, InputStream x, long length) throws SQLException { throw byName("setBlob(String, InputStream, long)"); }
	public void setBlob(String name, InputStream x) throws SQLException { throw byName("setBlob(String, InputStream)"); }
	public void setBlob(String name, Blob x) throws SQLException { throw byName("setBlob(String, Blob)"); }
	public void setBoolean(String name, boolean x) throws SQLException { throw byName("setBoolean(String, boolean)"); }
	public void setByte(String name, byte x) throws SQLException { throw byName("setByte(String, byte)"); }
	public void setBytes(String name, byte[] x) throws SQLException { throw byName("setBytes(String, byte[])"); }
	public void setCharacterStream(String name, Reader x, int length) throws SQLException { throw byName("setCharacterStream(String, Reader, int)"); }
	public void setCharacterStream(String name, Reader x, long length) throws SQLException { throw byName("setCharacterStream(String, Reader, long)"); }
	public void setCharacterStream(String name, Reader x) throws SQLException { throw byName("setCharacterStream(String, Reader)"); }
	public void setClob(String name, Reader x, long length) throws SQLException { throw byName("setClob(String, Reader, long)"); }
	public void setClob(String name, Reader x) throws SQLException { throw byName("setClob(String, Reader)"); }
	public void setClob(String name, Clob x) throws SQLException { throw byName("setClob(String, Clob)"); }
	public void setDate(String name, Date x, Calendar cal) throws SQLException { throw byName("setDate(String, Date, Calendar)"); }
	public void setDate(String name, Date x) throws SQLException { throw byName("setDate(String, Date)"); }
	public void setDouble(String name, double x) throws SQLException { throw byName("setDouble(String, double)"); }
	public void setFloat(String name, float x) throws SQLException { throw byName("setFloat(String, float)"); }
	public void setInt(String name, int x) throws SQLException { throw byName("setInt(String, int)"); }
	public void setLong(String name, long x) throws SQLException { throw byName("setLong(String, long)"); }
	public void setNCharacterStream(String name, Reader x, long length) throws SQLException { throw byName("setNCharacterStream(String, Reader, long)"); }
	public void setNCharacterStream(String name, Reader x) throws SQLException { throw byName("setNCharacterStream(String, Reader)"); }
	public void setNClob(String name, Reader x, long length) throws SQLException { throw byName("setNClob(String, Reader, long)"); }
	public void setNClob(String name, Reader x) throws SQLException { throw byName("setNClob(String, Reader)"); }
	public void setNClob(String name, NClob x) throws SQLException { throw byName("setNClob(String, NClob)"); }
	public void setNString(String name, String x) throws SQLException { throw byName("setNString(String, String)"); }
	/**
	 * Binding SQL NULL by name is refused like every other name-based setter, and sqlType and
	 * typeName are ignored.
	 */
	public void setNull(String name, int sqlType, String typeName) throws SQLException { throw byName("setNull(String, int, String)"); }
	public void setNull(String name, int sqlType) throws SQLException { throw byName("setNull(String, int)"); }
	/**
	 * Every setObject by name throws, regardless of the object's class or the target SQL type and
	 * scale.
	 */
	public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { throw byName("setObject(String, Object, int, int)"); }
	public void setObject(String name, Object x, int targetSqlType) throws SQLException { throw byName("setObject(String, Object, int)"); }
	public void setObject(String name, Object x) throws SQLException { throw byName("setObject(String, Object)"); }
	public void setRowId(String name, RowId x) throws SQLException { throw byName("setRowId(String, RowId)"); }
	public void setSQLXML(String name, SQLXML x) throws SQLException { throw byName("setSQLXML(String, SQLXML)"); }
	public void setShort(String name, short x) throws SQLException { throw byName("setShort(String, short)"); }
	public void setString(String name, String x) throws SQLException { throw byName("setString(String, String)"); }
	public void setTime(String name, Time x, Calendar cal) throws SQLException { throw byName("setTime(String, Time, Calendar)"); }
	public void setTime(String name, Time x) throws SQLException { throw byName("setTime(String, Time)"); }
	public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { throw byName("setTimestamp(String, Timestamp, Calendar)"); }
	public void setTimestamp(String name, Timestamp x) throws SQLException { throw byName("setTimestamp(String, Timestamp)"); }
	/**
	 * Like every name-based method here, setURL builds its message from a hand-written signature
	 * string, so that string has to be kept in step whenever the signature changes.
	 */
	public void setURL(String name, URL x) throws SQLException { throw byName("setURL(String, URL)"); }
}

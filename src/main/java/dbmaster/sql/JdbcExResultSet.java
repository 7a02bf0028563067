/*
 * Implements the later ResultSet methods in terms of getters, updaters, getMetaData and wasNull
 * that the concrete result set supplies, and holds the state fields it shares with it. Name-based
 * forms resolve the name with findColumn and then take the index path. National-character forms
 * reuse the plain character forms, and Blob or Clob updates become stream updates. Types with no
 * such path (NClob reads, URL, RowId, SQLXML, Array, Ref) throw a JERR_UNSUPPORT_OPERATION error.
 */
package dbmaster.sql;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Base of JdbcOdbcResultSet: the state it shares with its subclasses, and the ResultSet methods of
 * JDBC 3.0 and later, done through the subclass's getters and updaters where they serve.
 */
public abstract class JdbcExResultSet extends JdbcOdbc implements ResultSet
{
	/** API object the reads and updates go through */
	protected JdbcOdbcAPI odbcApi;
	/** statement that made this result set */
	protected JdbcOdbcStatement statement;
	/** statement handle of the cursor; 0 once close has released it */
	protected long hstmt;
	/** number of columns the caller sees: the column map's length when there is one */
	protected int numResultCols;
	/** true once close has run */
	protected boolean rsClose;
	/** values staged for updateRow (updateCol) or insertRow (insertCol) */
	protected JdbcOdbcBindCol[] bindCol;
	/** the last warning, cleared by most calls */
	protected SQLWarning lastWarning;

	/**
	 * Index of the first column whose label equals name, ignoring case.
	 */
	public int findColumn(String name) throws SQLException
	{
		// Labels come from the metadata, and only the first numResultCols columns are searched.
		// With duplicate labels the lowest index wins: for labels ID, Name and name, looking up
		// NAME gives 2.
		ResultSetMetaData md = getMetaData();
		for (int i = 1; i <= numResultCols; i++)
			if (name.equalsIgnoreCase(md.getColumnLabel(i))) return i;
		// A name that matches no label ends here, so findColumn never returns an index outside
		// 1..numResultCols.
		throw JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.findColumn(" + name + ")", null);
	}

	/**
	 * Holdability of the statement that made this result set.
	 */
	public int getHoldability() throws SQLException { checkClosed(rsClose); return statement.getResultSetHoldability(); }

	/**
	 * Reads the column through the getter for type; SQL NULL gives null.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		// Each listed class goes to its own getter, so the driver does the conversion. The match
		// is by exact class, so a subclass, or java.util.Date, falls through to the last branch.
		// There the assignment inside the condition reads getObject(columnIndex), and a non-null
		// value of the wrong class throws.
		Object v;
		if (type == String.class) v = getString(columnIndex);
		else if (type == Integer.class) v = getInt(columnIndex);
		else if (type == Long.class) v = getLong(columnIndex);
		else if (type == Short.class) v = getShort(columnIndex);
		else if (type == Byte.class) v = getByte(columnIndex);
		else if (type == Boolean.class) v = getBoolean(columnIndex);
		else if (type == Float.class) v = getFloat(columnIndex);
		else if (type == Double.class) v = getDouble(columnIndex);
		else if (type == BigDecimal.class) v = getBigDecimal(columnIndex);
		else if (type == java.sql.Date.class) v = getDate(columnIndex);
		else if (type == Time.class) v = getTime(columnIndex);
		else if (type == Timestamp.class) v = getTimestamp(columnIndex);
		else if (type == byte[].class) v = getBytes(columnIndex);
		else if (type == Blob.class) v = getBlob(columnIndex);
		else if (type == Clob.class) v = getClob(columnIndex);
		else if (!type.isInstance(v = getObject(columnIndex)) && v != null)
			throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(int, " + type.getName() + ")", null);
		// wasNull refers to the getter just called. Primitive getters give 0 or false for SQL
		// NULL, so getObject(1, Integer.class) on a NULL column boxes 0 and then returns null
		// here. The cast cannot fail after the checks above.
		return wasNull() ? null : type.cast(v);
	}
	/**
	 * Each name-based call scans the metadata again to resolve the name.
	 */
	public <T> T getObject(String col, Class<T> type) throws SQLException { return getObject(findColumn(col), type); }

	/**
	 * National-character streams read as the plain character stream, by index and by name alike.
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException { return getCharacterStream(columnIndex); }
	public Reader getNCharacterStream(String col) throws SQLException { return getCharacterStream(col); }

	/**
	 * The N updaters stage their value through the plain string and character-stream updaters, so
	 * they fill bindCol the same way.
	 */
	public void updateNString(int columnIndex, String value) throws SQLException { updateString(columnIndex, value); }
	public void updateNString(String col, String value) throws SQLException { updateString(col, value); }
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException { updateCharacterStream(columnIndex, reader); }
	public void updateNCharacterStream(String col, Reader reader) throws SQLException { updateCharacterStream(col, reader); }
	public void updateNCharacterStream(int columnIndex, Reader reader, long len) throws SQLException { updateCharacterStream(columnIndex, reader, len); }
	public void updateNCharacterStream(String col, Reader reader, long len) throws SQLException { updateCharacterStream(col, reader, len); }

	/**
	 * A Blob or Clob value is staged as a stream of its whole content, as the stream updaters do.
	 */
	public void updateBlob(int columnIndex, Blob value) throws SQLException
	{
		// A null Blob stages SQL NULL. Otherwise the Blob's binary stream and its full length, as
		// a long, go to updateBinaryStream.
		if (value == null) updateNull(columnIndex);
		else updateBinaryStream(columnIndex, value.getBinaryStream(), value.length());
	}
	public void updateBlob(String col, Blob value) throws SQLException { updateBlob(findColumn(col), value); }
	public void updateClob(int columnIndex, Clob value) throws SQLException
	{
		// Clob.length counts characters, so the character-stream updater gets a character count
		// rather than a byte count.
		if (value == null) updateNull(columnIndex);
		else updateCharacterStream(columnIndex, value.getCharacterStream(), value.length());
	}
	public void updateClob(String col, Clob value) throws SQLException { updateClob(findColumn(col), value); }
	/**
	 * NClob extends Clob, so an NClob value goes through updateClob and is staged as its character
	 * stream.
	 */
	public void updateNClob(int columnIndex, NClob value) throws SQLException { updateClob(columnIndex, value); }
	public void updateNClob(String col, NClob value) throws SQLException { updateClob(col, value); }
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { updateClob(columnIndex, reader); }
	public void updateNClob(String col, Reader reader) throws SQLException { updateClob(col, reader); }
	public void updateNClob(int columnIndex, Reader reader, long len) throws SQLException { updateClob(columnIndex, reader, len); }
	public void updateNClob(String col, Reader reader, long len) throws SQLException { updateClob(col, reader, len); }

	/**
	 * Reading an NClob is refused even though writing one is accepted above; getNCharacterStream
	 * reads the same column as a character stream.
	 */
	public NClob getNClob(int columnIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNClob(int)", null); }
	public NClob getNClob(String col) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNClob(String)", null); }
	public java.net.URL getURL(int columnIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getURL(int)", null); }
	public java.net.URL getURL(String col) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getURL(String)", null); }
	public RowId getRowId(int columnIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRowId(int)", null); }
	public RowId getRowId(String col) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRowId(String)", null); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getSQLXML(int)", null); }
	public SQLXML getSQLXML(String col) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getSQLXML(String)", null); }
	/**
	 * Array, Ref, RowId and SQLXML updates throw before staging anything, so bindCol is left as it
	 * was.
	 */
	public void updateArray(int columnIndex, Array value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateArray(int, Array)", null); }
	public void updateArray(String col, Array value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateArray(String, Array)", null); }
	public void updateRef(int columnIndex, Ref value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRef(int, Ref)", null); }
	public void updateRef(String col, Ref value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRef(String, Ref)", null); }
	public void updateRowId(int columnIndex, RowId value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRowId(int, RowId)", null); }
	public void updateRowId(String col, RowId value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRowId(String, RowId)", null); }
	public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateSQLXML(int, SQLXML)", null); }
	public void updateSQLXML(String col, SQLXML value) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateSQLXML(String, SQLXML)", null); }
}

/*
 * Wraps a catalog result so that columns 1..shared pass through to the base result set, with
 * DATA_TYPE translated by jdbcType, while columns up to names.length are built by made. Each
 * getter records in made which side its value came from, and wasNull answers from that side, so
 * every path must set the flag. getShort and getLong reach the same logic through getInt.
 * findColumn and getMetaData answer with JDBC's names rather than the driver's.
 */
package dbmaster.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Result set of DatabaseMetaData.getProcedureColumns (selector 1) and getColumns (selector 2): the
 * ODBC listing shown in the layout JDBC promises. The columns JDBC shares with ODBC are read by
 * position under JDBC's names (PRECISION for ODBC's COLUMN_SIZE, ...), DATA_TYPE turned into a
 * java.sql.Types code. The columns JDBC has beyond them are made here: SPECIFIC_NAME is the
 * procedure's name, IS_ columns are "" (unknown), the others NULL.
 */
public class JdbcOdbcMetaDataResultSet extends JdbcOdbcResultSet
{
	private static final String[] PROCEDURE_COLUMNS = { "PROCEDURE_CAT", "PROCEDURE_SCHEM",
		"PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH",
		"SCALE", "RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB",
		"CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME" };
	private static final String[] COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
		"DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX",
		"NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
		"ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
		"SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" };

	/** JDBC's column names; null while the base constructor runs */
	private String[] names;
	/** number of DATA_TYPE */
	private int dataType;
	/** columns 1..shared are read from the listing; ODBC 2 drivers return fewer than ODBC 3 */
	private int shared;
	/** the last read was of a column made here, and gave NULL */
	private boolean made, madeNull;

	public JdbcOdbcMetaDataResultSet(JdbcOdbcAPI api, JdbcOdbcStatement stmt, long handle,
			boolean dropFlag, short selector) throws SQLException
	{
		super(api, stmt, handle, dropFlag);
		names = (selector == 1) ? PROCEDURE_COLUMNS : COLUMNS;
		dataType = (selector == 1) ? 6 : 5;
		// Caps at what the driver returned. An ODBC 3 driver gives getColumns 18 shared columns,
		// so 19..24 are built here; a driver returning 12 makes 13..24 built. For
		// getProcedureColumns only SPECIFIC_NAME is built once 19 columns are shared.
		shared = Math.min(numResultCols, (selector == 1) ? 19 : 18);
	}

	private String made(int columnIndex) throws SQLException
	{
		checkClosed(rsClose);
		if( columnIndex > names.length )
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.get(" + columnIndex + ")");
		String name = names[columnIndex - 1];
		// SPECIFIC_NAME copies listing column 3 through the base getter; any other IS_ column
		// reads "" and the rest read NULL.
		String value = name.equals("SPECIFIC_NAME") ? super.getString(3) : name.startsWith("IS_") ? "" : null;
		// Set after the base call, so wasNull reflects the built value and not column 3.
		made = true;
		madeNull = (value == null);
		return value;
	}

	public String getString(int columnIndex) throws SQLException
	{
		if( columnIndex > shared ) return made(columnIndex);
		made = false;
		String s = super.getString(columnIndex);
		// The driver's DATA_TYPE text is parsed and translated, e.g. "-9" becomes "12" (VARCHAR)
		// and "9" becomes "91" (DATE).
		if( columnIndex == dataType && s != null )
			s = String.valueOf(JdbcOdbcResultSetMetaData.jdbcType(Integer.parseInt(s.trim())));
		return s;
	}

	public int getInt(int columnIndex) throws SQLException
	{
		if( columnIndex > shared )
		{
			String s = made(columnIndex);
			// A built NULL reads as 0.
			return (s == null) ? 0 : Integer.parseInt(s);
		}
		made = false;
		int v = super.getInt(columnIndex);
		// Only DATA_TYPE is translated; every other shared column is returned as the driver gave
		// it.
		return (columnIndex == dataType) ? JdbcOdbcResultSetMetaData.jdbcType(v) : v;
	}

	public short getShort(int columnIndex) throws SQLException
	{
		return (short) getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException
	{
		// Built columns and DATA_TYPE go through getInt, so they get the same synthesis and
		// translation, widened to long.
		if( columnIndex > shared || columnIndex == dataType ) return getInt(columnIndex);
		made = false;
		return super.getLong(columnIndex);
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		if( columnIndex > shared ) return made(columnIndex);
		made = false;
		return super.getObject(columnIndex);
	}

	public boolean wasNull() throws SQLException
	{
		// Chooses the side the last getter used, so it is correct only after a getter of this
		// class has run.
		return made ? madeNull : super.wasNull();
	}

	public int findColumn(String name) throws SQLException
	{
		// Matches JDBC's names ignoring case, e.g. "column_size" finds 7 in the getColumns layout,
		// while "PRECISION" exists only in the procedure layout.
		for( int i = 0; i < names.length; i++ )
			if( names[i].equalsIgnoreCase(name) ) return i + 1;
		throw JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.findColumn(" + name + ")", null);
	}

	/**
	 * Columns under JDBC's names; a made column is VARCHAR, SOURCE_DATA_TYPE SMALLINT.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// While the base constructor runs, names is not yet set, so the driver's own metadata is
		// returned.
		if( names == null ) return super.getMetaData();
		checkClosed(rsClose);
		return new JdbcOdbcResultSetMetaData(odbcApi, hstmt, statement)
		{
			// Follows names rather than the driver, so it exceeds the driver's column count when
			// columns are built. column() checks numbers against this count.
			public int getColumnCount() { return names.length; }

			public String getColumnName(int column) throws SQLException
			{
				return names[column(column, "getColumnName") - 1];
			}

			public String getColumnLabel(int column) throws SQLException { return getColumnName(column); }

			public int getColumnSQLType(int column) throws SQLException
			{
				// Shared columns ask the driver. Built columns report VARCHAR or SMALLINT, which
				// getColumnType passes through jdbcType unchanged.
				if( column(column, "getColumnSQLType") <= shared ) return super.getColumnSQLType(column);
				return names[column - 1].equals("SOURCE_DATA_TYPE") ? Types.SMALLINT : Types.VARCHAR;
			}
		};
	}
}

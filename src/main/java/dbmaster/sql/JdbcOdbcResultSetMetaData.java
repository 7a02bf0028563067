/*
 * Answers each ResultSetMetaData question with a fresh call to the driver on the statement handle.
 * A JDBC column number first goes through column, which traces, checks it against getColumnCount
 * and maps it through the statement. Then attr or attrStr asks SQLColAttribute, or describe asks
 * SQLDescribeCol. Type answers are normalised by the static jdbcType and className, which the
 * catalog result set also uses. Nothing is cached, so every answer reflects the handle's current
 * result.
 */
package dbmaster.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * ResultSetMetaData of the result columns of an ODBC statement handle, read from the driver on
 * each call. Column numbers go through the statement's column mapping, as the result set's do.
 */
public class JdbcOdbcResultSetMetaData extends JdbcOdbc implements ResultSetMetaData {
	protected JdbcOdbcAPI odbcApi;
	protected long hstmt;
	protected JdbcOdbcStatement statement;

	public JdbcOdbcResultSetMetaData(JdbcOdbcAPI api, long hstmt, JdbcOdbcStatement stmt) {
		if (needTrace)
			trace("new ResultSetMetaData");
		odbcApi = api;
		this.hstmt = hstmt;
		statement = stmt;
	}

	/**
	 * The driver's column number for column, after checking it lies in 1..getColumnCount().
	 */
	protected int column(int column, String method) throws SQLException {
		if (needTrace)
			trace("ResultSetMetaData." + method + "(" + column + ")");
		// Example: with 5 columns, both 0 and 6 reach JDBCError.
		if (column < 1 || column > getColumnCount())
			JDBCError("JERR_INV_COLUMN_NUM", "ResultSetMetaData." + method + "(" + column + ")");
		// Returns the driver's column number, which differs from column whenever the statement
		// maps columns.
		return statement.mapColumn(column);
	}

	private int attr(int column, int field, String method) throws SQLException {
		return odbcApi.jdbcColAttributeInt(hstmt, column(column, method), field);
	}

	private String attrStr(int column, int field, String method) throws SQLException {
		return odbcApi.jdbcColAttributeStr(hstmt, column(column, method), field);
	}

	/**
	 * One of the SQLDescribeCol outputs: 0 data type, 1 column size, 2 decimal digits, 3 nullable.
	 */
	private long describe(int column, int what, String method) throws SQLException {
		// One-element arrays act as out parameters of the native call. The name buffer and its
		// length are passed as null and 0, so no name is fetched.
		int[] type = new int[1], digits = new int[1], nullable = new int[1];
		long[] size = new long[1];
		// Each describe is a full driver round trip, so getPrecision and getScale on one column
		// call SQLDescribeCol twice.
		odbcApi.jdbcDescribeCol(hstmt, column(column, method), null, 0, null, type, size, digits, nullable);
		switch (what) {
			case 0: return type[0];
			case 1: return size[0];
			case 2: return digits[0];
			// Any value of what other than 0..2 returns nullable.
			default: return nullable[0];
		}
	}

	public int getColumnCount() throws SQLException {
		int n = statement.colMapLength();
		// A negative length means the statement maps no columns, so the driver's count is used; 0
		// or more is taken as the count.
		return (n >= 0) ? n : odbcApi.jdbcNumResultCols(hstmt);
	}

	/**
	 * The ODBC SQL type of the column, as the driver reports it (-10 wide long varchar, 301 ...).
	 */
	public int getColumnSQLType(int column) throws SQLException {
		return (int) describe(column, 0, "getColumnSQLType");
	}

	public int getColumnType(int column) throws SQLException {
		return jdbcType(getColumnSQLType(column));
	}

	/**
	 * The java.sql.Types code of an ODBC SQL type: the ODBC 2 date/time codes become their
	 * java.sql.Types, the wide character types (text crosses as UTF-16 whatever its type) the plain
	 * ones, 301 (long binary) LONGVARBINARY and types JDBC does not know OTHER.
	 */
	static int jdbcType(int sqlType) {
		// Example: ODBC 2's 11 and the shared 93 both give TIMESTAMP (93), -10 gives LONGVARCHAR
		// (-1), and an unlisted code such as -11 gives OTHER (1111).
		switch (sqlType) {
			case 9: return Types.DATE;
			case 10: return Types.TIME;
			case 11: return Types.TIMESTAMP;
			case -8: return Types.CHAR;
			case -9: return Types.VARCHAR;
			case -10: return Types.LONGVARCHAR;
			case 301: return Types.LONGVARBINARY;
			// Codes that ODBC and java.sql.Types share are returned unchanged.
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
			case Types.DECIMAL: case Types.NUMERIC: case Types.SMALLINT: case Types.INTEGER:
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.BIT: case Types.TINYINT:
			case Types.BIGINT: case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				return sqlType;
			default: return Types.OTHER;
		}
	}

	public String getColumnTypeName(int column) throws SQLException {
		return attrStr(column, 14, "getColumnTypeName"); // SQL_DESC_TYPE_NAME
	}

	public String getColumnClassName(int column) throws SQLException {
		return className(getColumnType(column));
	}

	/**
	 * The class a value of the java.sql.Types type jdbcType is read as, after JDBC's type table.
	 */
	static String className(int jdbcType) {
		// Example: TINYINT and SMALLINT both read as Integer. "[B" is the name Class.getName
		// reports for byte[].
		switch (jdbcType) {
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
				return "java.lang.String";
			case Types.DECIMAL: case Types.NUMERIC:
				return "java.math.BigDecimal";
			case Types.BIT:
				return "java.lang.Boolean";
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
				return "java.lang.Integer";
			case Types.BIGINT:
				return "java.lang.Long";
			case Types.REAL:
				return "java.lang.Float";
			case Types.FLOAT: case Types.DOUBLE:
				return "java.lang.Double";
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
				return "[B";
			case Types.DATE:
				return "java.sql.Date";
			case Types.TIME:
				return "java.sql.Time";
			case Types.TIMESTAMP:
				return "java.sql.Timestamp";
			default:
				return "java.lang.Object";
		}
	}

	public String getColumnName(int column) throws SQLException {
		return attrStr(column, 1011, "getColumnName"); // SQL_DESC_NAME
	}

	public String getColumnLabel(int column) throws SQLException {
		return attrStr(column, 18, "getColumnLabel"); // SQL_DESC_LABEL
	}

	public String getSchemaName(int column) throws SQLException {
		return attrStr(column, 16, "getSchemaName"); // SQL_DESC_SCHEMA_NAME
	}

	public String getTableName(int column) throws SQLException {
		return attrStr(column, 15, "getTableName"); // SQL_DESC_TABLE_NAME
	}

	public String getCatalogName(int column) throws SQLException {
		return attrStr(column, 17, "getCatalogName"); // SQL_DESC_CATALOG_NAME
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		return attr(column, 6, "getColumnDisplaySize"); // SQL_DESC_DISPLAY_SIZE
	}

	/**
	 * The column size SQLDescribeCol reports: characters for text, digits for numbers.
	 */
	public int getPrecision(int column) throws SQLException {
		return (int) describe(column, 1, "getPrecision");
	}

	public int getScale(int column) throws SQLException {
		return (int) describe(column, 2, "getScale");
	}

	/**
	 * ODBC's SQL_NO_NULLS, SQL_NULLABLE and SQL_NULLABLE_UNKNOWN have the values of
	 * columnNoNulls, columnNullable and columnNullableUnknown.
	 */
	public int isNullable(int column) throws SQLException {
		return (int) describe(column, 3, "isNullable");
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		// Any non-zero attribute value counts as true.
		return attr(column, 11, "isAutoIncrement") != 0; // SQL_DESC_AUTO_UNIQUE_VALUE
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		return attr(column, 12, "isCaseSensitive") != 0; // SQL_DESC_CASE_SENSITIVE
	}

	public boolean isSearchable(int column) throws SQLException {
		// Any level other than 0 counts as searchable, however limited the predicates.
		return attr(column, 13, "isSearchable") != 0; // SQL_DESC_SEARCHABLE, 0 SQL_PRED_NONE
	}

	public boolean isCurrency(int column) throws SQLException {
		return attr(column, 9, "isCurrency") != 0; // SQL_DESC_FIXED_PREC_SCALE
	}

	public boolean isSigned(int column) throws SQLException {
		// The comparison is inverted because the attribute marks unsignedness: 0 means signed and
		// gives true.
		return attr(column, 8, "isSigned") == 0; // SQL_DESC_UNSIGNED
	}

	// SQL_DESC_UPDATABLE: 0 SQL_ATTR_READONLY, 1 SQL_ATTR_WRITE, 2 SQL_ATTR_READWRITE_UNKNOWN
	public boolean isReadOnly(int column) throws SQLException {
		// isReadOnly and isWritable test the same attribute against 0, so they always disagree; an
		// unknown answer (2) counts as writable.
		return attr(column, 10, "isReadOnly") == 0;
	}

	public boolean isWritable(int column) throws SQLException {
		return attr(column, 10, "isWritable") != 0;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		// Only an explicit write answer (1) counts; unknown (2) does not.
		return attr(column, 10, "isDefinitelyWritable") == 1;
	}
}

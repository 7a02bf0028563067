package dbmaster.sql;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Base of JdbcOdbcParameterMetaData: every ParameterMetaData question, asked of the driver for the
 * prepared statement handle hstmt.
 */
public abstract class JdbcExParameterMetaData extends JdbcOdbc implements ParameterMetaData
{
	/** API object the parameter calls go through */
	protected JdbcOdbcAPI odbcApi;
	/** handle of the prepared statement described */
	protected long hstmt;
	/** number of parameter markers in the statement */
	protected int nParam;

	public int getParameterCount() throws SQLException { return nParam; }
	public int getParameterType(int param) throws SQLException { return jdbcType(odbcApi.jdbcGetParamType(hstmt, param)); }
	public String getParameterTypeName(int param) throws SQLException { return odbcApi.jdbcDescParamTypename(hstmt, param); }
	public int getPrecision(int param) throws SQLException { return odbcApi.jdbcGetParamPrec(hstmt, param); }
	public int getScale(int param) throws SQLException { return describe(param)[0]; }
	/** ODBC's SQL_NO_NULLS, SQL_NULLABLE and SQL_NULLABLE_UNKNOWN have the values of parameterNoNulls, parameterNullable and parameterNullableUnknown. */
	public int isNullable(int param) throws SQLException { return describe(param)[1]; }
	/** Prepared statement parameters carry no mode in ODBC; only the procedure's column list does. */
	public int getParameterMode(int param) throws SQLException { return ParameterMetaData.parameterModeUnknown; }

	public boolean isSigned(int param) throws SQLException
	{
		switch (getParameterType(param)) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
				return true;
			default:
				return false;
		}
	}

	/**
	 * The class setObject takes for the parameter's type, after the JDBC type-to-object table.
	 */
	public String getParameterClassName(int param) throws SQLException
	{
		switch (getParameterType(param)) {
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
			case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
				return "java.lang.String";
			case Types.NUMERIC: case Types.DECIMAL: return "java.math.BigDecimal";
			case Types.BIT: case Types.BOOLEAN: return "java.lang.Boolean";
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return "java.lang.Integer";
			case Types.BIGINT: return "java.lang.Long";
			case Types.REAL: return "java.lang.Float";
			case Types.FLOAT: case Types.DOUBLE: return "java.lang.Double";
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return "[B";
			case Types.DATE: return "java.sql.Date";
			case Types.TIME: return "java.sql.Time";
			case Types.TIMESTAMP: return "java.sql.Timestamp";
			default: return "java.lang.Object";
		}
	}

	/**
	 * Scale and nullability of the parameter, from SQLDescribeParam.
	 */
	private int[] describe(int param) throws SQLException
	{
		int[] type = new int[1], scale = new int[1], nullable = new int[1];
		odbcApi.jdbcDescribeParam(hstmt, param, type, new long[1], scale, nullable);
		return new int[] { scale[0], nullable[0] };
	}

	/**
	 * The java.sql.Types code of an ODBC SQL type: ODBC 2 date/time codes and the wide character
	 * types have their own JDBC codes, 301 is read as bytes, the rest are the same numbers.
	 */
	private static int jdbcType(int odbcType)
	{
		switch (odbcType) {
			case 9: return Types.DATE;
			case 10: return Types.TIME;
			case 11: return Types.TIMESTAMP;
			case -8: return Types.NCHAR;
			case -10: return Types.LONGNVARCHAR;
			case -11: return Types.CHAR;
			case 301: return Types.LONGVARBINARY;
			default: return odbcType;
		}
	}
}

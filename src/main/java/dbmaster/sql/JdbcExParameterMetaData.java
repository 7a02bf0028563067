/*
 * Describes the parameters of one prepared statement by asking the driver through odbcApi on every
 * call; only the count is held in a field. Types come back as ODBC codes and are mapped to
 * java.sql.Types by JdbcOdbcResultSetMetaData.jdbcType, and both isSigned and
 * getParameterClassName build on that mapped type. None of the fields is set in this class.
 */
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

	/**
	 * Answers from the stored nParam without any driver call.
	 */
	public int getParameterCount() throws SQLException { return nParam; }
	public int getParameterType(int param) throws SQLException { return JdbcOdbcResultSetMetaData.jdbcType(odbcApi.jdbcGetParamType(hstmt, param)); }
	public String getParameterTypeName(int param) throws SQLException { return odbcApi.jdbcDescParamTypename(hstmt, param); }
	public int getPrecision(int param) throws SQLException { return odbcApi.jdbcGetParamPrec(hstmt, param); }
	/**
	 * getScale and isNullable each run their own describe call, so asking for both costs two
	 * driver round trips.
	 */
	public int getScale(int param) throws SQLException { return describe(param)[0]; }
	/** ODBC's SQL_NO_NULLS, SQL_NULLABLE and SQL_NULLABLE_UNKNOWN have the values of parameterNoNulls, parameterNullable and parameterNullableUnknown. */
	public int isNullable(int param) throws SQLException { return describe(param)[1]; }
	/** Prepared statement parameters carry no mode in ODBC; only the procedure's column list does. */
	public int getParameterMode(int param) throws SQLException { return ParameterMetaData.parameterModeUnknown; }

	public boolean isSigned(int param) throws SQLException
	{
		switch (getParameterType(param)) {
			// Exact and approximate numeric types count as signed, so a DECIMAL parameter gives
			// true. Every other type, BIT, character and date types included, gives false.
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
		return JdbcOdbcResultSetMetaData.className(getParameterType(param));
	}

	/**
	 * Scale and nullability of the parameter, from SQLDescribeParam.
	 */
	private int[] describe(int param) throws SQLException
	{
		// One-element arrays are the output slots the native call fills. The type and the long
		// slot are filled but not used.
		int[] type = new int[1], scale = new int[1], nullable = new int[1];
		odbcApi.jdbcDescribeParam(hstmt, param, type, new long[1], scale, nullable);
		return new int[] { scale[0], nullable[0] };
	}
}

/*
 * Answers the DatabaseMetaData questions of later JDBC versions on top of JdbcOdbc, which supplies
 * JDBCError. The database version numbers, holdability and the unfiltered schema list come from
 * other DatabaseMetaData methods not defined here (getDatabaseProductVersion,
 * supportsOpenCursorsAcrossCommit and getSchemas()), so they cost whatever driver calls those
 * make. Every other question, plain capability checks included, throws a JERR_UNSUPPORT_OPERATION
 * error with SQLState HY000 rather than answering. The three fields are protected, and nothing in
 * this class sets them.
 */
package dbmaster.sql;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Base of JdbcOdbcDatabaseMetaData: the connection it describes, and the DatabaseMetaData methods
 * of JDBC 3.0 and later, answered from the connection's ODBC information where one answers them.
 */
public abstract class JdbcExDatabaseMetaData extends JdbcOdbc implements DatabaseMetaData
{
	/** API object the information calls go through */
	protected JdbcOdbcAPI odbcApi;
	/** connection described; each method checks it is still open */
	protected JdbcOdbcConnection conn;
	/** the connection's handle, taken when this object is made */
	protected long hdbc;

	/**
	 * Major and minor number of the database version, the first two parts of "##.##.####".
	 */
	public int getDatabaseMajorVersion() throws SQLException { return Integer.parseInt(getDatabaseProductVersion().split("\\.")[0].trim()); }
	/**
	 * Splits on dots, takes the second part, trims it and parses it, so "10.02.0015" gives 2
	 * because parseInt drops the leading zero; the major version from the same string is 10.
	 */
	public int getDatabaseMinorVersion() throws SQLException { return Integer.parseInt(getDatabaseProductVersion().split("\\.")[1].trim()); }

	/**
	 * Result sets stay open across commit only where the database keeps cursors (info 23).
	 */
	public int getResultSetHoldability() throws SQLException
	{
		// Holdability is not chosen per statement. It follows a single yes/no capability answer,
		// so every caller gets the same value for the connection.
		return supportsOpenCursorsAcrossCommit() ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}
	/**
	 * Only the holdability that getResultSetHoldability reports counts as supported. For example,
	 * when cursors close at commit, asking about HOLD_CURSORS_OVER_COMMIT gives false, and any
	 * unknown holdability code also gives false.
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == getResultSetHoldability(); }

	/**
	 * ODBC lists schemas only all at once, so only the unfiltered question is answered.
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
	{
		// Only a null catalog with no schema filter (null or "%") is answered, by delegating to
		// getSchemas(). Any non-null catalog or any other pattern throws instead of filtering.
		if (catalog == null && (schemaPattern == null || schemaPattern.equals("%"))) return getSchemas();
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSchemas(String, String)", null);
	}

	/**
	 * Attribute, function, pseudo-column and type-hierarchy lookups all throw, so callers never
	 * get an empty result set from them.
	 */
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getAttributes(String, String, String, String)", null);
	}
	public ResultSet getClientInfoProperties() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getClientInfoProperties()", null); }
	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getFunctionColumns(String, String, String, String)", null);
	}
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getFunctions(String, String, String)", null);
	}
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getPseudoColumns(String, String, String, String)", null);
	}
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSuperTables(String, String, String)", null);
	}
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSuperTypes(String, String, String)", null);
	}
	public RowIdLifetime getRowIdLifetime() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getRowIdLifetime()", null); }
	/**
	 * The JDBC version the driver implements is not reported, and both version getters throw,
	 * unlike the database version above, which is parsed from the product string.
	 */
	public int getJDBCMajorVersion() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getJDBCMajorVersion()", null); }
	public int getJDBCMinorVersion() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getJDBCMinorVersion()", null); }
	public int getSQLStateType() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getSQLStateType()", null); }
	/**
	 * These boolean questions throw rather than answer false, so a tool that probes them has to
	 * catch SQLException to choose a fallback.
	 */
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.autoCommitFailureClosesAllResultSets()", null); }
	public boolean generatedKeyAlwaysReturned() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.generatedKeyAlwaysReturned()", null); }
	public boolean locatorsUpdateCopy() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.locatorsUpdateCopy()", null); }
	public boolean supportsGetGeneratedKeys() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsGetGeneratedKeys()", null); }
	public boolean supportsMultipleOpenResults() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsMultipleOpenResults()", null); }
	public boolean supportsNamedParameters() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsNamedParameters()", null); }
	public boolean supportsSavepoints() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsSavepoints()", null); }
	public boolean supportsStatementPooling() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsStatementPooling()", null); }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()", null); }
}

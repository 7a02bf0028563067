/*
 * Answers JDBC DatabaseMetaData questions for one ODBC connection by turning each into a call on
 * the JdbcOdbcAPI wrapper. Scalar answers come from jdbcGetInfoStr, jdbcGetInfoShort or
 * jdbcGetInfoInt on the connection handle captured at construction, using a numeric info type.
 * They are then mapped to a boolean by an exact "Y" test, an exact value match or a bit mask, or
 * expanded from a mask into a comma-separated list of function names. Catalog listings open a
 * fresh JdbcOdbcStatement, run an ODBC catalog function on its statement handle and wrap that
 * handle in a result set. Most methods first check that the connection is still open.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

// dbMaster JDBC-ODBC Driver
// JdbcOdbcDatabaseMetaData implements the JDBC DatabaseMetaData interface
// for open database connectivity data source (ODBC)
public class JdbcOdbcDatabaseMetaData extends JdbcExDatabaseMetaData
	implements DatabaseMetaData
{
	// Information Schema Table Type
	static final int JMD_TABLE_CATALOG		= 1;
	/**
	 * Selectors for getTablesMap, along with JMD_TABLE_CATALOG above. Each one chooses which
	 * column of the table listing is kept and which argument of jdbcTables receives the "%"
	 * pattern. Only the values 1 to 3 are handled; any other int reaches the default branch there.
	 */
	static final int JMD_TABLE_TYPES		= 2;
	static final int JMD_TABLE_SCHEMAS		= 3;

	// Constructor to create JDBC result set
	public JdbcOdbcDatabaseMetaData(JdbcOdbcAPI odbcApi, JdbcOdbcConnection conn) 
		throws SQLException
	{
		// Trace output here and in most methods below is written only when the inherited needTrace
		// flag is set. The traced text is the JDBC method name, so a trace log reads as calls on
		// DatabaseMetaData rather than on this class.
		if (needTrace)
			JdbcOdbc.trace("new DatabaseMetaData"); 

		// The closed check runs before any field is assigned, so construction on a closed
		// connection stops before odbcApi, conn or hdbc are set. Later methods repeat the same
		// checkClosed(conn.isClosed()) call because the connection can be closed after this object
		// exists.
		checkClosed(conn.isClosed());

		this.odbcApi = odbcApi; 
		this.conn    = conn;
		// The connection handle is read once and reused by every jdbcGetInfo call in this class.
		// Catalog listings do not use it directly; they get a statement handle from a new
		// JdbcOdbcStatement built on conn instead.
		hdbc = conn.getHDBC();
	}


	// return allProceduresAreCallable value
	public boolean allProceduresAreCallable()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.allProceduresAreCallable()"); 

		checkClosed(conn.isClosed());
		// Info 20 is returned as a string, and only an exact "Y" gives true. Lower-case "y", "N"
		// and an empty string all give false. Many of the string-valued flags below use this same
		// exact-match test.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 20);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;


	}


	// return allTablesAreSelectable value
	public boolean allTablesAreSelectable()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.allTablesAreSelectable()"); 

		checkClosed(conn.isClosed());
		// Same exact "Y" test as allProceduresAreCallable, here applied to the string reply for
		// info 19.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 19);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;


	}


	// return dataDefinitionCausesTransactionCommit value
	public boolean dataDefinitionCausesTransactionCommit()
		throws SQLException
	{
		int  outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.dataDefinitionCausesTransactionCommit()"); 

		checkClosed(conn.isClosed());
		outInt = odbcApi.jdbcGetInfoShort(hdbc, 46);

		// Info 46 is read by five methods. Only value 3 (SQL_TC_DDL_COMMIT) makes this true. Value 2
		// makes supportsDataDefinitionAndDataManipulationTransactions true, value 1 only
		// supportsDataManipulationTransactionsOnly, and any nonzero value supportsTransactions.
		if (outInt != 3)	
			return false;
		else
			return true;


	}


	// return dataDefinitionIgnoredInTransactions value
	public boolean dataDefinitionIgnoredInTransactions()
		throws SQLException
	{
		int  outInt;
		boolean  retFlag;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.dataDefinitionIgnoredInTransactions()"); 

		checkClosed(conn.isClosed());
		// Reads info 46, which several other transaction methods also read. Here only the value 4
		// gives true, so 1, 2 and 3, which make those other methods true, all give false here.
		outInt = odbcApi.jdbcGetInfoShort(hdbc, 46);

		if (outInt == 4)	
			retFlag = true;
		else
			retFlag = false;

		return retFlag;
	}


	// return TRUE when it is possible to detect deletion by ResultSet.row
	public boolean deletesAreDetected(int type)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.deletesAreDetected("
				+ type + ")"); 

	    	checkClosed(conn.isClosed());

		// All three JDBC result set types give false, so rowDeleted cannot be relied on to spot
		// deletions with this driver. Any other int, for example 42, is not answered with false;
		// it throws the JERR_INV_CURSOR_TYPE error instead.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.deletesAreDetected("
					+ type + ")", null);
		}
	}
					

	// return doesMaxRowSizeIncludeBlobs value
	public boolean doesMaxRowSizeIncludeBlobs()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.doesMaxRowSizeIncludeBlobs()"); 

	    	checkClosed(conn.isClosed());
		// Info 103 uses the exact "Y" test; any other reply, including an empty string, means
		// blobs are not counted in the maximum row size.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 103);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;


	}


	// return catalog, owner, name of a set of columns that uniquely
	// identify the row
	public ResultSet getBestRowIdentifier(String catalog, String schema,
		String table, int scope, boolean nullable)
		throws SQLException
	{ 	
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getBestRowIdentifier("
				+ catalog + ","
				+ schema  +	","
				+ table   +	","
				+ scope   + ","
				+ nullable + ")"); 

	    	checkClosed(conn.isClosed());
		// scope is compared with the three DatabaseMetaData constants bestRowTemporary,
		// bestRowTransaction and bestRowSession, whose JDBC values are 0, 1 and 2. The scope value
		// that passes is then forwarded unchanged to jdbcSpecialColumns along with nullable.
		if (    ( scope != DatabaseMetaData.bestRowSession) &&
	    		( scope != DatabaseMetaData.bestRowTemporary ) &&
	     		( scope != DatabaseMetaData.bestRowTransaction)) {
			JDBCError("JERR_INV_SCOPE_VALUE",
				"DatabaseMetaData.getBestRowIdentifier(" 
					 + scope + ")");
		}

		// Each listing call builds its own statement and initializes it against the same odbcApi
		// before calling getHSTMT. This ensures the statement handle exists before the catalog
		// function is run on it.
		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);
		try {
			// The first argument, 1, is what sets this call apart from getVersionColumns, which
			// passes 2 to the same jdbcSpecialColumns call together with a fixed scope and
			// nullable flag.
			odbcApi.jdbcSpecialColumns(resStmt.getHSTMT(), 1, 
				catalog, schema, table, scope, nullable);
		}
		catch (SQLException ex) {
			// If the catalog call fails, the statement is closed before the exception is rethrown,
			// so a failed listing does not leave an open statement behind. The same
			// close-and-rethrow guard surrounds every catalog call in this class.
			resStmt.close();
			throw ex;
		}

	    	// On success resStmt is not closed here. It is passed, together with its handle, into
	    	// the returned result set, and from then on the statement is reached through that
	    	// object.
	    	return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	// return a ResultSet object contains set of table catalog info
	public ResultSet getCatalogs()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getCatalogs()"); 

		// No closed check is made here because getTablesMap performs it. The cast always succeeds
		// because getTablesMap constructs a JdbcOdbcResultSet.
		return((JdbcOdbcResultSet)getTablesMap(JMD_TABLE_CATALOG));
	}


	// return catalog separator string
	public String getCatalogSeparator()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getCatalogSeparator()"); 

	    	checkClosed(conn.isClosed());
		// The separator string is returned exactly as the driver reports it for info 41, with no
		// trimming, mapping or default substituted.
		return(odbcApi.jdbcGetInfoStr(hdbc, 41));	
	}


	// return catalog term
	public String getCatalogTerm()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getCatalogTerm()"); 

	    	checkClosed(conn.isClosed());
		// Like the separator, the catalog term for info 42 is passed through unchanged, so its
		// wording and case depend entirely on the data source.
		return(odbcApi.jdbcGetInfoStr(hdbc, 42));	
	}
	


	// return astring ResultSet containing column privilege descriptions
	public ResultSet getColumnPrivileges(String catalog, String schema,
		String table, String columnNamePattern)
		throws SQLException
	{ 	
		JdbcOdbc.trace("DatabaseMetaData.getColumnPrivileges("
			+ catalog + ","
			+ schema  + ","
			+ table   + "," 
			+ columnNamePattern + ")"); 

		checkClosed(conn.isClosed());
		// After the closed check this always throws the error built by JDBCError with
		// JERR_UNSUPPORT_OPERATION, so callers get an exception rather than an empty result set.
		// getTablePrivileges behaves the same way.
		throw JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.getColumnPrivileges()", null); 
	}

	
	// return astring ResultSet containing column description
	// catalog, schema, table can use wildcard
	public ResultSet getColumns(String catalog, String schemaPattern, 
		String tableNamePattern, String columnNamePattern)
		throws SQLException 
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getColumns("
				+ catalog + ","
				+ schemaPattern  + ","
				+ tableNamePattern +	","
				+ columnNamePattern + ")"); 

	    	checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

	    	try {
			// The catalog and the three name patterns are forwarded to jdbcColumns exactly as
			// given. No escaping, trimming or replacement of null happens here, so wildcard
			// handling is left to the data source.
			odbcApi.jdbcColumns(resStmt.getHSTMT(), catalog, 
				schemaPattern, tableNamePattern, columnNamePattern);
		}
		catch (SQLException ex) {
			resStmt.close();
			throw ex;
		}

		// Unlike most listings, the column listing is wrapped in JdbcOdbcMetaDataResultSet with
		// the short selector 2. getProcedureColumns uses the same class with the selector 1, and
		// the other listings use the plain JdbcOdbcResultSet.
		return 
				(new JdbcOdbcMetaDataResultSet(odbcApi, resStmt, 
					resStmt.getHSTMT(), true, (short) 2));
	}


	// return a connection between this instance of the interface
	// and database system
	public Connection getConnection() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getConnection()"); 

	    	checkClosed(conn.isClosed());
		// Returns the same connection object this metadata was built from, not a new connection,
		// and only while that connection is still open.
		return(conn);
	}


	// return a string ResultSet containing foreign key columns
	// descriptions referencing the given table's primary key columns
	public ResultSet getCrossReference(String parentCatalog,
		String parentSchema, String parentTable,
		String foreignCatalog,
		String foreignSchema, String foreignTable)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getCrossReference("
				+ parentCatalog + ","
				+ parentSchema + ","		
				+ parentTable + "," 		
				+ foreignCatalog + "," 		
				+ foreignSchema + "," 		
				+ foreignTable + ")") ;		
		
		checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
			// The parent arguments name the table whose primary key is referenced, and the foreign
			// arguments name the referencing table. getExportedKeys and getImportedKeys call this
			// same jdbcForeignKeys function with one of the two sides left as empty strings.
			odbcApi.jdbcForeignKeys(resStmt.getHSTMT(), 
				parentCatalog, parentSchema, parentTable,
				foreignCatalog, foreignSchema, foreignTable);
		}
		catch (SQLException ex) {
			resStmt.close();
			throw ex;
		}
	
		return 
				(new JdbcOdbcResultSet(odbcApi, resStmt, 
					resStmt.getHSTMT(), true));
	}


	// return DBMS product name
	public String getDatabaseProductName() 
		throws SQLException
	{	

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDatabaseProductName()"); 

	    	checkClosed(conn.isClosed());
		// The product name for info 17 is returned unchanged.
		return(odbcApi.jdbcGetInfoStr(hdbc, 17));

	}


	// return DBMS product version
	public String getDatabaseProductVersion() 
		throws SQLException
	{	
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDatabaseProductVersion()"); 

	    	checkClosed(conn.isClosed());
		// The version string for info 18 is returned unchanged; no parsing into major and minor
		// parts is attempted.
		return(odbcApi.jdbcGetInfoStr(hdbc, 18));
	}

	// return Default transaction isolation level
	public int getDefaultTransactionIsolation() 
		throws SQLException
	{	
		int outInt;
		int jdbcInt = 0;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDefaultTransactionIsolation()"); 


	    	checkClosed(conn.isClosed());
		// Info 26 is read as an int and matched against the single values 1, 2, 4 and 8, which map
		// to the four JDBC isolation levels. supportsTransactionIsolationLevel uses the same four
		// values as mask bits.
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 26);
		// A value that matches no case, such as 0 or a combination like 3, leaves jdbcInt at 0.
		// That equals Connection.TRANSACTION_NONE, so an unrecognised reply is reported as no
		// isolation.
		switch (outInt) {
			case 1:
				jdbcInt = Connection.TRANSACTION_READ_UNCOMMITTED;
				break;
			case 2:
				jdbcInt = Connection.TRANSACTION_READ_COMMITTED;
				break;
			case 4:
				jdbcInt = Connection.TRANSACTION_REPEATABLE_READ;
				break;
			case 8:
				jdbcInt = Connection.TRANSACTION_SERIALIZABLE;
				break;
		}
		return jdbcInt;
	}


	// return JDBC driver major version 
	public int getDriverMajorVersion()
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDriverMajorVersion()"); 

		// The fixed 1 here and the fixed 0 in getDriverMinorVersion are the same numbers that
		// getDriverVersion puts into its text, so all three methods must change together. These
		// two methods declare no SQLException, and they skip the closed check.
		return(1);
	} 


	// return JDBC driver minor version 	
	public int getDriverMinorVersion()
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDriverMinorVersion()"); 

		return(0);
	}	


	// return JDBC driver name 
	public String getDriverName() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDriverName()"); 

	    	checkClosed(conn.isClosed());
		// A constant driver name, returned without asking the data source. Only the closed check
		// can make this call fail.
		return("dmJdbcOdbc");
	}

	
	// return JDBC driver version 
	public String getDriverVersion() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getDriverVersion()"); 

	    	checkClosed(conn.isClosed());
	
		// Builds the string "1.0" from the same 1 and 0 that the major and minor version methods
		// return.
		return(  String.valueOf(1) 
			+ "." 
			+ String.valueOf(0));
	}


	// return string ResultSet containing foreign key column 
	// descriptions that reference the given table's primary key columns
	public ResultSet getExportedKeys(String catalog, String schema,
		String table)
		throws SQLException
	{
	    	if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getExportedKeys("
				+ catalog +	","
				+ schema +	","
				+ table +  ")" );

		checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);
		
		try {
              		// The given table is passed as the parent side, and the foreign side is three
              		// empty strings. This asks for the foreign keys in other tables that reference
              		// this table's primary key.
              		odbcApi.jdbcForeignKeys(resStmt.getHSTMT(), catalog, schema, table, "", "", "");
           	}
           	catch (SQLException ex) {
              		resStmt.close();
               		throw ex;
           	}

	    	return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));
	
	}


	// return return extra characters that can be used in unquoted identifier
	public String getExtraNameCharacters()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getExtraNameCharacters()"); 

	    	checkClosed(conn.isClosed());
	    	return(odbcApi.jdbcGetInfoStr(hdbc, 94));
	}


	// return the string used to quote SQL identifiers 
	public String getIdentifierQuoteString() 
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getIdentifierQuoteString()"); 

		checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoStr(hdbc, 29));
	}


	// return string ResultSet containing primary key column
	// descriptions that are referenced by the given table's
	// foreign key columns
	public ResultSet getImportedKeys(String catalog, String schema,
		String table)
		throws SQLException
	{
	    	if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getImportedKeys("
				+ catalog +	","
				+ schema +	","
				+ table +  ")" );

		checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
			// This is the reverse of getExportedKeys: the parent side is empty and the given table
			// is the foreign side. This yields the primary keys that this table's foreign keys
			// refer to.
			odbcApi.jdbcForeignKeys(resStmt.getHSTMT(), "", "", "", catalog, schema, table);
		}
		catch (SQLException ex) {
			resStmt.close();
			throw ex;
		}

		return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));
	}
	
	
	// return string ResultSet containing index column  descriptions
	    public ResultSet getIndexInfo(String catalog, String schema,
		   	String table, boolean unique, boolean approximate)
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getIndexInfo("
				+ catalog +	","
				+ schema +	","
				+ table + ")" );

		checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

	    	try {
               		// unique and approximate are handed to jdbcStatistics unchanged. The trace
               		// above logs only the catalog, schema and table, so these two flags do not
               		// appear in trace output.
               		odbcApi.jdbcStatistics(resStmt.getHSTMT(), catalog,
				schema, table, unique, approximate);
		}
		catch (SQLException ex) {
	                resStmt.close();
	                throw ex;
	        }
		
		return (new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	// return max length for a binary literal
	public int getMaxBinaryLiteralLength()
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxBinaryLiteralLength()"); 

	    	checkClosed(conn.isClosed());
		// This limit is read as an int, while the name-length limits below are read with
		// jdbcGetInfoShort. In either case the value reaches the caller as given, so a zero from
		// the driver stays zero, which JDBC treats as no limit or unknown.
		return (odbcApi.jdbcGetInfoInt(hdbc, 112));
	}


	// return max length for a catalog name
	public int getMaxCatalogNameLength()
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxCatalogNameLength()"); 

	    	checkClosed(conn.isClosed());
			// The short returned by jdbcGetInfoShort is widened to int, and its sign is kept.
			return odbcApi.jdbcGetInfoShort(hdbc, 34);

	}


	// return max length for a character literal
	public int getMaxCharLiteralLength() 
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxCharLiteralLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoInt(hdbc, 108));

	}


	// return max length for a column name
	public int getMaxColumnNameLength() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnNameLength()"); 

	    	checkClosed(conn.isClosed());
		// This is a short-valued length limit like the catalog name limit above. Zero is passed
		// through unchanged rather than being replaced by a default.
		return(odbcApi.jdbcGetInfoShort(hdbc, 30)); 

	}


	// return max number of columns in a GROUP BY clause
	public int getMaxColumnsInGroupBy() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInGroupBy()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 97)); 
	}


	// return max number of columns in an index
	public int getMaxColumnsInIndex()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInIndex()"); 

	    	checkClosed(conn.isClosed());
			return(odbcApi.jdbcGetInfoShort(hdbc, 98)); 
	}
	


	// return max number of columns in an ORDER BY clause
	public int getMaxColumnsInOrderBy()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInOrderBy()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 99)); 
	}


	// return max number of columns in a SELECT statement 
	public int getMaxColumnsInSelect() 
		throws SQLException 
	{ 
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInSelect()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 100)); 

	}
	

	// return max number of columns in a table
	public int getMaxColumnsInTable()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInTable()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 101));

	}


	// return max number of connections allowed per connection 
	public int getMaxConnections() 
		throws SQLException 
	{ 
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxConnections()"); 

	    	checkClosed(conn.isClosed());
	    	// Info 0 is read as a short and returned as the count. A reply of 0 reaches the caller
	    	// as 0.
	    	return(odbcApi.jdbcGetInfoShort(hdbc, 0));
	}


	// return max length of cursor name 
	public int getMaxCursorNameLength() 
		throws SQLException 
	{ 
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxCursorNameLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 31)); 
	}


	// return max length of index
	public int getMaxIndexLength() 
		throws SQLException 
	{	
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxIndexLength()"); 

	    	checkClosed(conn.isClosed());
    		// The index length limit is read as an int, like the binary and character literal
    		// limits.
    		return(odbcApi.jdbcGetInfoInt(hdbc, 102));

	}


	// return max length of procedure name
	public int getMaxProcedureNameLength() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxProcedureNameLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 33));

	}


	// return max length of row
	public int getMaxRowSize() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxRowSize()"); 

	    	checkClosed(conn.isClosed());
		// The row size limit for info 104 is an int. Whether it counts blobs is reported
		// separately by doesMaxRowSizeIncludeBlobs.
		return(odbcApi.jdbcGetInfoInt(hdbc, 104));

	}


	// return max length of schema name
	public int getMaxSchemaNameLength() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxSchemaNameLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 32));

	}


	// return max length of  SQL-statement
	public int getMaxStatementLength() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxStatementLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoInt(hdbc, 105));
	}

	// return max number of open statements per connection
	public int getMaxStatements()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxStatements()"); 

	    	checkClosed(conn.isClosed());
		// This count is read with jdbcGetInfoInt, while the other count limits here use
		// jdbcGetInfoShort.
		return(odbcApi.jdbcGetInfoInt(hdbc, 10022));

	}


	// return max length of table name
	public int getMaxTableNameLength() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxTableNameLength()"); 

	    	checkClosed(conn.isClosed());
			return(odbcApi.jdbcGetInfoShort(hdbc, 35));

	}

	
	// return max number of tables in  a SELECT statement 
	public int getMaxTablesInSelect() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxTablesInSelect()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 106));

	}


	// return max length of user name 
	public int getMaxUserNameLength() 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getMaxUserNameLength()"); 

	    	checkClosed(conn.isClosed());
		return(odbcApi.jdbcGetInfoShort(hdbc, 107));
	}


	// return commas delimited string of functions that can be used in the escape sequence
	// returns empty string if none
	public String getNumericFunctions()	
		throws SQLException 
	{ 
		String retStr = "";
		int	outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getNumericFunctions()"); 

	    	checkClosed(conn.isClosed());
		// Info 49 is a bit mask, and each set bit appends one name followed by a comma. Names are
		// added in alphabetical order, not bit order: DEGREES (0x40000) is tested between COT and
		// EXP. Example: a mask of 0x4001 adds ABS and SQRT, giving "ABS,SQRT," before the last
		// comma is cut.
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 49);
		if ((outInt & 1) != 0) retStr = retStr + "ABS,";
		if ((outInt & 2) != 0) retStr = retStr + "ACOS,";
		if ((outInt & 4) != 0) retStr = retStr + "ASIN,";
		if ((outInt & 8) != 0) retStr = retStr + "ATAN,";
		if ((outInt & 0x10) != 0) retStr = retStr + "ATAN2,";
		if ((outInt & 0x20) != 0) retStr = retStr +  "CEILING,";
		if ((outInt & 0x40) != 0) retStr = retStr + "COS,";
		if ((outInt & 0x80) != 0) retStr = retStr + "COT,";
		if ((outInt & 0x40000) != 0) retStr = retStr + "DEGREES,";
		if ((outInt & 0x100) != 0) retStr = retStr + "EXP,";
		if ((outInt & 0x200) != 0) retStr = retStr + "FLOOR,";
		if ((outInt & 0x400) != 0) retStr = retStr +  "LOG,";
		if ((outInt & 0x80000) != 0) retStr = retStr +  "LOG10,";
		if ((outInt & 0x800) != 0) retStr = retStr + "MOD,";
		if ((outInt & 0x10000) != 0) retStr = retStr + "PI,";
		if ((outInt & 0x100000) != 0) retStr = retStr + "POWER,";
		if ((outInt & 0x200000) != 0) retStr = retStr + "RADIANS,";
		if ((outInt & 0x20000) != 0) retStr = retStr + "RAND,";
		if ((outInt & 0x400000) != 0) retStr = retStr + "ROUND,";
		if ((outInt & 0x1000) != 0) retStr = retStr + "SIGN,";
		if ((outInt & 0x2000) != 0) retStr = retStr + "SIN,";
		if ((outInt & 0x4000) != 0) retStr = retStr + "SQRT,";
		if ((outInt & 0x8000) != 0) retStr = retStr +  "TAN," ;
		if ((outInt & 0x800000) != 0) retStr = retStr +  "TRUNCATE," ;
		
		// Removes the trailing comma. A zero mask leaves the string empty and skips the cut, so an
		// empty string, not null, signals that no functions are available.
		if (retStr.length() > 0)
			retStr = retStr.substring(0, retStr.length() -1);

		return retStr;
	}


	// return a description of the primary key columns of a table
	public ResultSet getPrimaryKeys(String catalog, String schema, 
		String table) 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getPrimaryKeys("
				+ catalog + ","
				+ schema + ","
				+ table + ")"); 

	    	checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
               		// The three names are forwarded to jdbcPrimaryKeys as given. The result is the
               		// plain JdbcOdbcResultSet used by most listings.
               		odbcApi.jdbcPrimaryKeys(resStmt.getHSTMT(), catalog, schema, table);
		}
		catch (SQLException ex) {
			resStmt.close();
	    		throw ex;
		}

	    	return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	// return a description of the parameter, column and return type of stored procedure
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, 
		String procedureNamePattern, String columnNamePattern) 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getProcedureColumns("
				+ schemaPattern + ","
				+ procedureNamePattern + ","
				+ columnNamePattern + ")"); 

	    	checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
			odbcApi.jdbcProcedureColumns(resStmt.getHSTMT(), catalog, 
											schemaPattern, procedureNamePattern, columnNamePattern );
		}
		catch (SQLException ex) {
	    	resStmt.close();
	    	throw ex;
		}

	    	// The procedure column listing is wrapped in JdbcOdbcMetaDataResultSet with the
	    	// selector 1, whereas getProcedures below returns the plain JdbcOdbcResultSet.
	    	return (new JdbcOdbcMetaDataResultSet(odbcApi, resStmt, resStmt.getHSTMT(), 
													true, (short) 1 ));
	}


	// return a description of stored procedures available in a catalog
	public ResultSet getProcedures(String catalog, String schemaPattern, 
		String procedureNamePattern) 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getProcedures("
				+ catalog + ","
				+ schemaPattern + ","
				+ procedureNamePattern + ")"); 

	    	checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
               		// catalog, schemaPattern and procedureNamePattern go to jdbcProcedures
               		// unchanged, so pattern matching happens at the data source.
               		odbcApi.jdbcProcedures(resStmt.getHSTMT(), catalog, schemaPattern, procedureNamePattern);
		}
		catch (SQLException ex) {
	    		resStmt.close();
			throw ex;
		}

	    	return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));
	}



	// return procedure term
	public String getProcedureTerm() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getProcedureTerm()"); 

	    	checkClosed(conn.isClosed());
	    	// The procedure term for info 40 is returned unchanged.
	    	return(odbcApi.jdbcGetInfoStr(hdbc, 40));
	}



	// return a ResultSet object contains set of schema info
	public ResultSet getSchemas()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getSchemas()"); 

		// Uses the same path as getCatalogs: getTablesMap does the closed check and keeps only
		// column 2 of the table listing.
		return((JdbcOdbcResultSet)getTablesMap(JMD_TABLE_SCHEMAS));
	}



	// return schema term
	public String getSchemaTerm() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getSchemaTerm()"); 

	    	checkClosed(conn.isClosed());
	    	// The schema term for info 39 is passed through as reported.
	    	return(odbcApi.jdbcGetInfoStr(hdbc, 39));
	}



	// return string that can be used to escape wildcard characters
	public String getSearchStringEscape() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getSearchStringEscape()"); 

	    	checkClosed(conn.isClosed());
	    	// Returns the driver's escape string unchanged. Callers use it to escape the wildcard
	    	// characters _ and % in the pattern arguments of getTables and the other listing
	    	// methods.
	    	return(odbcApi.jdbcGetInfoStr(hdbc, 14));
	}



	// return list of SQL keywords
	public String getSQLKeywords() 
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getSQLKeywords()"); 

	    	checkClosed(conn.isClosed());
	    	// The keyword text for info 89 is returned exactly as the driver supplies it. Unlike
	    	// the function lists, no mask is expanded here.
	    	return(odbcApi.jdbcGetInfoStr(hdbc, 89));
	}



	// DatabaseMetaData.getStringFunctions(): Gets a list of string functions available with this database.
	public String getStringFunctions() 
		throws SQLException 
	{   
		String retStr= "";
		int	outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getStringFunctions()"); 

	    	checkClosed(conn.isClosed());
		// Info 50 is expanded the same way as getNumericFunctions, again in name order rather than
		// bit order. Example: 0x11 sets CONCAT (1) and LENGTH (0x10), which yields
		// "CONCAT,LENGTH".
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 50 );
		if ((outInt & 0x2000    ) != 0) retStr += "ASCII,";
		if ((outInt & 0x80000  ) != 0) retStr += "BIT_LENGTH,";
		if ((outInt & 0x4000   ) != 0) retStr += "CHAR,";
		if ((outInt & 0x200000   ) != 0) retStr += "CHARACTER_LENGTH,";
		if ((outInt & 0x100000   ) != 0) retStr += "CHAR_LENGTH,";
		if ((outInt & 1    ) != 0) retStr += "CONCAT,";
		if ((outInt & 0x8000    ) != 0) retStr += "DIFFERENCE,";
		if ((outInt & 2    ) != 0) retStr += "INSERT,";
		if ((outInt & 0x40    ) != 0) retStr += "LCASE,";
		if ((outInt & 4    ) != 0) retStr += "LEFT,"; 
		if ((outInt & 0x10    ) != 0) retStr += "LENGTH,";
		if ((outInt & 0x20     ) != 0) retStr += "LOCATE,";
		if ((outInt & 0x10000    ) != 0) retStr += "LOCATE_2,";
		if ((outInt & 8    ) != 0) retStr += "LTRIM,";
		if ((outInt & 0x400000  ) != 0) retStr +=  "OCTET_LENGTH,";
		if ((outInt & 0x800000   ) != 0) retStr += "POSITION,";
		if ((outInt & 0x80    ) != 0) retStr += "REPEAT,";
		if ((outInt & 0x100   ) != 0) retStr += "REPLACE,";
		if ((outInt & 0x200    ) != 0) retStr += "RIGHT,";
		if ((outInt & 0x400    ) != 0) retStr += "RTRIM,";
		if ((outInt & 0x20000   ) != 0) retStr += "SOUNDEX,";
		if ((outInt & 0x40000    ) != 0) retStr += "SPACE,";
		if ((outInt & 0x800   )!= 0) retStr += "SUBSTRING,";
		if ((outInt & 0x1000     )!= 0) retStr +=  "UCASE," ;

		// Same trailing-comma cut as the other function lists; a zero mask returns an empty
		// string.
		if (retStr.length() > 0)
			retStr = retStr.substring(0, retStr.length() -1);

		return retStr;
	}



	// DatabaseMetaData.getSystemFunctions():  Gets a list of system functions available with this database.
	public String getSystemFunctions() 
		throws SQLException 
	{  
		String retStr= "";
		int	outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getSystemFunctions()"); 

	    	checkClosed(conn.isClosed());
		// Only three bits of info 51 are examined, and any other set bits are ignored. Example: 6
		// gives "DBNAME,IFNULL" and 1 gives "USERNAME".
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 51 );
		if ((outInt & 2  ) != 0) retStr += "DBNAME,";
		if ((outInt & 4  ) != 0) retStr += "IFNULL,";
		if ((outInt & 1  ) != 0) retStr += "USERNAME,";

		if (retStr.length() > 0)
			retStr = retStr.substring(0, retStr.length() -1);

		return retStr;
	}



	// return a a catalog table privilege description object (currently not supported)
	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
		String tableNamePattern)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTablePrivileges()"); 

	    	checkClosed(conn.isClosed());
		// Like getColumnPrivileges, this always throws the JERR_UNSUPPORT_OPERATION error once the
		// connection is confirmed open; the pattern arguments are never used.
		throw JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.getTablePrivileges()", null); 
	}


	// return unique table map of schema like info
	private ResultSet getTablesMap(int tableType) 
		throws SQLException 
	{
		// colMapping keeps its null start value unless one of the three known selectors replaces
		// it with a one-element array.
		int colMapping[] = null;
	  	String catalog = "", schemaPattern = "", tableNamePattern = "", typeStr = "";

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTableMap("
				+ tableType + ")"); 

	    	checkClosed(conn.isClosed());

		// Each selector picks a one-element column mapping and the one argument that holds "%":
		// the catalog for the catalogs, the type for the table types, the schema for the schemas.
		// The other arguments stay empty.
		switch (tableType) {
			case JMD_TABLE_CATALOG:
				colMapping = new int[1];
				// Example: getCatalogs reaches this case, sends catalog "%" with empty schema,
				// table and type arguments, and keeps column 1 of each returned row.
				colMapping[0] = 1;
				catalog = "%";
				break;

			case JMD_TABLE_TYPES:
				colMapping = new int[1];
				colMapping[0] = 4;
				typeStr = "%";
				break;

			case JMD_TABLE_SCHEMAS:
				colMapping = new int[1];
				colMapping[0] = 2;
				schemaPattern = "%";
				break;

			// An unrecognised selector leaves colMapping null and typeStr empty. The listing is still
			// run, and null is handed to setColumnMapping.
			default:
				break;						
		}

		// This is the same fresh-statement pattern as the public listings. The column mapping is
		// set only after jdbcTables succeeds; on failure the statement is closed and the exception
		// rethrown before any mapping is applied.
		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
               		odbcApi.jdbcTables(resStmt.getHSTMT(), catalog, schemaPattern, tableNamePattern,typeStr);
		}
		catch (SQLException ex) {
	    		resStmt.close();
	    		throw ex;
		}
		// The mapping is applied to the statement before the result set is built over it, which
		// reads it once.
		resStmt.setColumnMapping(colMapping);
		JdbcOdbcResultSet resSet = new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true);
		return resSet;
	}

	
	// return a ResultSet object contains set of table info
	public ResultSet getTables(String catalog, String schemaPattern,            
		String tableNamePattern, String types[])
		throws SQLException
	{
		String  typeStr = "";

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTables("
				+ catalog + ","
				+ schemaPattern + ","	
				+ tableNamePattern + "," 
				+ types + ")"); 

	    	checkClosed(conn.isClosed());

		// A null types array leaves typeStr as the empty string it started as. An empty array
		// gives the same result because the loop never runs, so both mean no type filter.
		if (types != null) {
			typeStr = "";

			for (short i=0; i<types.length; i++) {
				String curStr = types[i];

				// A comma is placed before every element except the first, so {"TABLE","VIEW"}
				// becomes "TABLE,VIEW", with no trailing comma and no spaces added.
				if (i > 0) typeStr = (typeStr + ",");

				typeStr = (typeStr + curStr);
			}
		}

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
			// The joined type string is the only transformed argument; catalog and the two
			// patterns reach jdbcTables as given.
			odbcApi.jdbcTables(resStmt.getHSTMT(), catalog, 
				schemaPattern, tableNamePattern, typeStr);
		}
		catch (SQLException ex) {
	    	resStmt.close();
	    	throw ex;
		}

		return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	// return a ResultSet object contains set of table type info
	public ResultSet getTableTypes()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTableTypes()"); 

		// This follows the same path as getCatalogs and getSchemas, but keeps column 4 of the
		// table listing and passes "%" as the type argument.
		return((JdbcOdbcResultSet)getTablesMap(JMD_TABLE_TYPES));
	}

	// return TimeDate functions system functions available with this database
	public String getTimeDateFunctions() 
		throws SQLException 
	{   
		String retStr= "";
		int	outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTimeDateFunctions()"); 

	    	checkClosed(conn.isClosed());
		// Info 52 is expanded like the other function lists, in name order. Example: 0x3 sets NOW
		// (1) and CURDATE (2), but CURDATE is tested first, so the result is "CURDATE,NOW".
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 52 );
		if ((outInt & 2  ) != 0) retStr += "CURDATE,";
		if ((outInt & 0x20000  ) != 0) retStr += "CURRENT_DATE,";
		if ((outInt & 0x40000  ) != 0) retStr += "CURRENT_TIME,";
		if ((outInt & 0x80000   ) != 0) retStr += "CURRENT_TIMESTAMP,";
		if ((outInt & 0x200   ) != 0) retStr += "CURTIME,";
		if ((outInt & 0x8000    ) != 0) retStr += "DAYNAME,";
		if ((outInt & 4    ) != 0) retStr += "DAYOFMONTH,";
		if ((outInt & 8   ) != 0) retStr += "DAYOFWEEK,";
		if ((outInt & 0x10     ) != 0) retStr += "DAYOFYEAR,";
		if ((outInt & 0x100000     ) != 0) retStr += "EXTRACT,";
		if ((outInt & 0x400    ) != 0) retStr += "HOUR,"; 
		if ((outInt & 0x800  ) != 0) retStr += "MINUTE,";
		if ((outInt & 0x20   ) != 0) retStr += "MONTH,";
		if ((outInt & 0x10000  ) != 0) retStr += "MONTHNAME,";
		if ((outInt & 1    ) != 0) retStr += "NOW,";
		if ((outInt & 0x40   ) != 0) retStr += "QUARTER,";
		if ((outInt & 0x1000    ) != 0) retStr += "SECOND,";
		if ((outInt & 0x2000   ) != 0) retStr += "TIMESTAMPADD,";
		if ((outInt & 0x4000   ) != 0) retStr += "TIMESTAMPDIFF,";
		if ((outInt & 0x80   ) != 0) retStr += "WEEK,";
		if ((outInt & 0x100     ) != 0) retStr +=  "YEAR," ;

		// Cuts the last comma; with no bits set the empty string is returned unchanged.
		if (retStr.length() > 0)
			retStr = retStr.substring(0, retStr.length() -1);

		return retStr;
	}
	

	// return a ResultSet object contains set of type info supported  by this database
	public ResultSet getTypeInfo()
		throws SQLException 
	{
    		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getTypeInfo()"); 

		checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
			// The fixed 0 is the only argument besides the statement handle, so no filter from the
			// caller reaches this call.
			odbcApi.jdbcGetTypeInfo(resStmt.getHSTMT(), 0);
		}
		catch (SQLException ex) {
			resStmt.close();
			throw ex;
		}
        
		return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	
	// return a ResultSet object contains set of UDT info
	public ResultSet getUDTs(String catalog, String schemaPattern,
				String typeNamePattern, int types[])
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getUDTs()"); 

		checkClosed(conn.isClosed());
		return(null);

	}
	

	// return URL for this DBMS
	public String getURL()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getURL()"); 

		checkClosed(conn.isClosed());
		// Returns the URL held by the connection object rather than asking the driver for it.
		return(conn.getURL());
	}


	// return user name known as DBMS
	public String getUserName() 
		throws SQLException
	{ 
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getUserName()"); 

		checkClosed(conn.isClosed());
    		// The user name for info 47 comes from the driver through the connection handle, not
    		// from the URL or from the connection properties.
    		return(odbcApi.jdbcGetInfoStr(hdbc, 47));
	}

	
	// return a ResultSet object contains set of column (expectedly primary key 
	//and/or timestamp column)that are atomatically updated when any value ina row is updated
	public ResultSet getVersionColumns(String catalog, String schema,
		String table) 
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.getVersionColumns("
				+ catalog + ","
				+ schema + ","
				+ table + ")"); 

	    	checkClosed(conn.isClosed());

		JdbcOdbcStatement resStmt = new JdbcOdbcStatement(conn);
		resStmt.initialize(odbcApi);

		try {
               		// Uses selector 2, scope 0 and nullable false. Unlike getBestRowIdentifier,
               		// the caller supplies no scope or nullability here, so these fixed values are
               		// always sent.
               		odbcApi.jdbcSpecialColumns(resStmt.getHSTMT(), 2, catalog, schema, 
                                                                        table, 0 ,false ); 
		}
		catch (SQLException ex) {
	    		resStmt.close();
	    		throw ex;
		}

	    	return(new JdbcOdbcResultSet(odbcApi, resStmt, resStmt.getHSTMT(), true));

	}


	// return TRUE when it is possible to detect insert by ResultSet.row
	    public boolean insertsAreDetected(int type)
		throws SQLException
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.insertsAreDetected("
				+ type + ")" );

		checkClosed(conn.isClosed());

	    // Same rule as deletesAreDetected: the three JDBC types answer false, and any other int
	    // throws JERR_INV_CURSOR_TYPE.
	    switch (type) {
            case ResultSet.TYPE_FORWARD_ONLY:
            case ResultSet.TYPE_SCROLL_INSENSITIVE:
            case ResultSet.TYPE_SCROLL_SENSITIVE:
                return false;

	    default:
			throw JDBCError("JERR_INV_CURSOR_TYPE",
				"DatabaseMetaData.insertsAreDetected("+ type + ")", null);
	    }

	}
	

	// return isCatalogAtStart value
	public boolean isCatalogAtStart()
		throws SQLException
	{
		int outInt;
		boolean retFlag;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.isCatalogAtStart()"); 

		checkClosed(conn.isClosed());

		// Info 114 is read as a short, and only the value 1 gives true. Any other value, including
		// 0, gives false.
		outInt = odbcApi.jdbcGetInfoShort(hdbc, 114);

		if (outInt == 1)
			retFlag = true;
		else
			retFlag = false;

		return retFlag;

	}
	

	// return isReadOnly value
	public boolean isReadOnly()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.isReadOnly()"); 

		checkClosed(conn.isClosed());

		// Info 25 uses the exact "Y" test, so any other reply reports the data source as writable.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 25);

		if (outStr.compareTo("Y") != 0)
			return false;
		else
			return true;
	}


	// return nullPlusNonNullIsNull value
	public boolean nullPlusNonNullIsNull()
		throws SQLException
	{
		int outVal;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.nullPlusNonNullIsNull()"); 

		checkClosed(conn.isClosed());

		// This test is inverted: the value 0 from info 22 gives true, and any other value gives
		// false.
		outVal = odbcApi.jdbcGetInfoShort(hdbc, 22);

		if (outVal == 0)
			return true;
		else
			return false;

	}


	// return nullsAreSortedAtEnd value
	public boolean nullsAreSortedAtEnd()
		throws SQLException
	{
		int outVal;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedAtEnd()"); 

		checkClosed(conn.isClosed());

		// Info 85 is read by four methods. High, start and end each need an exact value (0, 2 and
		// 4), so at most one of those three can be true for a given reply.
		outVal = odbcApi.jdbcGetInfoShort(hdbc, 85);

		if (outVal == 4)
			return true;
		else
			return false;

	}


	// return nullsAreSortedAtStart value
	public boolean nullsAreSortedAtStart()
		throws SQLException
	{
		int outVal;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedAtStart()"); 

		checkClosed(conn.isClosed());

		outVal = odbcApi.jdbcGetInfoShort(hdbc, 85);
	
		// Value 2 makes only this method true among the equality tests. Example: a reply of 4
		// makes nullsAreSortedAtEnd true and this one false.
		if (outVal == 2)
			return true;
		else
			return false;
	}


	// return nullsAreSortedHigh value
	public boolean nullsAreSortedHigh()
		throws SQLException
	{
		int outVal;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedHigh()"); 

		checkClosed(conn.isClosed());

		outVal = odbcApi.jdbcGetInfoShort(hdbc, 85);

		// Example: a reply of 0 makes this method true and the other three false.
		if (outVal == 0)
			return true;
		else
			return false;
	}


	// return nullsAreSortedLow value
	public boolean nullsAreSortedLow() 
		throws SQLException	
	{
		int outVal;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedLow()"); 

		checkClosed(conn.isClosed());

		outVal = odbcApi.jdbcGetInfoShort(hdbc, 85);

		// This tests the low bit rather than comparing for equality, so 1 gives true while 0, 2
		// and 4 give false.
		if ((outVal & 1) != 0)
			return true;
		else
			return false;
	}


	// return TRUE when it is possible to detect others rows being deleted by ResultSet.row
	public boolean othersDeletesAreVisible(int type) 
		throws SQLException	
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.othersDeletesAreVisible("
				+ type + ")"); 

		checkClosed(conn.isClosed());

	   	// Rows changed by others are reported invisible for all three JDBC types. Other ints throw
	   	// rather than answering false.
	   	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
						"DatabaseMetaData.othersDeletesAreVisible("+ type + ")", null);
		}
	}


	// return TRUE when it is possible to detect others rows being inserted by ResultSet.row
	public boolean othersInsertsAreVisible(int type) 
		throws SQLException	
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.othersInsertsAreVisible("
				+ type + ")"); 

		checkClosed(conn.isClosed());

	    	// Follows the same three-type rule as othersDeletesAreVisible, again answering false.
	    	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
	    		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.othersInsertsAreVisible("
						+ type + ")", null);
		}
	}
	

	// return TRUE when it is possible to detect others rows being updated by ResultSet.row
	public boolean othersUpdatesAreVisible(int type)
		throws SQLException	
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.othersUpdatesAreVisible("
				+ type + ")"); 

		checkClosed(conn.isClosed());

	    	// Again false for each known type, with JERR_INV_CURSOR_TYPE for any other value.
	    	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.othersUpdatesAreVisible("
					+ type + ")", null);
		}
	}


	// return TRUE when it is possible to detect own rows being deleted by ResultSet.row
		   public boolean ownDeletesAreVisible(int type)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.ownDeletesAreVisible("
				+ type + ")"); 

		checkClosed(conn.isClosed());

	    	// Own changes are reported visible (true) for all three types, which is the opposite
	    	// of the others-visibility methods. Unknown types still throw.
	    	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.ownDeletesAreVisible("
					+ type + ")", null);
		}
	}


	// return TRUE when it is possible to detect own rows being inserted by ResultSet.row
	public boolean ownInsertsAreVisible(int type)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.ownInsertsAreVisible("
				+ type + ")"); 

		checkClosed(conn.isClosed());

	    	// Same true answer and error handling as ownDeletesAreVisible.
	    	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.ownInsertsAreVisible("
					+ type + ")", null);
		}
	}


	// return TRUE when it is possible to detect own rows being updated by ResultSet.row
	public boolean ownUpdatesAreVisible(int type)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.ownUpdatesAreVisible("
					   + type + ")"); 

		checkClosed(conn.isClosed());

	    	// True for each known type, matching the other two own-visibility methods.
	    	switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.ownUpdatesAreVisible("
					+ type + ")", null);
		}
	}


	// DatabaseMetaData.storesLowerCaseIdentifiers(): Indicates whether the SQL identifiers get stored in lower case in SQL.
	public boolean storesLowerCaseIdentifiers()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesLowerCaseIdentifiers()"); 

		checkClosed(conn.isClosed());

	    	// The unquoted-identifier case is taken from the inherited gbDbCase field, so no
	    	// driver call is made. The quoted variants query info 93 on each call instead. Both
	    	// use the same values: 1 upper, 2 lower, 3 supports mixed case, 4 stores mixed case.
	    	if (gbDbCase == 2)
			return true;
		else
			return false;
	}

	
	// DatabaseMetaData.storesLowerCaseQuotedIdentifiers(): Indicates whether the quoted SQL identifiers get stored in lower case in SQL.
	public boolean storesLowerCaseQuotedIdentifiers()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesLowerCaseQuotedIdentifiers()"); 

		checkClosed(conn.isClosed());

	    	// Info 93 is queried on every call, so this reflects the data source at the moment of
	    	// the call rather than a stored value.
	    	if (odbcApi.jdbcGetInfoShort(hdbc, 93) == 2)
			return true;
		else
			return false;
	}


	// return storesMixedCaseIdentifiers value: The database stores unquoted SQL object
	// names in mixed case.
	public boolean storesMixedCaseIdentifiers()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesMixedCaseIdentifiers()"); 

		checkClosed(conn.isClosed());

		// Only 4 gives true. A value of 3 makes supportsMixedCaseIdentifiers true instead and
		// leaves this one false.
		if (gbDbCase == 4)
			return true;
		else
			return false;

	}
	

	// return storesMixedCaseQuotedIdentifiers value: The database stores quoted SQL object
	// names in mixed case.
	public boolean storesMixedCaseQuotedIdentifiers()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesMixedCaseQuotedIdentifiers()"); 

		checkClosed(conn.isClosed());

		// Info 93 with the same value mapping as the unquoted methods; only 4 gives true.
		if (odbcApi.jdbcGetInfoShort(hdbc, 93) == 4)
			return true;
		else
			return false;

	}
	

	// return storesUpperCaseIdentifiers value: The database stores unquoted SQL object names in upper case    
	public boolean storesUpperCaseIdentifiers()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesUpperCaseIdentifiers()"); 

		checkClosed(conn.isClosed());

		// Value 1 of gbDbCase gives true; 2, 3 and 4 select the other case methods.
		if (gbDbCase == 1)
			return true;
		else
			return false;
	}


	// return storesUpperCaseQuotedIdentifiers value: The database stores quoted SQL object names in upper case    
	public boolean storesUpperCaseQuotedIdentifiers()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.storesUpperCaseQuotedIdentifiers()"); 

		checkClosed(conn.isClosed());

		// The quoted counterpart of storesUpperCaseIdentifiers, read fresh from info 93.
		if (odbcApi.jdbcGetInfoShort(hdbc, 93) == 1)
			return true;
		else
			return false;
	}


	// return supportsAlterTableWithAddColumn value
	public boolean supportsAlterTableWithAddColumn()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsAlterTableWithAddColumn()"); 

		checkClosed(conn.isClosed());

		// Info 86 is a bit mask: bit 1 means add column and bit 2 means drop column, and other
		// bits are ignored. Example: 3 makes both methods true.
		if ((odbcApi.jdbcGetInfoInt(hdbc, 86) & 1) != 0)
			return true;
		else
			return false;
	}


	// return supportsAlterTableWithDropColumn value
	public boolean supportsAlterTableWithDropColumn()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsAlterTableWithDropColumn()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 86) & 2) != 0)
			return true;
		else
			return false;
	}
	

	// return supportsANSI92EntryLevelSQL 
	public boolean supportsANSI92EntryLevelSQL()
	    throws SQLException
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsANSI92EntryLevelSQL()"); 

		checkClosed(conn.isClosed());

		outInt = odbcApi.jdbcGetInfoInt(hdbc, 118);

		// These are exact matches on info 118: any of 1, 2, 4 or 8 counts as entry level, 4 or 8
		// as intermediate, and only 8 as full. A value outside these, such as 0 or a combination
		// like 3, gives false for all three methods.
		if ( (outInt == 1)  || 
			(outInt == 2)     ||  
		 	(outInt == 4) ||
		 	(outInt == 8))	

			return true;
		else
			return false;
	}


	// return supportsANSI92FullSQL value
	public boolean supportsANSI92FullSQL()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsANSI92FullSQL()"); 

		checkClosed(conn.isClosed());

		// Only 8 passes; 4 satisfies intermediate and entry but not this method.
		if (odbcApi.jdbcGetInfoInt(hdbc, 118)  == 8)	
			return true;
		else
			return false;
	}


	// return supportsANSI92IntermediateSQL value
	public boolean supportsANSI92IntermediateSQL()
	    throws SQLException
	{
		int outInt;
	
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsANSI92IntermediateSQL()"); 

		checkClosed(conn.isClosed());
	
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 118);
		if ((outInt == 4) || (outInt == 8))
			return true;
		else
			return false;

	}


	// return supportsBatchUpdates value
	public boolean supportsBatchUpdates()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsBatchUpdates()"); 

		checkClosed(conn.isClosed());
		// This is a fixed false; no driver query is made, so the answer is the same for every data
		// source.
		return false;
	}


	// return supportsCatalogsInDataManipulation value
	public boolean supportsCatalogsInDataManipulation()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInDataManipulation()"); 

		checkClosed(conn.isClosed());

		// Info 92 is a bit mask shared by five catalog methods: 1 data manipulation, 2 procedure
		// calls, 4 table definitions, 8 index definitions, 0x10 privilege definitions. Example:
		// 0x5 makes only data manipulation and table definitions true.
		if ((odbcApi.jdbcGetInfoInt(hdbc, 92) & 1) != 0)
			return true;
		else
			return false;
	}


	// return supportsCatalogsInIndexDefinitions value
	public boolean supportsCatalogsInIndexDefinitions()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInIndexDefinitions()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 92) & 8) != 0)
			return true;
		else
			return false;
	}


	// return supportsCatalogsInPrivilegeDefinitions value
	public boolean supportsCatalogsInPrivilegeDefinitions()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()"); 

	    	if (conn.isClosed()) {
			JDBCError("JERR_OBJECT_IS_CLOSED",
			"DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()");
		}

		// Bit 0x10 of info 92, from the mask layout described at
		// supportsCatalogsInDataManipulation.
		if ((odbcApi.jdbcGetInfoInt(hdbc, 92) & 0x10) != 0)
			return true;
		else
			return false;
	}
	

	// return supportsCatalogsInProcedureCalls value
	public boolean supportsCatalogsInProcedureCalls()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInProcedureCalls()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 92) & 2) != 0)
			return true;
		else
			return false;
	}


	// return supportsCatalogsInTableDefinitions value
	public boolean supportsCatalogsInTableDefinitions()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInTableDefinitions()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 92) & 4) != 0)
			return true;
		else
			return false;
	}


	// return column aliasing is supported
	public boolean supportsColumnAliasing()
	    throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsColumnAliasing()"); 

		checkClosed(conn.isClosed());

		outStr = odbcApi.jdbcGetInfoStr(hdbc, 87);

		if (outStr.compareTo("Y") != 0)
			return false;
		else
			return true;
	}


	// return TRUE if the database reports any CONVERT function support
	public boolean supportsConvert()
	    throws SQLException
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsConvert()"); 

		checkClosed(conn.isClosed());

		// Any nonzero value of info 48 counts as support, whichever bits are set; the two-argument
		// form below checks a specific pair of types.
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 48);

		if (outInt != 0)
			return true;
		else
			return false;
	}


	// return TRUE if the database support SQL CONVERT
	public boolean supportsConvert(int fromType, int toType) 
	    throws SQLException 
	{
		int outInt;
		int fromInfoType = 0;
		int toConvertBit = 0;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsConvert()"); 

		checkClosed(conn.isClosed());

		// map the source JDBC type to the ODBC info type holding its conversions
		switch (fromType) {
			case Types.BIT:
				fromInfoType = 55;
				break;

			case Types.TINYINT:
				fromInfoType = 68;
				break;

			case Types.BIGINT:
				fromInfoType = 53;
				break;

			case Types.SMALLINT:
				fromInfoType = 65;
				break;

			case Types.INTEGER:
				fromInfoType = 61;
				break;

			case Types.FLOAT:
				fromInfoType = 60;
				break;

			case Types.REAL:
				fromInfoType = 64;
				break;

			case Types.DOUBLE:
				fromInfoType = 59;
				break;

			case Types.DECIMAL:
				fromInfoType = 58;
				break;

			case Types.NUMERIC:
				fromInfoType = 63;
				break;

			case Types.CHAR:
				fromInfoType = 56;
				break;

			case Types.VARCHAR:
				fromInfoType = 70;
				break;

			// CLOB shares LONGVARCHAR's info type and BLOB shares LONGVARBINARY's, both as source
			// and as target. Each pair therefore always gets the same answer.
			case Types.LONGVARCHAR:
			case Types.CLOB:
				fromInfoType = 62;
				break;

			case Types.BINARY:
				fromInfoType = 54;
				break;

			case Types.VARBINARY:
				fromInfoType = 69;
				break;

			case Types.LONGVARBINARY:
			case Types.BLOB:
				fromInfoType = 71;
				break;

			case Types.DATE:
				fromInfoType = 57;
				break;

			case Types.TIME:
				fromInfoType = 66;
				break;

			case Types.TIMESTAMP:
				fromInfoType = 67;
				break;

			default:
				JDBCError("JERR_INV_JDBC_DATA_TYPE",
					"DatabaseMetaData.supportsConvert("
					+ fromType + ")");
				break;

		}

		try {
			// Asks for the conversion mask of the chosen source type. If the driver rejects that
			// info type, the method answers false instead of passing the exception on.
			outInt = odbcApi.jdbcGetInfoInt(hdbc, fromInfoType);
		}
		catch (SQLException ex) {
			return false;
		}

		// The target picks its SQL_CVT_ bit in the mask that the source type's info returned.
		switch (toType) {
			case Types.BIT:
				toConvertBit = 0x1000;
				break;

			case Types.TINYINT:
				toConvertBit = 0x2000;
				break;

			case Types.BIGINT:
				toConvertBit = 0x4000;
				break;

			case Types.SMALLINT:
				toConvertBit = 0x10;
				break;

			case Types.INTEGER:
				toConvertBit = 0x8;
				break;

			case Types.FLOAT:
				toConvertBit = 0x20;
				break;

			case Types.REAL:
				toConvertBit = 0x40;
				break;

			case Types.DOUBLE:
				toConvertBit = 0x80;
				break;

			case Types.DECIMAL:
				toConvertBit = 0x4;
				break;

			case Types.NUMERIC:
				toConvertBit = 0x2;
				break;

			case Types.CHAR:
				toConvertBit = 0x1;
				break;

			case Types.VARCHAR:
				toConvertBit = 0x100;
				break;

			case Types.LONGVARCHAR:
			case Types.CLOB:
				toConvertBit = 0x200;
				break;

			case Types.BINARY:
				toConvertBit = 0x400;
				break;

			case Types.VARBINARY:
				toConvertBit = 0x800;
				break;

			case Types.LONGVARBINARY:
			case Types.BLOB:
				toConvertBit = 0x40000;
				break;

			case Types.DATE:
				toConvertBit = 0x8000;
				break;

			case Types.TIME:
				toConvertBit = 0x10000;
				break;

			case Types.TIMESTAMP:
				toConvertBit = 0x20000;
				break;

			default:
				JDBCError("JERR_INV_JDBC_DATA_TYPE",
					"DatabaseMetaData.supportsConvert("
					+ toType + ")");
				break;
		}

		// Example: Types.INTEGER to Types.VARCHAR reads info 61 and tests bit 0x100, so the answer
		// is true only if that bit is set. A zero toConvertBit makes this test false whatever the
		// mask holds.
		if ((outInt & toConvertBit) != 0)
			return true;
		else
			return false;


	}


	// return supportsCoreSQLGrammar 
	public boolean supportsCoreSQLGrammar ()
	    throws SQLException
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCoreSQLGrammar()"); 

		checkClosed(conn.isClosed());

		// Info 15 is read by three grammar methods using exact values: minimum accepts 0, 1 or 2,
		// core accepts 1 or 2, and extended accepts only 2.
		outInt = odbcApi.jdbcGetInfoShort (hdbc, 15);

		if ((outInt == 1)||(outInt == 2))
			return true;
		else
			return false;
	}


	// return supportsCorrelatedSubqueries 
	public boolean  supportsCorrelatedSubqueries()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsCorrelatedSubqueries()"); 

		checkClosed(conn.isClosed());

		// Info 95 is a subquery mask shared by five methods: 1 comparisons, 2 EXISTS, 4 IN, 8
		// quantified, 0x10 correlated. Example: 0x3 makes comparisons and EXISTS true and the
		// other three false.
		if ((odbcApi.jdbcGetInfoInt(hdbc, 95) & 0x10) != 0)
			return true;
		else
			return false;
	}


	// return supportsDataDefinitionAndDataManipulationTransactions 
	public boolean supportsDataDefinitionAndDataManipulationTransactions()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions()"); 

		checkClosed(conn.isClosed());

		// Exact match on 2; the shared value table for info 46 is given in
		// dataDefinitionCausesTransactionCommit.
		if (odbcApi.jdbcGetInfoShort(hdbc, 46) == 2)		
			return true;
		else
			return false;
	}


	// return supportsDataManipulationTransactionsOnly 
	public boolean supportsDataManipulationTransactionsOnly()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsDataManipulationTransactionsOnly()"); 

		checkClosed(conn.isClosed());
		if (odbcApi.jdbcGetInfoShort(hdbc, 46) == 1)		
			return true;
		else
			return false;
	}


	// return supportsDifferentCorrelationNames 
	public boolean supportsDifferentTableCorrelationNames()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsDifferentTableCorrelationNames()"); 

		checkClosed(conn.isClosed());
		// Info 74 is shared with supportsTableCorrelationNames: 1 makes both true, 2 makes only
		// that method true, and 0 makes both false.
		if (odbcApi.jdbcGetInfoShort(hdbc, 74) == 1)		
			return true;
		else
			return false;
	}

	// return suportsExpressionsInOrderBy
	public boolean supportsExpressionsInOrderBy()
	    throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsExpressionsInOrderBy()"); 

		if (conn.isClosed()) {
			JDBCError("JERR_OBJECT_IS_CLOSED",
				"DatabaseMetaData.supportsExpressionsInOrderBy()");
		}

		// Info 27 uses the exact "Y" test.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 27);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;


	}


	// return suportsExtendedSQLGrammar
	public boolean supportsExtendedSQLGrammar()
	    throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsExtendedSQLGrammar()"); 

		checkClosed(conn.isClosed());

		// Only the value 2 passes, which also makes core and minimum grammar true.
		if (odbcApi.jdbcGetInfoShort(hdbc, 15) == 2)		
			return true;
		else
			return false;
	}
	
	// return supportsFullOuterJoins
	public boolean supportsFullOuterJoins()
	    throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsFullOuterJoins()"); 

		checkClosed(conn.isClosed());

		outStr = odbcApi.jdbcGetInfoStr(hdbc, 38);

		if (outStr.compareTo("F") != 0)	
			return false;
		else
			return true;

	}


	// return supportsGroupBy
	public boolean supportsGroupBy()
	    throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsGroupBy()"); 

		checkClosed(conn.isClosed());

		// Info 88 is read by three methods. Any nonzero value gives general GROUP BY support, 2
		// means beyond select, and 3 means unrelated. Example: 3 makes this method and
		// supportsGroupByUnrelated true, but supportsGroupByBeyondSelect false.
		outShort = odbcApi.jdbcGetInfoShort(hdbc, 88);

		if (outShort == 0) {
			return false;
		} else {
			return true;
		}
	}


	// return suportsGroupByBeyondSelect
	public boolean supportsGroupByBeyondSelect()
		throws SQLException
	{   

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsGroupByBeyondSelect()"); 

		checkClosed(conn.isClosed());

		if (odbcApi.jdbcGetInfoShort(hdbc, 88) == 2 )
			return true;
		else
			return false;

	}
	

	// return suportsGroupByUnrelated
	public boolean supportsGroupByUnrelated()
		throws SQLException
	{   

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsGroupByUnrelated()"); 

		checkClosed(conn.isClosed());

		if (odbcApi.jdbcGetInfoShort(hdbc, 88) == 3)	
			return true;
		else
			return false;

	}


	// return supportsIntegrityEnhancementFacility
	public boolean supportsIntegrityEnhancementFacility()
		throws SQLException
	{   
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsIntegrityEnhancementFacility()"); 

		checkClosed(conn.isClosed());

		// Info 73 uses the exact "Y" test.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 73);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;

	}


	// return supportsLikeEscapeClause
	public boolean supportsLikeEscapeClause()
		throws SQLException
	{   
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsLikeEscapeClause()");

		checkClosed(conn.isClosed());

		// Info 113 uses the exact "Y" test.
		outStr = odbcApi.jdbcGetInfoStr(hdbc, 113);

		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;

	}


	// return supportsLimitedOuterJoins
	public boolean supportsLimitedOuterJoins()
		throws SQLException
	{   
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsLimitedOuterJoins()"); 

		checkClosed(conn.isClosed());

		outStr = odbcApi.jdbcGetInfoStr(hdbc, 38);

		// This is an inverted test against "N": any other string, including an empty one, gives
		// true. supportsOuterJoins reads the same info but needs exactly "Y", so an empty reply
		// makes this method true and that one false.
		if (outStr.compareTo("N") != 0)	
			return true;
		else
			return false;

	}


	// DatabaseMetaData.supportsMinimumSQLGrammar(): Retrieves whether this database supports the ODBC Minimum SQL grammar.
	public boolean supportsMinimumSQLGrammar()
		throws SQLException
	{
		int retInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsMinimumSQLGrammar()"); 

	    	checkClosed(conn.isClosed());

		retInt = odbcApi.jdbcGetInfoShort(hdbc, 15);

		// Every value accepted by core or extended grammar is also accepted here, and 0 is
		// accepted as well.
		if (    (retInt == 0) || (retInt ==  1 ) ||
			(retInt == 2)
		       )
			return true;
		else
			return false;
	}


	// return supportsMixedCaseIdentifiers 			
	public boolean supportsMixedCaseIdentifiers()
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsMixedCaseIdentifiers()"); 

		checkClosed(conn.isClosed());
		// Only case-sensitive storage (SQL_IC_SENSITIVE, 3) keeps identifiers in mixed case.
		if (gbDbCase == 3)	
			return true;
		else
			return false;
	}

	// return supportsMixedCaseQuotedIdentifiers 			
	public boolean supportsMixedCaseQuotedIdentifiers()
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsMixedCaseQuotedIdentifiers()"); 

		checkClosed(conn.isClosed());
		// Reads info 93 fresh and needs exactly 3; the unquoted form uses the inherited gbDbCase
		// field instead.
		if (odbcApi.jdbcGetInfoShort(hdbc, 93) == 3)	
			return true;
		else
			return false;
	}

	// supportsMultipleResultSets 	
	public boolean supportsMultipleResultSets()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsMultipleResultSets()"); 

		checkClosed(conn.isClosed());

		outStr = odbcApi.jdbcGetInfoStr(hdbc, 36);

		// Info 36 uses the exact "Y" test.
		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;
	}


	// supportsMultipleTransactions 	
	public boolean supportsMultipleTransactions()
		throws SQLException
	{
		String outStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsMultipleTransactions()"); 

		checkClosed(conn.isClosed());

		outStr = odbcApi.jdbcGetInfoStr(hdbc, 37);

		// Info 37 uses the exact "Y" test.
		if (outStr.compareTo("Y") != 0)	
			return false;
		else
			return true;
	}


	// supportsNonNullableColumns
	public boolean supportsNonNullableColumns()
		throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsNonNullableColumns()"); 

		checkClosed(conn.isClosed());

		outShort = odbcApi.jdbcGetInfoShort(hdbc, 75);
		// Only 1 from info 75 gives true, and any other value gives false.
		if (outShort == 1)	
			return true;
		else
			return false;
	}
	

	// supportsOpenCursorsAcrossCommit
	public boolean supportsOpenCursorsAcrossCommit()
		throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOpenCursorsAcrossCommit()"); 

		checkClosed(conn.isClosed());

		outShort = odbcApi.jdbcGetInfoShort(hdbc, 23);
		// Info 23 (commit) and info 24 (rollback) each feed two methods: open cursors need the
		// value 2, while open statements accept 1 or 2. Example: 1 keeps statements but not
		// cursors, and 0 keeps neither.
		if (outShort == 2)	
			return true;
		else
			return false;

	}


	// supportsOpenCursorsAcrossRollback
	public boolean supportsOpenCursorsAcrossRollback()
		throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOpenCursorsAcrossRollback()"); 

		checkClosed(conn.isClosed());

		outShort = odbcApi.jdbcGetInfoShort(hdbc, 24);
		// Rollback counterpart of supportsOpenCursorsAcrossCommit, also needing exactly 2.
		if (outShort == 2)	
			return true;
		else
			return false;
	}

	// supportsOpenStatementsAcrossCommit
	public boolean supportsOpenStatementsAcrossCommit()
		throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOpenStatementsAcrossCommit()"); 

		checkClosed(conn.isClosed());

		outShort = odbcApi.jdbcGetInfoShort(hdbc, 23);

		// Accepts 1 or 2, so any value that keeps cursors also keeps statements.
		if ((outShort == 1) || (outShort == 2))	
			return true;
		else
			return false;
	}


	// supportsOpenStatementsAcrossRollback
	public boolean supportsOpenStatementsAcrossRollback()
		throws SQLException
	{
		int outShort;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOpenStatementsAcrossRollback()"); 

		checkClosed(conn.isClosed());

		outShort = odbcApi.jdbcGetInfoShort(hdbc, 24);
		if ((outShort == 1) || (outShort == 2))  
			return true;
		else
			return false;

	}
	

	//  supportsOrderByUnrelated 			
	public boolean supportsOrderByUnrelated()
		throws SQLException 
	{
		String retStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOrderByUnrelated()"); 

		checkClosed(conn.isClosed());

		// Info 90 is "Y" when ORDER BY columns must be in the select list.
		retStr = odbcApi.jdbcGetInfoStr(hdbc, 90);

		// This is inverted as well: any reply other than "Y", including an empty string, gives
		// true.
		if (retStr.compareTo("Y") != 0)	
			return true;
		else
			return false;
	}


	//  supportsOuterJoins 			
	public boolean supportsOuterJoins()
		throws SQLException 
	{
		String retStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsOuterJoins()"); 

		checkClosed(conn.isClosed());

		retStr = odbcApi.jdbcGetInfoStr(hdbc, 38);

		// Needs exactly "Y" from info 38, the info also read by the limited and full outer join
		// methods.
		if (retStr.compareTo("Y") == 0)	
			return true;
		else
			return false;

	}


	//  supportsPositionalDelete	
	public boolean supportsPositionedDelete()
		throws SQLException 
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsPositionedDelete()"); 

		checkClosed(conn.isClosed());

		outInt =  odbcApi.jdbcGetInfoInt(hdbc, 80);

		// Info 80 is a bit mask shared by three methods: 1 positioned delete, 2 positioned update,
		// 4 select for update. Example: 0x3 makes both positioned methods true and
		// supportsSelectForUpdate false.
		if ((outInt & 1) != 0)
			return true;
		else
			return false;
	}


	//  supportsPostionalUpdate	
	public boolean supportsPositionedUpdate()
		throws SQLException 
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsPositionedUpdate()"); 

		checkClosed(conn.isClosed());

		outInt =  odbcApi.jdbcGetInfoInt(hdbc, 80);

		if ((outInt & 2) != 0)
			return true;
		else
			return false;
	}


	//  supportsResultSetConcurrency	
	public boolean supportsResultSetConcurrency(int resultSetType, int resultSetConcurrency)
		throws SQLException 
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsResultSetConcurrency("
				+ resultSetType + "," 
				+ resultSetConcurrency + ")"); 

		checkClosed(conn.isClosed());
	
		// All three known types accept both concurrency modes, so the answer does not depend on
		// the type. Only unknown values reach the JDBCError calls, and each of those is followed
		// by return false.
		switch(resultSetType) {
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
			case ResultSet.TYPE_FORWARD_ONLY:  
				switch(resultSetConcurrency) {
					case ResultSet.CONCUR_READ_ONLY: 
						return true;

					case ResultSet.CONCUR_UPDATABLE: 
						return true;

					default:
						JDBCError("JERR_INV_RS_CONCUR",
							"DatabaseMetaData.supportsResultSetConcurrency("
							+ resultSetConcurrency + ")");

						return false;   
				}

			default:
	    			JDBCError("JERR_INV_CURSOR_TYPE",
					"DatabaseMetaData.supportsResultSetConcurrency("
					+ resultSetType + ")");

	    			return false;
		}
	}


// supportsResultSetType	
	public boolean supportsResultSetType(int resultSetType)
		throws SQLException 
	{   
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsResultSetType("
				+ resultSetType + ")"); 

		checkClosed(conn.isClosed());

		// True for each of the three JDBC types. Any other int throws JERR_INV_CURSOR_TYPE rather
		// than answering false.
		switch (resultSetType) {
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return true;

			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;

			case ResultSet.TYPE_FORWARD_ONLY:
				return true;

		    	default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
						"DatabaseMetaData.supportsResultSetType("
						+ resultSetType + ")", null);
		}
	}

	
	// suppportsSchemasInDataManipulation
	public boolean supportsSchemasInDataManipulation()
	    throws SQLException
	{
		int schemaUsageBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInDataManipulation()"); 

		checkClosed(conn.isClosed());

		// Info 91 uses the same bit layout for schemas that info 92 uses for catalogs: 1 data
		// manipulation, 2 procedure calls, 4 table definitions, 8 index definitions, 0x10
		// privilege definitions.
		schemaUsageBit = (odbcApi.jdbcGetInfoInt(hdbc, 91) & 1 );

		if (schemaUsageBit != 0)
			return true;
		else
			return false;
	}


	// suppportsSchemasInIndexDefinitions
	public boolean supportsSchemasInIndexDefinitions()
	    throws SQLException
	{
		int schemaUsageBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInIndexDefinitions()"); 

		checkClosed(conn.isClosed());

		// Bit 8 of info 91; other bits do not affect this answer.
		schemaUsageBit = (odbcApi.jdbcGetInfoInt(hdbc, 91) & 8 );

		if (schemaUsageBit != 0)
			return true;
		else
			return false;
	}


	// suppportsSchemasInPrivilegeDefinitions	
	public boolean supportsSchemasInPrivilegeDefinitions()
		throws SQLException
	{
		int schemaUsageBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInPrivilegeDefinitions()"); 

		checkClosed(conn.isClosed());

		schemaUsageBit = (odbcApi.jdbcGetInfoInt(hdbc, 91) & 0x10 );

		if (schemaUsageBit != 0)
			return true;
		else
			return false;
	}


	// suppportsSchemasInProcedureCalls	
	public boolean supportsSchemasInProcedureCalls() 
		throws SQLException
	{
		int schemaUsageBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInProcedureCalls()"); 

		checkClosed(conn.isClosed());

		schemaUsageBit = (odbcApi.jdbcGetInfoInt(hdbc, 91) & 2  );

		if (schemaUsageBit != 0)
			return true;
		else
			return false;
	}


	// suppportsSchemasInTableDefinitions	
	public boolean supportsSchemasInTableDefinitions()
		throws SQLException
	{
		int schemaUsageBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInTableDefinitions()"); 

		checkClosed(conn.isClosed());

		schemaUsageBit = (odbcApi.jdbcGetInfoInt(hdbc, 91) & 4  );

		if (schemaUsageBit != 0)
			return true;
		else
			return false;
	}


	// supportsSelectForUpdate	
	public boolean supportsSelectForUpdate()
		throws SQLException
	{
		int selectForUpdateBit;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSelectForUpdate()"); 

		checkClosed(conn.isClosed());

		// Bit 4 of the same info 80 mask that the positioned delete and update methods test.
		selectForUpdateBit = (odbcApi.jdbcGetInfoInt(hdbc, 80) & 4  );

	    	if (selectForUpdateBit != 0)
			return true;
		else
			return false;

	}


	// supportsStoredProcedures
	public boolean supportsStoredProcedures()
		throws SQLException
	{
		String retStr;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsStoredProcedures()"); 

		checkClosed(conn.isClosed());

		retStr = odbcApi.jdbcGetInfoStr(hdbc, 21);

		// Info 21 uses the exact "Y" test.
		if (retStr.compareTo("Y") != 0)	
			return false;
		else
			return true;


	}


	// supportsSubqueriesInComparisons
	public boolean supportsSubqueriesInComparisons()
		throws SQLException
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInComparisons()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 95) & 1) != 0) 
			return true;
		else
			return false;

	}


	// supportsSubqueriesInExists
	public boolean supportsSubqueriesInExists()
		throws SQLException
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInExists()"); 

		checkClosed(conn.isClosed());

		// Bit 2 of the info 95 subquery mask.
		if ((odbcApi.jdbcGetInfoInt(hdbc, 95) & 2) != 0) 
			return true;
		else
			return false;

	}


	// supportsSubqueriesInIns
	public boolean supportsSubqueriesInIns()
		throws SQLException
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInIns()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 95) & 4) != 0) 
			return true;
		else
			return false;

	}


	// supportsSubqueriesInQuantifieds
	public boolean supportsSubqueriesInQuantifieds()
		throws SQLException
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInQuantifieds()"); 

		checkClosed(conn.isClosed());

		if ((odbcApi.jdbcGetInfoInt(hdbc, 95) & 8) != 0) 
			return true;
		else
			return false;

	}


	// supportsTableCorrelationNames
	public boolean supportsTableCorrelationNames()
		throws SQLException
	{

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsTableCorrelationNames()"); 

		checkClosed(conn.isClosed());

		// Any nonzero value passes, unlike supportsDifferentTableCorrelationNames, which needs
		// exactly 1.
		if (odbcApi.jdbcGetInfoShort(hdbc, 74) != 0) 
			return true;
		else
			return false;
	}


	// supportsTransactionIsolationLevel
	public boolean supportsTransactionIsolationLevel(int level)
		throws SQLException 
	{
		int outInt, isolationBit =0;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsTransactionIsolationLevel()"); 

		checkClosed(conn.isClosed());


		// Maps each JDBC level to its bit in info 72, using the same values that
		// getDefaultTransactionIsolation accepts. Example: if info 72 returns 0xA, READ_COMMITTED
		// (2) and SERIALIZABLE (8) answer true, and REPEATABLE_READ (4) answers false.
		switch (level) {
			case Connection.TRANSACTION_READ_COMMITTED:
				isolationBit = 2;
				break;

			case Connection.TRANSACTION_READ_UNCOMMITTED:
				isolationBit = 1;
				break;

			case Connection.TRANSACTION_REPEATABLE_READ:
				isolationBit = 4;
				break;

			case Connection.TRANSACTION_SERIALIZABLE:
				isolationBit = 8;
				break;

			default:
				JDBCError("JERR_INV_TRANS_ISOLATION_VAL",
					"DatabaseMetaData.supportsTransactionIsolationLevel("
					+ level + ")");
				break;
		}


		// An unrecognised level leaves isolationBit at 0. The mask test below can then only give
		// false.
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 72);

		if ((outInt & isolationBit) != 0)
			return true;
		else
			return false;

	}


	// supportsTransactions
	public boolean supportsTransactions()
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsTransactions()"); 

		checkClosed(conn.isClosed());

		if (odbcApi.jdbcGetInfoShort(hdbc, 46) == 0) 
			return false;
		else
			return true;
	}


	// supportsUnion
	public boolean supportsUnion() 
		throws SQLException 
	{
		int outInt;
	
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsUnion()"); 
	
		checkClosed(conn.isClosed());
	
		outInt = odbcApi.jdbcGetInfoInt(hdbc, 96 );

		// Info 96 is a bit mask: 1 means UNION and 2 means UNION ALL. Example: a reply of 2 makes
		// supportsUnionAll true and supportsUnion false.
		if ((outInt & 1) != 0)
			return true;
		else
			return false;
	}


	// supportsUnionAll
	public boolean supportsUnionAll()
		throws SQLException 
	{
		int outInt;

		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.supportsUnionAll()"); 

		checkClosed(conn.isClosed());

		outInt = odbcApi.jdbcGetInfoInt(hdbc, 96 );

		if ((outInt & 2) != 0)
			return true;
		else
			return false;
	}


	// return TRUE when it is possible to detect update by ResultSet.row
	public boolean updatesAreDetected(int type)
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.updatesAreDeleted("
				+ type + ")"); 
		
		checkClosed(conn.isClosed());

		// Same rule as deletesAreDetected and insertsAreDetected: false for the three known types,
		// and the JERR_INV_CURSOR_TYPE error for any other value.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:	
				return false;

			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE",
							"DatabaseMetaData.updatesAreDeleted("
								+ type + ")", null);
		}
	}

	
	// usesLocalFilePerTable
	public boolean usesLocalFilePerTable()
		throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.usesLocalFilePerTable()"); 

		checkClosed(conn.isClosed());
		// This is a fixed false, with no driver query, as is usesLocalFiles below.
		return false;
	}
	

	// usesLocalFiles
	public boolean usesLocalFiles()
		throws SQLException 
	{
		if (needTrace)
			JdbcOdbc.trace("DatabaseMetaData.usesLocalFiles()"); 

		checkClosed(conn.isClosed());
		return false;

	}


	// get resource bundle for error message
	protected ResourceBundle getResourceBundle()
	{
		// Takes the bundle from the connection; unlike the metadata queries, this makes no closed
		// check first.
		return(conn.getResourceBundle());	
	}
}

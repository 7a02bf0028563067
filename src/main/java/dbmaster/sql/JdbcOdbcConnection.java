package dbmaster.sql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * jdbcOdbcConnection is an implementation of the interface java.sql.Connection.
 */
public class JdbcOdbcConnection
	extends JdbcExConnection
	implements java.sql.Connection
{
	protected JdbcOdbcDriver myDriver;
	protected long	hENV;
	protected String	URL;
	/**
	 * Statements registered by registerStmt. They are reset on rollback and closed on close() of a
	 * connection this object opened.
	 */
	private HashSet  statementList;
	private HashSet  blobList;
	private HashSet  clobList;
	/**
	 * True only for connections built from an existing handle. It decides whether close()
	 * disconnects and frees hDBC.
	 */
	private boolean  InternalUse=false;
	/**
	* Shall the dbms executes javasp.
	*/

    protected boolean fgJavaSP = false;

	/**
	 * Cached by getClilcode(); null means it has not been fetched yet.
	 */
	private String	clilcode=null;

    /**
     * Set by getClilcode() from the DB_LCODE row, so it is only meaningful after that has run.
     */
    private boolean isU8 = false;

	/**
	 * SQL_ATTR_LOGIN_TIMEOUT that initialize sets before it logs in, when above 0; a data source
	 * hands on its login timeout here.
	 */
	protected int loginTimeout = 0;

	protected JdbcOdbcConnection() {};

	/**
	 * Connection's constructor.
	 *
	 * @param dsn the data source string.
	 * @param info the connection informations.
	 */
	public JdbcOdbcConnection(String dsn, Properties info, JdbcOdbcAPI jdbcApi_From_Driver, long jdbcHENV_From_Drv, JdbcOdbcDriver jdbcdrv) throws SQLException
	{
	    if (needTrace) JdbcOdbc.trace("new a Connection object");
	    initialize(dsn,info.getProperty("user",""),info.getProperty("password",""), jdbcApi_From_Driver, jdbcHENV_From_Drv,jdbcdrv);
	}

	public JdbcOdbcConnection(String dsn,String uid,String pwd, JdbcOdbcAPI jdbcApi_From_Driver, long jdbcHENV_From_Drv, JdbcOdbcDriver jdbcdrv) throws SQLException
	{
	    if (needTrace) JdbcOdbc.trace("new a Connection object");
	    initialize(dsn,uid,pwd, jdbcApi_From_Driver, jdbcHENV_From_Drv,jdbcdrv);
	}

	/**
	 * Wraps a connection handle that was opened elsewhere. InternalUse is set, so close() neither
	 * disconnects nor frees hDBC; it only marks LOBs closed and drops the handle value. hENV is
	 * never set here and stays 0, and that 0 is what commit() and rollback() pass as the
	 * environment.
	 */
	public JdbcOdbcConnection(long hdbc) throws SQLException
	{
		if (needTrace) JdbcOdbc.trace("new a Connection object only by HDBC");
		hDBC=hdbc;

		myDriver = new JdbcOdbcDriver();
		myDriver.initialize();

		ODBCOBJ=myDriver.getApiObj();

		statementList=new HashSet();
		blobList=new HashSet();
		clobList=new HashSet();

		isClose=false;

		InternalUse=true;
	}

    /**
     * Same as the handle-only constructor, but also records whether Java stored procedures run in
     * the DBMS.
     */
    public JdbcOdbcConnection(long hdbc, boolean javaSP) throws SQLException
    {
        if (needTrace)
            JdbcOdbc.trace("new a Connection object only by HDBC");
        hDBC = hdbc;

        myDriver = new JdbcOdbcDriver();
        myDriver.initialize();

        ODBCOBJ = myDriver.getApiObj();

        statementList = new HashSet();
        blobList = new HashSet();
        clobList = new HashSet();

        isClose = false;

        InternalUse = true;

        fgJavaSP = javaSP;
    }


	/**
	 * This method does the real job for the constructor.
	 *
	 * @param dsn the data source string.
	 * @param uid the user name
 	 * @param pwd the password
	 */
	protected void initialize(String dsn,String uid,String pwd, JdbcOdbcAPI jdbcApi_From_Driver,  long jdbcHENV_From_Drv, JdbcOdbcDriver jdbcdrv)  throws SQLException
	{
		ODBCOBJ=jdbcApi_From_Driver;

		myDriver=jdbcdrv;
		hENV=jdbcHENV_From_Drv;
		hDBC=0;
		// The connection stays marked closed until every step below succeeds, so a failed connect
		// leaves an object that rejects all calls.
		isClose=true;
		URL=null;
		lastWarning=null;

		try {
			hDBC=myDriver.allocConn(hENV);
		}
		catch (SQLWarning e) {
			// Warnings are stored, not thrown. A later warning replaces an earlier one, so only
			// the most recent survives.
			lastWarning=e;
		}


		//: connect mode for open database, create database or normal connection
		String conModeOption=null;
		// Read from the system properties on every connect, not cached. It must be applied before
		// jdbcConnect because it chooses how the connect behaves: CREATE_DB gives 2, START_DB
		// gives 1, and any other or missing value gives 0. The match is exact and case-sensitive.
		conModeOption=System.getProperty("DM_CONNECT_MODE");
		if ( (conModeOption!=null)//: create database
		  && (conModeOption.compareTo("CREATE_DB")==0) )
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402,0x2);
		else if ( (conModeOption!=null)//: open database
		  && (conModeOption.compareTo("START_DB")==0) )
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402,0x1);
		else
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402,0);
		if (loginTimeout > 0)
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 103, loginTimeout);	// SQL_ATTR_LOGIN_TIMEOUT


		try {
			ODBCOBJ.jdbcConnect( hDBC,dsn,uid,pwd);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}
		catch (SQLException e) {
			// On a failed connect the handle is released and reset to 0, so neither a retry nor
			// finalize works on a stale handle.
			myDriver.freeConn(hDBC);
			hDBC=0;
			throw this.JDBCError("JERR_CONN_FAIL", null, e);
		}

		// identifier case sensitivity of the database
		gbDbCase = ODBCOBJ.jdbcGetInfoShort(hDBC, 28);

		ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1431, 1);

		/*
		 * Connection initial correct
		 */
		statementList=new HashSet();
		blobList=new HashSet();
		clobList=new HashSet();

		isClose=false;

		// Fetched only after isClose is false, because getClilcode() runs queries through
		// createStatement(), and checkClosed would reject that while the connection is still
		// marked closed.
		clilcode = getClilcode();
	}

	/**
	 * Releases the handle if the caller never closed the connection. The exception close() throws
	 * on an already closed connection is ignored here.
	 */
	protected void finalize() 	{
		JdbcOdbc.trace("Connection.finalize()");
		try { close(); }
		catch ( SQLException e) {}
	}

	/**
	 * createStatement() -
	 * Overrides java.sql.Connection.createStatement().
	 */
	public Statement createStatement() throws SQLException
	{
		if (needTrace) JdbcOdbc.trace("Connection.createStatement()");

		/*
		 * Check the state of the connection.
		 */
		checkClosed(isClose);

		/*
		 * create and return a new Statement object.
		 */
		JdbcOdbcStatement retStmt = new JdbcOdbcStatement(this);
		retStmt.initialize(ODBCOBJ);

		return retStmt;
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		long hstmt = 0;

		if (needTrace) JdbcOdbc.trace("Connection.createStatement("
			+resultSetType+", "+resultSetConcurrency+")");

		/*
		 * Check the state of the connection and ResultSet arguments.
		 */
		checkClosed(isClose);

		/*
		 * Set cursor type.
		 */
		hstmt = setCursorProperty(hDBC, resultSetType, resultSetConcurrency);

		/*
		 * create and return a new Statement object
		 */
		JdbcOdbcStatement retStmt = new JdbcOdbcStatement(this);
		retStmt.initialize(ODBCOBJ, hstmt);

		return retStmt;
	}

	/**
	 * prepareStatement(String sql) -
	 * Overrides java.sql.Connection.preparedStatement.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
      	if (needTrace) JdbcOdbc.trace("Connection.preparedStatement ("+sql+")");

		if (sql == null)
			this.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			this.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		/*
		 * Check the state of the connection.
		 */
		checkClosed(isClose);

		/*
		 * Prepare the statement handle with the SQL text.
		 */
        long hstmt = preStatement(hDBC, sql);

        /*
         * create and return a new PreparedStatement object
         */
		JdbcOdbcPreparedStatement retPrepStmt = new JdbcOdbcPreparedStatement(this);
		retPrepStmt.initialize(ODBCOBJ, hstmt);
 		return retPrepStmt;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		long hstmt = 0;

		if (needTrace) JdbcOdbc.trace("Connection.preparedStatement ("+sql+", "+resultSetType+", "+resultSetConcurrency+")");

		if (sql == null)
			this.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			this.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		/*
		 * Check the state of the connection and ResultSet arguments.
		 */
		checkClosed(isClose);

		/*
		 * Prepare the statement handle with the SQL text.
		 */
		hstmt = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

        /*
         * create and return a new PreparedStatement object
         */
		JdbcOdbcPreparedStatement retPrepStmt = new JdbcOdbcPreparedStatement(this);
		retPrepStmt.initialize(ODBCOBJ, hstmt);
 		return retPrepStmt;
	}

	/**
	 * prepareCall(String sql) -
	 * Overrides java.sql.Connection.prepareCall (...).
	 */
	public CallableStatement prepareCall(String sql)
		throws SQLException {
		long hstmt = 0;
		if (needTrace) JdbcOdbc.trace("Connection.prepareCall ("+sql+")");

		/*
		 * Check that we have a valid sql string to process.
		 */
		if (sql == null)
			this.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			this.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		/*
		 * Check the state of the connection.
		 */
		checkClosed(isClose);

		/*
		 * Prepare the statement handle with the SQL text.
		 */
        hstmt = preStatement(hDBC, sql);

		/*
		 * create and return a new prepareCall object
		 */
		JdbcOdbcCallableStatement retCallStmt = new JdbcOdbcCallableStatement(this);
		retCallStmt.initialize(ODBCOBJ, hstmt);
		return retCallStmt;
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		long hstmt = 0;
		if (needTrace) JdbcOdbc.trace("Connection.preparedCall ("+sql+", "+resultSetType+", "+resultSetConcurrency+")");

		if (sql == null)
			this.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			this.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		/*
		 * Check the state of the connection and ResultSet arguments.
		 */
		checkClosed(isClose);


		/*
		 * Prepare the statement handle with the SQL text.
		 */
		hstmt = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

		/*
		 * Create and return a new prepareCall object.
		 */
		JdbcOdbcCallableStatement retCallStmt = new JdbcOdbcCallableStatement(this);
		retCallStmt.initialize(ODBCOBJ, hstmt);
		return retCallStmt;
	}

	public String nativeSQL(String str)
		throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.nativeSQL(String)", null);
	}

	/**
	 * commit() -
	 * Overrides java.sql.Connection.commit.
	 */
	public void commit() throws SQLException	{
		if (needTrace) JdbcOdbc.trace("Connection.commit");

		checkClosed(isClose);

		try	{
			ODBCOBJ.jdbcTransact(hENV, hDBC, 0);
		}
		catch (SQLWarning e)	{
			lastWarning=e;
		}

		// After a transaction ends, LOB objects are only marked closed (not closed through their
		// own close()) and are dropped from the lists.
		closeBCList(true);
	}

	/**
	 * rollback() -
	 * Overrides java.sql.Connection.rollback.
	 */
	public void rollback() throws SQLException	{
		if (needTrace) JdbcOdbc.trace("Connection.rollback");
		checkClosed(isClose);
		// Statements are reset before the rollback is sent, so no open cursor is left over across
		// the rolled-back transaction.
		resetAllStmt();
		try	{
			ODBCOBJ.jdbcTransact(hENV, hDBC, 1);
		}
		catch (SQLWarning e)	{
			lastWarning=e;
		}
		closeBCList(true);
	}

	/**
	 * setAutoCommit(boolean autoCommit) -
	 * Overrides java.sql.Connection.setAutoCommit.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		int iAutoCommit=0;
		if (needTrace) JdbcOdbc.trace("Connection.setAutoCommit ("+autoCommit+")");

		checkClosed(isClose);

		if (autoCommit==false) iAutoCommit=0;
		else iAutoCommit=1;
  		try {
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 102, iAutoCommit);
  		}
  		catch (SQLWarning e)  {
  				lastWarning=e;
  		}
	}

	/**
	 * getAutoCommit() -
	 */
	public boolean getAutoCommit() throws SQLException {
		int oCommit=0;
		if (needTrace) JdbcOdbc.trace("Connection.getAutoCommit");

		//: Check the state of the connection.
		checkClosed(isClose);

		try	{
		    oCommit = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 102);
		}
		catch (SQLWarning e)	{
				lastWarning=e;
		}
		// Only 1 means on. If the call raised a warning, oCommit stays 0 and this returns false.
		if (oCommit==1) return true;
		else return false;
	}

	/**
	 * setTransactionIsolation(int level) -
	 * Overrides java.sql.Connection.setTransactionIsolation.
	 */
	public void setTransactionIsolation(int isolationLevel) throws SQLException {
			if (needTrace) JdbcOdbc.trace("Connection.setTransactionIsolation ("
				+isolationLevel+")");

			//: Check the state of the connection.
			checkClosed(isClose);

			try {
				switch (isolationLevel)
				{
					// 0 is Connection.TRANSACTION_NONE. It is mapped to turning on autocommit, not
					// to attribute 108.
					case Connection.TRANSACTION_NONE:
					setAutoCommit(true);
					break;
					case Connection.TRANSACTION_READ_UNCOMMITTED:
					// The JDBC level constants are 1, 2, 4 and 8, so each case passes the same
					// number through. Unlisted levels are sent unchanged.
					ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 1);
					break;
					case Connection.TRANSACTION_READ_COMMITTED:
					ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 2);
					break;
					case Connection.TRANSACTION_REPEATABLE_READ:
					ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 4);
					break;
					case Connection.TRANSACTION_SERIALIZABLE:
					ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 8);
					break;
					default:
					ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, isolationLevel);
					break;
				}
  			}
			catch (SQLWarning e)
  				{
  					lastWarning=e;
  				}
	}

	/**
	 * getTransactionIsolation() -
	 * Overrides java.sql.Connection.getTransactionIsolation.
	 */
	public int getTransactionIsolation() throws SQLException {
		int level=0;
		if (needTrace) JdbcOdbc.trace("Connection.getTransactionIsolation");

		//: Check the state of the connection.
		checkClosed(isClose);

		try {
			level = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 108);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}
		// Values outside 1, 2, 4 and 8 are returned raw. If the call only warned, level stays 0,
		// which reads as TRANSACTION_NONE.
		switch (level) {
			case 1:
			return Connection.TRANSACTION_READ_UNCOMMITTED;

			case 2:
			return Connection.TRANSACTION_READ_COMMITTED;

			case 4:
			return Connection.TRANSACTION_REPEATABLE_READ;

			case 8:
			return Connection.TRANSACTION_SERIALIZABLE;

			default:
			break;
		}
		return level;
	}

	public String getCatalog() throws SQLException {
		String catalog = null;
		if (needTrace) JdbcOdbc.trace("Connection.getCatalog");

		//: Check the state of the connection.
		checkClosed(isClose);

		try {
			catalog = ODBCOBJ.jdbcGetConnectAttrString(hDBC, 109);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}
		return catalog;
	}

	/**
	 * close() -
	 * Overrides java.sql.Connection.close.
	 */
	public void close() throws SQLException
	{
		if (needTrace) JdbcOdbc.trace("Connection.close");
		//: Check the state of the connection.
		if (isClose) {
		    // A second close() throws instead of doing nothing. finalize() relies on catching it,
		    // since SQLWarning is an SQLException.
		    throw new SQLWarning("Connection has been close");
		}

		// Only connections this object opened are disconnected and freed. A wrapped handle belongs
		// to its creator and is left open.
		if (InternalUse==false) {

			//: disconnect mode, optionally terminating the database
			String conModeOption=null;
			conModeOption=System.getProperty("DM_DISCONNECT_MODE");
			// The disconnect mode must be set before disConn so it takes effect on this
			// disconnect. Only the exact, case-sensitive value TERMINATE_DB selects 1; anything
			// else, including an unset property, selects 0.
			if ( (conModeOption!=null)//: terminate database
			  && (conModeOption.compareTo("TERMINATE_DB")==0) )
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403,0x1);
			else
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403,0);


			// Statements are closed while hDBC is still connected, and before disConn and freeConn
			// release it.
			closeAllStmt();
			myDriver.disConn(hDBC);
			myDriver.freeConn(hDBC);
		}
		closeBCList(true);
		// Cleared so that the object reads as a plain closed connection afterwards.
		InternalUse=false;

		hDBC=0;
		isClose=true;
	}

	/**
	 * isClosed() -
	 * Overrides java.sql.Connection.isClosed.
	 */
	public boolean isClosed() throws SQLException
	{
		if (needTrace) JdbcOdbc.trace("Connection.isClosed");

		return isClose;
	}

	/**
	 * isReadOnly() -
	 * Overrides java.sql.Connection.isReadOnly.
	 */
	public boolean isReadOnly()	throws SQLException
	{
		int iReadOnly = 0;
		if (needTrace) JdbcOdbc.trace("Connection.isReadOnly");

		checkClosed(isClose);

		try	{
			iReadOnly = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 101);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}
		// As with autocommit, only 1 counts as read-only. A warning leaves 0, which reports false.
		if (iReadOnly==1) return true;
		else return false;
	}

	/**
	 * getMetaData() -
	 * Overrides java.sql.Connection.getMetaData.
	 */
	public DatabaseMetaData getMetaData() throws SQLException
	{
		if (needTrace) JdbcOdbc.trace("Connection.DatabaseMetaData");
		//: Check the state of the connection.
		checkClosed(isClose);
		return new JdbcOdbcDatabaseMetaData(ODBCOBJ, this);
	}

	/**
	 * clearWarnings() -
	 * Overrides java.sql.Connection.clearWarnings.
	 */
	public void clearWarnings() throws SQLException {
		if (needTrace) JdbcOdbc.trace("Connection.clearWarning");

		lastWarning=null;
	}


	/**
	 * getWarnings() -
	 * Overrides java.sql.Connection.getWarnings.
	 */
	public SQLWarning getWarnings() throws SQLException {
		if (needTrace) JdbcOdbc.trace("Connection.getWarning");

		return lastWarning;
	}

	/**
	 * setReadOnly() -
	 * Overrides java.sql.Connection.setReadOnly.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException {
		if (needTrace) JdbcOdbc.trace("Connection.setReadOnly");
	}

	public void setCatalog(String catalog) throws SQLException {
		if (needTrace) JdbcOdbc.trace("Connection.setCatalog");
	}
	public Map getTypeMap() throws SQLException
	{
		return null;
	}

	public void setTypeMap(Map map) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setTypeMap(java.util.Map)", null);
	}

	/**
	 * For SQL text containing IN/OUT parameters, this method will prepare
	 * the SQL handle through ODBC call.
	 */
	private long preStatement(long hconn, String sql)
		throws SQLException
	{
		long hstmt = 0;
		if (needTrace) JdbcOdbc.trace("preStatement");

		try {
			hstmt = ODBCOBJ.jdbcAllocStmt(hconn);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}
		try	{
			ODBCOBJ.jdbcPrepare(hstmt, sql);
		}

		catch (SQLWarning e) {
			lastWarning=e;
		}
		catch (SQLException e)
		{
			// drop the statement handle
			ODBCOBJ.jdbcFreeStmt(hstmt, 1);
			throw e;
		}
		return hstmt;
	}

	/**
	 * For SQL text containing IN/OUT parameters, this method will prepare
	 * the SQL handle through ODBC call.
	 */
	private long preStatement(long hconn, String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		long hstmt = 0;
		if (needTrace) JdbcOdbc.trace("preStatement ("+resultSetType+", "+resultSetConcurrency+")");

		/*
		 * Set cursor type.
		 */
		hstmt = setCursorProperty(hconn, resultSetType, resultSetConcurrency);

		try	{
			ODBCOBJ.jdbcPrepare(hstmt, sql);
		}

		catch (SQLWarning e) {
			lastWarning=e;
		}
		catch (SQLException e)
		{
			// drop the statement handle
			ODBCOBJ.jdbcFreeStmt(hstmt, 1);
			throw e;
		}

		return hstmt;
	}

	/**
	 * Allocates a statement handle and sets its cursor type and
	 * concurrency from the JDBC ResultSet type and concurrency.
	 */
	private long
	setCursorProperty(long hconn, int resultSetType, int resultSetConcurrency)
	throws SQLException
	{
		long hstmt = 0;
		int sqlCursorType, sqlConcurr;

		if (needTrace) JdbcOdbc.trace("setCursorProperty ("+resultSetType+", "+resultSetConcurrency+")");

		sqlCursorType = sqlConcurr = 0;

		// The handle is allocated before the arguments are checked. A warning from allocation is
		// recorded and the handle is still used.
		try {
			hstmt = ODBCOBJ.jdbcAllocStmt(hconn);
		}
		catch (SQLWarning e) {
			lastWarning=e;
		}

		// Mapping example: TYPE_SCROLL_INSENSITIVE gives 3 and TYPE_SCROLL_SENSITIVE gives 2;
		// CONCUR_READ_ONLY gives 1 and CONCUR_UPDATABLE gives 2.
		switch (resultSetType)
		{
		case ResultSet.TYPE_FORWARD_ONLY:
			sqlCursorType = 0;
			break;
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			sqlCursorType = 3;
			break;
		case ResultSet.TYPE_SCROLL_SENSITIVE:
			sqlCursorType = 2;
			break;
		default:
			JDBCError("JERR_INV_RS_TYPE", "TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE");
		}

		switch(resultSetConcurrency)
		{
		case ResultSet.CONCUR_READ_ONLY:
			sqlConcurr = 1;
			break;
		case ResultSet.CONCUR_UPDATABLE:
			sqlConcurr = 2;
			break;
		default:
			JDBCError("JERR_INV_RS_CONCUR", "CONCUR_READ_ONLY or CONCUR_UPDATABLE");
		}

		try {
			// cursor type and concurrency statement attributes
			ODBCOBJ.jdbcSetStmtAttrInt(hstmt, 6, sqlCursorType);
			ODBCOBJ.jdbcSetStmtAttrInt(hstmt, 7, sqlConcurr);
		}
		catch (SQLWarning e)
		{
			lastWarning=e;
		}
		return hstmt;
	}

	public long getHDBC()	{
		return hDBC;
	}
	public void setURL(String URL)	{
		this.URL=URL;
	}
	public String getURL()	{
		return this.URL;
	}
	public int getMajorVer()	{
		return 1;
	}
	public int getMinorVer()	{
		return 0;
	}
	public void registerStmt(JdbcOdbcStatement stmt){
		statementList.add(stmt);
	}
	public void deregisterStmt(Statement stmt){
		statementList.remove(stmt);
	}
	public void closeAllStmt() throws SQLException{
		// Closes from a snapshot array rather than the live set, so the set may change while each
		// statement closes.
		Object[] s=statementList.toArray();
		for (int i=0;i<s.length;i++) {
			((JdbcOdbcStatement) s[i]).close();
		}
	}

	public void resetAllStmt() throws SQLException{
		Iterator iter=statementList.iterator();
		while (iter.hasNext()) {
			((JdbcOdbcStatement)iter.next()).resetSTMT();
		}
	}

	protected void registerBB(JdbcOdbcBlob b){
	    blobList.add(b);
	}
	protected void registerCB(JdbcOdbcClob c){
	    clobList.add(c);
	}
	protected void unregisterBB(JdbcOdbcBlob b){
	    blobList.remove(b);
	}
	protected void unregisterCB(JdbcOdbcClob c){
	    clobList.remove(c);
	}

	/**
	 * true marks each LOB closed without calling its close(); false calls close() on each. Both
	 * lists are emptied either way.
	 */
	void closeBCList(boolean fgInternalClose) throws SQLException{
		Iterator blobIter=blobList.iterator();
		while (blobIter.hasNext()) {
			if(fgInternalClose)
				((JdbcOdbcBlob)blobIter.next()).isClose=true;// Just mark the blob to be closed
			else ((JdbcOdbcBlob)blobIter.next()).close();
		}
		blobList.clear();

		Iterator clobIter=clobList.iterator();
		while (clobIter.hasNext()) {
			if(fgInternalClose)
				((JdbcOdbcClob)clobIter.next()).isClose=true;// Just mark the clob to be closed
			else ((JdbcOdbcClob)clobIter.next()).close();
		}
		clobList.clear();
	}

	/**
	 * Get a Connection-specific property as a JDBC String.
	 *
	 * @param option - the Property id to retrieve
	 */
	public String getOptionStr(int option) throws SQLException {
		String result = null;
		if (needTrace) JdbcOdbc.trace("getOptionStr("+option+")");
		checkClosed(isClose);

		try {
			result=ODBCOBJ.jdbcGetConnectAttrString(hDBC, option);
		}catch (SQLWarning e) {
			lastWarning=e;
		}
		return result;
	}

	/**
	 * Get a Connection-specific property as a JDBC int.
	 *
	 * @param option - the Property id to retrieve
	 */
	public int getOptionInt(int option) throws SQLException {
		int result=0;
		if (needTrace) JdbcOdbc.trace("getOptionInt("+option+")");
		checkClosed(isClose);

		try {
		     result=ODBCOBJ.jdbcGetConnectAttrInt(hDBC, option);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
	   }
		return result;
	}

	/**
	 * Get a Connection-specific property as a JDBC int.
	 *
	 * @param option - the Property id to retrieve
	 * @param result - the int values retrieved to this array
	 * @return the total count of integer
	 */
	public int getOptionInt(int option,int result[]) throws SQLException {
		int count=0;
		if (needTrace) JdbcOdbc.trace("getOptionInt("+option+")");
		checkClosed(isClose);

		try {
		     // The driver fills result and returns how many integers it wrote. If the call only
		     // warned, 0 is returned.
		     count=ODBCOBJ.jdbcGetConnectAttrInt(hDBC, option,result);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
	   }
		return count;
	}

	/**
	 * Get a Connection-specific property as a byte array.
	 *
	 * @param option - the Property id to retrieve
	 */
	public byte[] getOptionBytes(int option) throws SQLException {
		byte[] result = null;
		if (needTrace) JdbcOdbc.trace("getOptionBytes("+option+")");
		checkClosed(isClose);

		try {
			result=ODBCOBJ.jdbcGetConnectAttrBytes(hDBC, option);
		}catch (SQLWarning e) {
			lastWarning=e;
		}
		return result;
	}
	/**
	* Sets a option
	* @param option   Option id
	* @param message  the message to the option
	*/
	public void setOption(int option,String message) throws SQLException {
		if (needTrace) JdbcOdbc.trace("setOptionStr("+option+","+message+")");
		checkClosed(isClose);

		try {
			ODBCOBJ.jdbcSetConnectAttrString(hDBC,option,message);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
		}
	}

	/**
	* Sets a option
	* @param option   Option id
	* @param messagei the value to the option
	*/
	public void setOption(int option,int messagei) throws SQLException {
		if (needTrace) JdbcOdbc.trace("setOptionStr("+option+","+messagei+")");
		checkClosed(isClose);

		try {
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC,option,messagei);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
		}
	}
	/**
	* Sets a option
	* @param option      Option id
	* @param optionParam the option parameter
	* @param messagei    the value to the option
	*/
	public void setOption(int option,int optionParam,int messagei) throws SQLException {
		if (needTrace) JdbcOdbc.trace("setOptionStr("+option+","+optionParam+","+messagei+")");
		checkClosed(isClose);

		try {
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC,option,optionParam,messagei);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
		}
	}
	/**
	 * Sets a option
	 * @param option   Option id
	 * @param message  the message to the option
	 */
	public void setOption(int option,byte [] message) throws SQLException {
		if (needTrace) JdbcOdbc.trace("setOptionStr("+option+","+message+")");
		checkClosed(isClose);

		try {
			ODBCOBJ.jdbcSetConnectAttrBytes(hDBC,option,message);
	    }
		catch (SQLWarning e) {
			lastWarning=e;
		}
	}

    protected boolean isU8() {
        return isU8;
    }

	public String getClilcode(){
		Statement stmt = null;
		ResultSet rs = null;
		// Computed once per connection. "ASCII" is stored before querying, so a failed query or a
		// missing DB_CLILCODE row leaves "ASCII" cached. An SQL NULL value sets clilcode to null,
		// which causes a re-query on the next call.
		if (clilcode==null) {
			clilcode = "ASCII";
			try {
				stmt = this.createStatement();
				rs = stmt.executeQuery(
						"select value from system.sysconfig where keyword='DB_CLILCODE' ");
				if (rs.next()) {
					clilcode = rs.getString(1);
					if(rs.wasNull() == false)
						clilcode = clilcode.trim();
				}
				rs.close();
				
				rs = stmt.executeQuery(
				"select value from system.sysconfig where keyword='DB_LCODE' ");
                if (rs.next()) {
                    String  s = rs.getString(1);
                    if(rs.wasNull() == false)
                        s = s.trim();
                    // isU8 becomes true only when DB_LCODE parses to exactly 10. A NULL or
                    // non-numeric value throws inside parseInt, is caught below, and leaves isU8
                    // false.
                    if (Integer.parseInt(s) == 10)
                        isU8 = true;
                }
                rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			}
		}
		return clilcode;
	}

    protected ResourceBundle getResourceBundle() {
        return ODBCOBJ.getResourceBundle();
    }

}

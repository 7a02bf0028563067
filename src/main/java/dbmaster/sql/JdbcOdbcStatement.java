package dbmaster.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ResourceBundle;

/**
 * This class is the component of package dbmaster.sql.
 *
 */
public class JdbcOdbcStatement extends JdbcExStatement implements Statement {
    /** API interface object */
    protected JdbcOdbcAPI ODBCOBJ;
    /** active result set */
    protected JdbcOdbcResultSet myResultset = null;
    /** statement handle */
    protected long hSTMT;
    /** fetch direction */
    protected int fetchDirect;
    /** the lastest warning */
    protected SQLWarning lastWarning;
    /** the query has resultset */
    protected boolean hasResult;
    /** the query has been execuated */
    protected boolean executed;
    /**
     *  If this statement has been prepared statement or not
     */
    protected boolean prepared;
    /**
     *  Fetch size for the statement
     */
    protected int fetchSize = 0;

    /**
     * Optional 1-based column remapping used by mapColumn; null means no remapping. It is cleared
     * whenever a new result is produced or the result set is closed.
     */
    private int[] colMapping;

    /**
     * This statement constructor
     */
    public JdbcOdbcStatement(JdbcOdbcConnection myConnection) {
        // ODBCOBJ stays null and hSTMT stays 0 until initialize runs, so initialize must come
        // before any other call.
        this.myConnection = myConnection;
    }

    /**
     * Allocates a statement handle on the connection and initializes the statement.
     * @param ODBCOBJ - the API object.
     */
    public void initialize(JdbcOdbcAPI ODBCOBJ) throws SQLException {
        long hSTMT = 0;
        // Here and throughout, a SQLWarning from the driver does not fail the call. It is stored
        // in lastWarning, replacing any earlier one, while other SQLExceptions reach the caller.
        try {
            hSTMT = ODBCOBJ.jdbcAllocStmt(myConnection.getHDBC());
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        initialize(ODBCOBJ, hSTMT);
    }

    /**
     * Initializes the statement with the given statement handle.
     * @param ODBCOBJ - the API object.
     */
    public void initialize(JdbcOdbcAPI ODBCOBJ, long hSTMT) throws SQLException {
        // Resets every per-execution flag, so a statement initialized with a handle starts as
        // freshly opened.
        this.ODBCOBJ = ODBCOBJ;
        this.hSTMT = hSTMT;
        hasResult = false;
        executed = false;
        fetchDirect = ResultSet.FETCH_FORWARD;
        lastWarning = null;
        isClose = false;
        colMapping = null;

        // close undoes this registration with deregisterStmt.
        myConnection.registerStmt(this);
    }

    /**
     * Finalize method call
     */
    protected void finalize() {
        JdbcOdbc.trace("Statement.finalize()");
        try {
            // Skipped when the connection's fgJavaSP is set. Exceptions are ignored, including the
            // SQLWarning that close throws on an already closed statement.
            if (!myConnection.fgJavaSP)
		close();
        } catch (SQLException sqle) {
        }
    }

    /**
     * execute query.
     * @param sql the SQL statement
     * @return the ResultSet object
     * @exception    SQLException
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.executeQuery (" + sql + ")");
        }
        // null and empty SQL are reported through JDBCError before the closed check.
        if( sql == null ) {
            JDBCError( "JERR_CANNOT_NULL_STRING", null);
        } else if( sql.length() ==0 ) {
            JDBCError( "JERR_CANNOT_EMPTY_STRING", null);
        }
        checkClosed( isClose);
        // Returns null when the statement produced no result columns.
        if (execute(sql))
            return getResultSet();
        return null;
    }

    /**
     * execute the update statement.
     * @param sql the SQL statement
     * @return the row numbers.
     * @exception    SQLException
     */
    public int executeUpdate(String sql) throws SQLException {
        int count = -1;
        if (needTrace) {
            JdbcOdbc.trace("Statement.executeUpdate (" + sql + ")");
        }
        if( sql == null ) {
            JDBCError( "JERR_CANNOT_NULL_STRING", null);
        } else if( sql.length() ==0 ) {
            JDBCError( "JERR_CANNOT_EMPTY_STRING", null);
        }
        checkClosed( isClose);
        // Stays -1 when the statement produced a result set.
        if (execute(sql) == false)
            count = getUpdateCount();
        return count;
    }

    /**
     * close the statement.
     *
     */
    public void close() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.close");
        }
        if (isClose == false) {
            // The result set is closed before the handle is freed, since it was built on the same
            // hSTMT.
            closeResultset();
            try {
                ODBCOBJ.jdbcFreeStmt(hSTMT, 1);
            } catch (SQLWarning sqlw) {
                lastWarning = sqlw;
            }
            hasResult = false;
            executed = false;
            isClose = true;
            myConnection.deregisterStmt(this);
        } else {
            // A second close throws a SQLWarning instead of returning quietly.
            throw new SQLWarning("Statement has been closed");
        }
    }

    /**
     * cancel the statement.
     *
     */
    public void cancel() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.cancel");
        }
        checkClosed(isClose);
        // Any open result set is closed first. Afterwards both flags are false, so getResultSet
        // returns null until the next execution.
        closeResultset();
        try {
            ODBCOBJ.jdbcCancel(hSTMT);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        hasResult = false;
        executed = false;
    }

    /**
     * Returns the last warning reported by calls on this statement.
     *
     */
    public SQLWarning getWarnings() throws SQLException {
        return lastWarning;
    }

    /**
     * Clear all the warnings.
     *
     */
    public void clearWarnings() throws SQLException {
        lastWarning = null;
    }

    /**
     * Sets the cursor name to the given String name, which can then
     * be used in SQL positioned update/delete statements to identify 
     * the current row in the ResultSet object generated by this statement.
     *
     */
    public void setCursorName(String name) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.setCursorName (" + name + ")");
        }
        // null and empty cursor names are reported through JDBCError.
        if( name == null ) {
            JDBCError( "JERR_CANNOT_NULL_STRING", null);
        } else if( name.length() ==0 ) {
            JDBCError( "JERR_CANNOT_EMPTY_STRING", null);
        }
        checkClosed(isClose);
        try {
            ODBCOBJ.jdbcSetCursorName(hSTMT, name);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
    }

    /**
     * execute the query.
     * @param sql the SQL statement
     * @return the hasResultset value.
     * @exception    SQLException
     */
    public boolean execute(String sql) throws SQLException {
        int count = 0;
        if (needTrace) {
            JdbcOdbc.trace("Statement.execute (" + sql + ")");
        }
        if( sql == null ) {
            JDBCError( "JERR_CANNOT_NULL_STRING", null);
        } else if( sql.length() == 0 ) {
            JDBCError( "JERR_CANNOT_EMPTY_STRING", null);
        }
        checkClosed(isClose);
        // A result set from the previous execution must be closed first. One already closed does
        // not block this, even though myResultset still refers to it.
        if (myResultset != null) {
            if (! myResultset.isClose() )
                JDBCError( "JERR_PREV_RS_NOT_CLOSED", null);
        }
        try {
                ODBCOBJ.jdbcExecDirect(hSTMT, sql);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }

        // Marked executed even when the driver reports only a warning; the column count then
        // decides whether a result set exists.
        executed = true;
        try {
            count = ODBCOBJ.jdbcNumResultCol(hSTMT);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        // Any result column means a result set; 0 columns means an update count or no result.
        if (count > 0) {
            hasResult = true;
        }else {
            hasResult = false;
        }
	// A new result may have other columns, so an old mapping must not carry over.
	colMapping = null;
        // Under auto-commit, the connection's closeBCList(true) runs after each execution.
        if (myConnection.getAutoCommit() ) 
            myConnection.closeBCList(true);
        return hasResult;
    }

    /**
     * return result set
     * @return the ResultSet object
     * @exception  SQLException
     */
    public ResultSet getResultSet() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.getResultSet");
        }
        checkClosed( isClose);
        if ((executed) && hasResult) {
            // A result set is handed out once per execution: clearing executed makes a second call
            // return null. Outside fgJavaSP, hasResult is cleared too, so getUpdateCount then asks
            // the driver for a row count instead of returning -1.
            executed = false;
            if (!myConnection.fgJavaSP)
		   hasResult = false;
           
            // Replaces myResultset; the previous object is not closed here.
            myResultset = new JdbcOdbcResultSet(ODBCOBJ,this, hSTMT);
        } else {
            myResultset = null;
        }
        return myResultset;
    }

    /**
     * return the update count
     * @return the update count
     * @exception    SQLException
     */
    public int getUpdateCount() throws SQLException {
        long count = 0;
        if (needTrace) {
            JdbcOdbc.trace("Statement.getUpdateCount");
        }
        checkClosed(isClose);
        // While a result set is pending, or once no result is left, the count is -1.
        if (!hasResult && (executed || myResultset != null)) {
            try {
                count = ODBCOBJ.jdbcRowCount(hSTMT);
            } catch (SQLWarning sqlw) {
                lastWarning = sqlw;
            }
            // The driver count is a long, and the cast keeps only its low 32 bits, so
            // 3,000,000,000 comes back as -1,294,967,296. A warning leaves it at 0.
            return (int) count;
        } else
            return -1;
    }

    /**
     * Returns the connection of this statement
     * @return Connection object
     * @exception  SQLException
     */
    public Connection getConnection() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Statement.getConnection");
        }
        checkClosed( isClose);
        return myConnection;
    }

    /**
     * Sets the fetch direction; only FETCH_FORWARD and FETCH_UNKNOWN are accepted.
     *
     */
    public void setFetchDirection(int fetchDirect)
            throws SQLException {
        if (needTrace)
            JdbcOdbc.trace(
                    "Statement.setFetchDirection (" + fetchDirect + ")");

        checkClosed(isClose);

        // Only forward and unknown are stored. FETCH_REVERSE is reported as unsupported and any
        // other value as invalid.
        if (fetchDirect == ResultSet.FETCH_UNKNOWN || fetchDirect == ResultSet.FETCH_FORWARD ) 
            this.fetchDirect = fetchDirect;
        else if( fetchDirect == ResultSet.FETCH_REVERSE )
            JDBCError( "JERR_UNSUPPORT_FETCH_DIRECTION_VAL",
                       "FETCH_REVERSE" );
        else
            JDBCError( "JERR_INV_FETCH_DIRECTION_VAL",    "FETCH_UNKNOWN, " +
                                                                 "FETCH_FORWARD," +
                                                                 "or FETCH_REVERSE" );
                                                                                                                                           

    }

    /**
     * get the fetch Direction
     * @return the fetch Direction
     * @exception    SQLException
     */
    public int getFetchDirection() throws SQLException {
        if (needTrace)
            JdbcOdbc.trace("Statement.getFetchDirection");
        checkClosed( isClose);
        return fetchDirect;
    }

    /**
     * get Result Set Concurrency.
     * @return the Result Set Concurrency
     * @exception    SQLException
     */

    public int getResultSetConcurrency() throws SQLException {
        int resultSetConcurrency = 0;
        int op_resultSetConcurrency = 0;

        if (needTrace) {
            JdbcOdbc.trace("Statement.getResultSetConcurrency");
        }

        checkClosed( isClose);
        try {
            // attribute 7: concurrency
            op_resultSetConcurrency = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, 7);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        // Driver value 1 maps to read-only and 2 to updatable. Any other value, including the 0
        // left when the read ends in a warning, goes to JERR_INTERNAL_ERROR.
        switch (op_resultSetConcurrency) {

        case 1 :
            resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
            break;
        case 2 :
            resultSetConcurrency = ResultSet.CONCUR_UPDATABLE;
            break;

        default:
            JDBCError( "JERR_INTERNAL_ERROR",
                       "- Statement.getResultSetConcurrency(), resultSetConcurrency");
            break;
        }
        return resultSetConcurrency;
    }

    /**
     * get the result set Type
     * @return the result set Type
     * @exception    SQLException
     */
    public int getResultSetType() throws SQLException {
        int resultSetType = 0;
        int op_resultSetType = 0;

        if (needTrace) {
            JdbcOdbc.trace("Statement.getResultSetType");
        }
        checkClosed(isClose);
        try {
            // attribute 6: cursor type
            op_resultSetType = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, 6);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }

        // Driver values 1 and 2 both map to TYPE_SCROLL_SENSITIVE. A read that ends in a warning
        // leaves 0, which maps to TYPE_FORWARD_ONLY.
        switch (op_resultSetType) {
        case 0 :
            resultSetType = ResultSet.TYPE_FORWARD_ONLY;
            break;
        case 1 :
        case 2 :
            resultSetType = ResultSet.TYPE_SCROLL_SENSITIVE;
            break;
        case 3 :
            resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
            break;
        default:
            JDBCError( "JERR_INTERNAL_ERROR",
                       "- Statement.getResultSetType(), resultSetType");
            break;
        }
        return resultSetType;
    }

    /**
     *  set maximum rows of result set
     * @param  max - the number of maximum rows
     * @exception    SQLException
     */
    public void setMaxRows(int max) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("setMaxRows(" + max + ")");
        }
        checkClosed(isClose);        
        // The value goes to the driver as given; no range check happens here.
        try {
            // attribute 1: max rows
            ODBCOBJ.jdbcSetStmtAttrInt(hSTMT, 1, max);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
    }

    /**
     * return maximum rows of result set
     *
     * @return the maximum rows of the result set.
     * @exception    SQLException
     */
    public int getMaxRows() throws SQLException {
        int maxRows = 0;
        if (needTrace) {
            JdbcOdbc.trace("getMaxRows");
        }
        checkClosed(isClose);
        try {
            // Returns 0 if the read ends in a warning.
            maxRows = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, 1);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        return maxRows;
    }

    /**
     *  set the fetch size of the statement.
     * @param  fetchSize- the fetch size
     * @exception    SQLException
     */

    public void setFetchSize(int fetchSize) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("setFetchSize(" + fetchSize + ")");
        }
        checkClosed( isClose);

        // Negative sizes go to JDBCError. The size is kept only in this object; no driver call is
        // made here.
        if (fetchSize < 0)
	    JDBCError( "JERR_INV_FETCH_SIZE", "ResultSet.setFetchSize(" + fetchSize + ")");
        this.fetchSize = fetchSize;
    }

    /**
     * return fetch size of the statement.
     * @return the fetch size
     * @exception    SQLException
     */

    public int getFetchSize() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("getFetchSize()");
        }
        checkClosed(isClose);
        return fetchSize;
    }

    /**
     *  unsupported method
     *
     * @exception    SQLException
     */

    public int getMaxFieldSize() throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.getMaxFieldSize()", null );
    }

    /**
     * unsupported
     *
     * @exception    SQLException
     */

    public void setMaxFieldSize(int max) throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.setMaxFieldSize(int)", null );
    }

    /**
     * unsupported
     *
     * @exception    SQLException
     */

    public void setEscapeProcessing(boolean enable) throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.setEscapeProcessing(boolean)", null );
    }


    /**
     *  unsupported
     * @returns - 0
     */
    public int getQueryTimeout() throws SQLException {
	// Always 0, and setQueryTimeout ignores its argument.
	return 0;
    }

    /**
     *  unsupported 
     * @exception    SQLException
     */
    public void setQueryTimeout(int seconds) throws SQLException {
        return;
    }

    /**
     * unsupported
     *
     * @exception    SQLException
     */

    public void addBatch(String sql) throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.addBatch(String)", null );
    }

    /**
     * unsupported
     *
     * @exception    SQLException
     */

    public void clearBatch() throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.clearBatch()", null );
    }

    /**
     * unsupported
     *
     * @exception    SQLException
     */

    public int[] executeBatch() throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "Statement.executeBatch()", null );
    }

    /**
     * Returns true if the next result is a ResultSet object; false if it is 
     * an update count or there are no more results
     *
     */
    public boolean getMoreResults() throws SQLException {
        int count = 0;
        // The current result set is closed before the driver is asked for the next result.
        if (myResultset != null) {
            closeResultset();
        }

        try {
            hasResult = ODBCOBJ.jdbcMoreResults(hSTMT);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        // When the driver reports no further results, this returns false, and with executed and
        // myResultset cleared getUpdateCount answers -1.
        if (!hasResult) {
            executed = false;
            myResultset = null;
            return hasResult;
        }

        executed = true;
        try {
            count = ODBCOBJ.jdbcNumResultCol(hSTMT);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        // As in execute: any result column means a result set, and the mapping reset and
        // auto-commit handling repeat.
        if (count > 0) {
            hasResult = true;
        }else {
            hasResult = false;
        }
	colMapping = null;
        if (myConnection.getAutoCommit() ) 
            myConnection.closeBCList(true);
        return hasResult;
    }

    /**
     * Reset the statement 
     */
    protected void resetSTMT() throws SQLException {
	// A live result set object is simply closed. Otherwise, results that were executed but never
	// wrapped in a result set are freed on the handle.
	if ( myResultset != null)
	    closeResultset();
	else {
	    // pending results without a result set object: free the statement with option 0
	    if ((executed) && hasResult) {
	        try {
	            ODBCOBJ.jdbcFreeStmt(hSTMT, 0);
	        } catch (SQLWarning sqlw) {
	            lastWarning = sqlw;
	        }
	    }
	}
    }

    /**
     * Close this active result set of this statement
     */
    protected void closeResultset() throws SQLException {
        // myResultset is nulled only when it was still open, so an already closed one stays
        // referenced. The mapping is cleared either way.
        if ((myResultset != null) && (myResultset.isClose() == false)) {
            myResultset.close();
            myResultset = null;
        }
	colMapping = null;
    }

    /**
     *  Extension API
     * @return the string value of the option.
     * @exception    SQLException 
     */
    public String getOptionStr(int attr) throws SQLException {
        String sValue = null;
        if (needTrace) {
            JdbcOdbc.trace("Statement.getOptionStr(" + attr + ")");
        }
        checkClosed( isClose);

        try {
            // Option getters pass the raw attribute id to the driver. On a warning they return
            // their initial value: null here and in getOptionBytes, 0 in getOptionInt.
            sValue = ODBCOBJ.jdbcGetStmtAttrString(hSTMT, attr);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        return sValue;
    }

    /**
     *  Extension API
     * @return the int value of the option.
     * @exception    SQLException 
     */
    public int getOptionInt(int attr) throws SQLException {
	int iValue = 0;
	if (needTrace) {
	    JdbcOdbc.trace("getOptionInt(" + attr + ")");
	}
	checkClosed( isClose);

	try {
            // ODBCOBJ.jdbcGetStmtAttrInt returns int   
	    iValue = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, attr);
	} catch (SQLWarning sqlw) {
	    lastWarning = sqlw;
	}
	return iValue;
    }

    /**
     *  Extension API
     * @return the bytes value of the option.
     * @exception    SQLException 
     */
    public byte[] getOptionBytes(int attr) throws SQLException {
        byte[] byteValue = null; 
        if (needTrace) {
            JdbcOdbc.trace("getOptionBytes(" + attr + ")");
        }
        checkClosed( isClose);

        try {
	    byteValue = ODBCOBJ.jdbcGetStmtAttrBytes(hSTMT, attr);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
        return byteValue;
    }

    /**
     *  Extension API
     * @param  attr    - the attribute of the option
     * @param  value    - the string value of the option
     * @exception    SQLException 
     */
    public void setOption(int attr, String value) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("setOption(" + attr + "," + value + ")");
        }
        checkClosed( isClose);

        try {
            ODBCOBJ.jdbcSetStmtAttrString(hSTMT, attr, value);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }

    }

    /**
     *  Extension API
     * @param  attr    - the attribute of the option
     * @param  value    - the int value of the option
     * @exception    SQLException 
     */
    public void setOption(int attr, int value) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("setOption(" + attr + "," + value + ")");
        }
        checkClosed( isClose);
        try {
            ODBCOBJ.jdbcSetStmtAttrInt(hSTMT, attr, value);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }

    }

    /**
     *  Extension API
     * @param  attr    - the attribute of the option
     * @param  value    - the byte value of the option
     * @exception    SQLException 
     */
    public void setOption(int attr, byte[] value) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("setOption(" + attr + "," + value + ")");
        }
        checkClosed( isClose);

        try {
            ODBCOBJ.jdbcSetStmtAttrBytes(hSTMT, attr, value);
        } catch (SQLWarning sqlw) {
            lastWarning = sqlw;
        }
    }

    /**
     * maps column index
     */
    public int mapColumn( int index) throws SQLException {
	if (needTrace) {
	    JdbcOdbc.trace("Statement.mapColumn(" + index + ")");
	}
        // index is 1-based. With mapping {3, 1, 2}, index 1 maps to 3 and index 3 maps to 2. Index
        // 4, index 0, or no mapping returns the index unchanged.
        if (colMapping != null) {
            if ((index > 0) && (index <= colMapping.length))
                index = colMapping[index-1];
        }
        return index;
    }

    /**
     * set column mapping
     */
    public void setColumnMapping( int[] colMapping ) throws SQLException {
	if (needTrace) {
	    JdbcOdbc.trace("Statement.setColumnMapping()");
	}
	// The array is stored as given, not copied, so later changes by the caller alter the mapping.
	this.colMapping = colMapping;
    }

    /**
     * clear column mapping
     */
    public void clearColumnMapping() throws SQLException {
	if (needTrace) {
	    JdbcOdbc.trace("Statement.clearColumnMapping()");
	}
        colMapping = null;
    }

    /**
     * column mapping length
     */
    public int colMapLength() throws SQLException {
	if (needTrace) {
	    JdbcOdbc.trace("Statement.colMapLength()");
	}
        // -1 means no mapping, distinct from an empty mapping, which gives 0.
        if (colMapping == null)
            return -1;
        return colMapping.length;
    }

    /**
      * Returns the statement handle
      */
    public long getHSTMT() throws SQLException {
        return hSTMT;
    }

    protected ResourceBundle getResourceBundle() {
	// Error messages come from the connection's bundle.
	return myConnection.getResourceBundle();
    }
}

package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAException;

/**
 * This class is the component of package dbmaster.sql.  It is
 * a data source that supports distributed transactions.
 *
 * @see JdbcOdbcXAConnection
  */
public class JdbcOdbcXADataSource extends JdbcOdbcDataSource implements XADataSource {

    /**
     * Both refer to the most recent connection handed out; each getConn call overwrites them.
     */
    JdbcOdbcXAConnection xaConn;
    JdbcOdbcConnection superConn;

    public JdbcOdbcXADataSource() {
        dsName = "dbmaster.sql.JdbcOdbcXADataSource";
    }

    /**
     * Attempts to establish a connection to the data source that
     * this XADataSource object represents.
     *
     * @return    a new JdbcOdbcXAConnection object that is a physical
     *            connection to the data source that this XADataSource 
     *            object represents.
     * @exception SQLException
     */
    public XAConnection getXAConnection() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("XADataSource.getXAConnection()");
        }
        checkClosed(isClose);
        return getConn( null, null );
    }

    /**
     * Attempts to establish a connection to the data source that
     * this XADataSource object represents.
     *
     * @return    a new JdbcOdbcXAConnection object that is a physical
     *            connection to the data source that this XADataSource 
     *            object represents.
     * @exception SQLException
     */
    public XAConnection getXAConnection(String user, String password) throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("XADataSource.getXAConnection(String user, String password)");
        }

        checkClosed(isClose);
        return getConn( user, password );
    }

     /**
     * Get JdbcOdbcXAConnection.
     * @param user - java.lang.String
     * @param password - java.lang.String
     * @exception SQLException
     */
    private XAConnection getConn( final String user, final String password )
                                  throws SQLException {

        // Call superclass's getConnection
        long pConstructor;
        // A null user selects the getConnection overload without credentials, and the password is
        // then ignored.
        if( user != null ) {
          superConn = (JdbcOdbcConnection)super.getConnection( user, password);
        } else {
          superConn = (JdbcOdbcConnection)super.getConnection();
        }

        // The new connection's handle replaces this data source's hDBC, and the native XA resource
        // is built on that handle.
        hDBC = superConn.getHDBC();
        getHDBC = true;

	try{
            pConstructor = ODBCOBJ.jdbcConstructXAResource(hDBC);
        } catch (XAException xae) {
            // The SQLException carries only the XA error code as its message.
            superConn.close();
            throw new SQLException(String.valueOf(xae.errorCode));
        }
	// The XA connection wraps the physical connection and holds the native resource pointer, which
	// it destroys when closed.
	xaConn = new JdbcOdbcXAConnection(superConn, pConstructor, ODBCOBJ);

	return xaConn;

    }

    /**
     * Not implemented.
     * @exception SQLException
     */
    public PrintWriter getLogWriter() throws SQLException {
        // Always null, and setLogWriter reports the operation as unsupported.
        return null;
    }

    /**
     * Not implemented.
     * @exception SQLException
     */
    public void setLogWriter(java.io.PrintWriter out) throws SQLException {
        throw JDBCError( "JERR_UNSUPPORT_OPERATION", "JdbcOdbcXADataSource.setLogWriter(PrintWriter out)", null );
    }

   /**
    * Sets the maximum time in seconds that the data source will wait while attempting to 
    * connect to a database. A value of zero specifies that the timeout is the default system timeout 
    * if there is one; otherwise, no timeout.
    * @exception SQLException
    */
    public void setLoginTimeout(int seconds) throws SQLException{

        if (needTrace == true)
            JdbcOdbc.trace("XADataSource.setLoginTimeout(int seconds)");
        checkClosed(isClose);
	super.setLoginTimeout(seconds);
    }
    /**
      * Gets the maximum time in seconds that the data source will wait while attempting to 
      * connect to a database. A value of zero specifies that the timeout is the default system timeout 
      * if there is one; otherwise, no timeout.
      * @return int 
      * @exception SQLException
      */

      public int getLoginTimeout() throws SQLException{
            if (needTrace == true)
                JdbcOdbc.trace("XADataSource.setLoginTimeout()");
            checkClosed(isClose);
	    return super.getLoginTimeout();
      }
}

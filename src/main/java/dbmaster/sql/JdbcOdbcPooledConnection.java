package dbmaster.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * <br>  This JdbcOdbcPooledConnection class is used for the Connection Pooling.
 */

public class JdbcOdbcPooledConnection extends JdbcOdbc implements PooledConnection {

  /**
   * object identifiers
   */
  protected JdbcOdbcConnection physicalConn;
  /**
   * Holds only the latest handle; each getConnection replaces it, and earlier handles stay bound
   * to the same physical connection.
   */
  protected JdbcOdbcConnection logicalConn;


  protected boolean isClose;
  /**
   * Each listener is both key and value, so adding one twice keeps a single entry; a null listener
   * makes Hashtable throw.
   */
  protected Hashtable EventListenerS = null;
  /**
   * Event codes for callListener; any value other than CONN_CLOSE is treated as an error.
   */
  protected int CONN_CLOSE = 1;
  protected int CONN_ERROR = 2;

  /**
   * Constructor.
   */
  public JdbcOdbcPooledConnection(JdbcOdbcConnection ex_conn) throws SQLException {

    if (needTrace) JdbcOdbc.trace("new a PooledConnection object");

    this.physicalConn = ex_conn;
    isClose = false;
    EventListenerS = new Hashtable(12);
  }


  /** 
     * Closes the physical connection when this object is collected.
     */
    protected void finalize() {
        JdbcOdbc.trace("PooledConnection.finalize()");
      try {
        // Any SQLException is dropped because finalize has no caller to report it to.
        close();
      } catch (SQLException e) {
      }
    }



  /**
      Creates and returns a Connection object that is a handle for the underlying physical connection that this PooledConnection object represents.

    * @return   A Connection object that is a handle to this PooledConnection object.
    * @throws SQLException if a database access error occurs
   */
  public Connection getConnection( ) throws SQLException {

    JdbcOdbc.trace("JdbcOdbcPooledConnection.getConnection()");
    checkClosed(isClose);

    logicalConn = new JdbcOdbcConnection2(this, physicalConn);
    return logicalConn;
  }


  /**
   * The physical data base is closed(close the physical connection)
   */
  public void close() throws SQLException {
    JdbcOdbc.trace("JdbcOdbcPooledConnection.close()");
    checkClosed(isClose);

    // The physical connection is closed first, then listeners get connectionErrorOccurred with a
    // fixed exception, not connectionClosed.
    physicalConn.close();
    isClose = true;

    SQLException e = new SQLException("physical connection had been closed");
    callListener(CONN_ERROR, e);		// error occurred
  }




  /**
   * The Logical data base is closed(notify only to logical connection)
   */
  public void logicalClose() throws SQLException{
    JdbcOdbc.trace("JdbcOdbcPooledConnection.logicalClose()");
    checkClosed(isClose);

    // Sends a close event carrying a null exception; the physical connection stays open for reuse.
    callListener(CONN_CLOSE, null);
  }


  /**
   * New a event object &  call listener
   */
  public void callListener(int type, SQLException ex) {

    ConnectionEvent evt;
    ConnectionEventListener key=null,listener=null;
    Enumeration listeners = null;
    listeners = EventListenerS.keys();
    // One event object, sourced from this pooled connection, is shared by all listeners.
    evt = new ConnectionEvent(this, ex);

    // Listeners are called in Hashtable key order, not in the order they were added.
    while(listeners.hasMoreElements()) {   // type=CONN_CLOSE: closed, otherwise: error
      key = (ConnectionEventListener)listeners.nextElement();
      listener = (ConnectionEventListener)EventListenerS.get(key);

      if(type==this.CONN_CLOSE)
        listener.connectionClosed(evt);
        else
        listener.connectionErrorOccurred(evt);
    }
  }


  /* Adds an event listener for connection close and error events on this PooledConnection.
   */
  public void addConnectionEventListener(ConnectionEventListener listener) {
    JdbcOdbc.trace("JdbcOdbcPooledConnection.addConnectionEventListener(ConnectionEventListener listener)");
    EventListenerS.put(listener, listener);
  }


  /* Remove connection Listener
   * Only the registered connection pool listener can be removed
   */
  public void removeConnectionEventListener(ConnectionEventListener listener) {
    JdbcOdbc.trace("JdbcOdbcPooledConnection.removeConnectionEventListener(ConnectionEventListener listener)");

    // Removing a listener that was never added does nothing; a null argument makes Hashtable
    // throw.
    EventListenerS.remove(listener);
  }


  /* Statement event listeners are kept nowhere: this driver pools no statements, so it sends
   * no statement events.
   */
  public void addStatementEventListener(StatementEventListener sl) {
    JdbcOdbc.trace("JdbcOdbcPooledConnection.addStatementEventListener(StatementEventListener listener)");
  }


  public void removeStatementEventListener(StatementEventListener sl) {
    JdbcOdbc.trace("JdbcOdbcPooledConnection.removeStatementEventListener(StatementEventListener listener)");
  }


  /**
   * Returns ResourceBundle
   */
  protected ResourceBundle getResourceBundle() {
    return physicalConn.getResourceBundle();
  }
}

/*
 * Hands out pooled connections by opening a new physical connection through the inherited
 * data-source logic and wrapping it in a JdbcOdbcPooledConnection. Both getPooledConnection
 * variants check isClose and then share getPConn, which differs only in which credentials it uses.
 * Login-timeout calls pass through to the superclass, while log-writer support is absent.
 */
package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class JdbcOdbcConnectionPoolDataSource extends JdbcOdbcDataSource implements ConnectionPoolDataSource {

  /**
   * Both fields are overwritten on every getPooledConnection call, so they refer only to the most
   * recently created pair.
   */
  protected JdbcOdbcPooledConnection poolConn;
  protected JdbcOdbcConnection superConn;

  public JdbcOdbcConnectionPoolDataSource( ) { 
    dsName = "dbmaster.sql.JdbcOdbcConnectionPoolDataSource";
  }

  public PooledConnection getPooledConnection() throws SQLException { 
    JdbcOdbc.trace("ConnectionPoolDataSource.getPooledConnection()");

    checkClosed(isClose);
    return getPConn (null, null);
  }

  public PooledConnection getPooledConnection(String uid, String pwd)  throws SQLException {
    JdbcOdbc.trace("ConnectionPoolDataSource.getPooledConnection(String user, String password)");

    checkClosed(isClose);
    return getPConn (uid, pwd);
  }

  /**
   * A null uid selects the no-argument superclass getConnection, which logs in with the user and
   * password set on this data source; otherwise uid and pwd are passed as given.
   */
  private PooledConnection getPConn (String uid, String pwd) throws SQLException {
    if (uid != null)
      superConn = (JdbcOdbcConnection)super.getConnection(uid, pwd);
    else
      superConn = (JdbcOdbcConnection)super.getConnection();
    // Each call opens a separate physical connection, and logical handles come later from the
    // pooled connection's getConnection.
    poolConn = new JdbcOdbcPooledConnection(superConn);

    return poolConn;
  }

  public PrintWriter getLogWriter() throws SQLException {

    return null;
  }

  public void setLogWriter(PrintWriter pw) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcConnectionPoolDataSource.setLogWriter(PrintWriter out)", null);
  }


  /**
   * Sets the maximum time in seconds to wait while attempting to connect to a database.
   * @param seconds the login timeout
   */
  public void setLoginTimeout(int seconds) throws SQLException { 
    JdbcOdbc.trace("ConnectionPoolDataSource.setLoginTimeout(int seconds)");

    checkClosed(isClose);
    // The superclass stores the value and copies it into each connection opened afterwards, so
    // connections already pooled keep their earlier timeout.
    super.setLoginTimeout(seconds);
  }


  /**
   * Gets the maximum time in seconds to wait while attempting to connect to a database.
   * @return the login timeout
   */
  public int getLoginTimeout() throws SQLException { 
    JdbcOdbc.trace("ConnectionPoolDataSource.getLoginTimeout()");

    checkClosed(isClose);
    return super.getLoginTimeout();
  }

}

package dbmaster.sql;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The JdbcOdbcDataSource class implements a non-pooled, non-distributed, physical connection, that neither implements javax.sql.ConnectionPoolDataSource nor javax.sql.XADataSource.
 */

public class JdbcOdbcDataSource extends JdbcOdbc implements DataSource {

   protected JdbcOdbcAPI ODBCOBJ;
   /**
    * One driver is shared by every data source in the JVM; the first constructor that finds it
    * null creates it.
    */
   protected static JdbcOdbcDriver myDriver;
   protected JdbcOdbcConnection conn;

   protected long hENV;
   protected long hDBC;
   protected boolean isClose;

   protected SQLWarning lastWarning;

   protected String dbName = null;         /* Database Name - datasource property      */
   protected String dsName = "dbmaster.sql.JdbcOdbcDataSource";        /* Datasource Name - datasource property    */
   protected String descp;                  /* jdbc data source Description - datasource property    */
   protected String uid = null;            /* user name in database                    */
   protected String passwd = null;         /* password of uid                          */

   /**
    * Becomes true after the first successful getConnection.
    */
   protected boolean getHDBC = false;

   /** Seconds each new connection waits to log in; 0 leaves the driver's default. */
   protected int loginTimeout = 0;


  public JdbcOdbcDataSource() {
    if (myDriver == null)
      myDriver = new JdbcOdbcDriver();

    isClose = false;
  }


   /**
      Sets the database to which a connection is being made.
   */
  public void setDatabaseName(String dbName) throws SQLException {
    if (needTrace) JdbcOdbc.trace("setDatabaseName (" + dbName + ")");

    checkClosed(isClose);
    this.dbName = dbName;
  }


  /**
      Get The name of the database from which a connection is being made.
   */
  public String getDatabaseName() throws SQLException {
    if (needTrace) JdbcOdbc.trace("getDatabaseName ()");

    checkClosed(isClose);
    return dbName;
  }

  /**
      Sets the logical name of this data source.
   */
  public void setDataSourceName(String dsName) throws SQLException {
    if (needTrace) JdbcOdbc.trace("setDataSourceName (" + dsName + ")");

    checkClosed(isClose);
    this.dsName = dsName;
  }

  /**
      Gets the logical name of this data source.
   */
  public String getDataSourceName() throws SQLException {
    if (needTrace) JdbcOdbc.trace("getDataSourceName ()");

    checkClosed(isClose);
    return dsName;
  }

  /**
      Sets the description of this data source.
   */
  public void setDescription(String descp) throws SQLException {
    if (needTrace) JdbcOdbc.trace("setDescription (" + descp + ")");

    checkClosed(isClose);
    this.descp = descp;
  }

  /**
      Gets the description of this data source.
   */
  public String getDescription() throws SQLException {
    if (needTrace) JdbcOdbc.trace("getDescription ()");

    checkClosed(isClose);
    return descp;
  }

  /** 
      Sets the User Id of database that is used to create a connection
   */
  public void setUser(String uid) throws SQLException {
    if (needTrace) JdbcOdbc.trace("setUser (" + uid + ")");

    checkClosed(isClose);
    this.uid = uid;
  }

  /** 
      Gets the User Id of database that is used to create a connection
   */
  public String getUser() throws SQLException {
    if (needTrace) JdbcOdbc.trace("getUser ()");

    checkClosed(isClose);
    return uid;
  }

  /**
      Sets the password of User Id that is used to create a connection.
   */
  public void setPassword(String passwd) throws SQLException {
    // The password is masked in the trace so its value never reaches the trace output.
    if (needTrace) JdbcOdbc.trace("setPassword (****)");

    checkClosed(isClose);
    this.passwd = passwd;
  }

  /**
      Not supported by this data source.
   */
  public void setPortNumber(int pn) throws SQLException {
    // Port, server and protocol cannot be set; connections are built only from dbName, user and
    // password.
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setPortNumber(int pn)", null);
  }

  /**
      Not supported by this data source.
   */
  public int getPortNumber() throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getPortNumber()", null);
  }

  /**
      Not supported by this data source.
   */
  public void setServerName(String sn) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setServerNumber(String sn)", null);
  }

  /**
      Not supported by this data source.
   */
  public String getServerName() throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getServerNumber()", null);
  }

  /**
      Not supported by this data source.
   */
  public void setNetworkProtocol(String np) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setNetworkProtocol(String np)", null);
  }

  /**
      Not supported by this data source.
   */
  public String getNetworkProtocol() throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.getNetworkProtocol()", null);
  }

   /**
     * Initializes application environment.
     */
   public void initEnv() throws SQLException {

     // Runs before every connection so that hENV and ODBCOBJ come from the shared driver before
     // use.
     myDriver.initialize();
     hENV = myDriver.getENV();
     ODBCOBJ = myDriver.getApiObj();
  } // end of initEnv()


  /**
      Attempts to establish a connection with the data source that this DataSource object represents.
      Returns:an established database Connection
      Exceptions:
            SQLException - if a database access error occurs
   */
  public Connection getConnection() throws SQLException {

    if (needTrace) JdbcOdbc.trace("getConnection()");

    // initEnv runs before the closed check, so a closed data source still initializes the driver
    // before it throws.
    initEnv();

    checkClosed(isClose);
    // Uses the stored properties as they are; any of dbName, uid or passwd is passed as null if it
    // was never set.
    conn = new JdbcOdbcConnection();
    conn.loginTimeout = loginTimeout;
    conn.initialize(this.dbName, this.uid, this.passwd, ODBCOBJ, hENV, myDriver);
    // conn and hDBC are replaced on every call.
    hDBC = conn.getHDBC();
    getHDBC = true;
    return conn;
  }

  /**
      Attempts to establish a connection with the data source that this DataSource object represents.
      Use when connection pool connecting

      Returns:an established database Connection
      Exceptions:
        SQLException - if a database access error occurs
   */
  public Connection getConnection(String username, String password) throws SQLException {

    if (needTrace) JdbcOdbc.trace("setConnection(String username, String password)");
    
    initEnv();
    checkClosed(isClose);

    // These credentials apply to this connection only; the stored uid and passwd stay unchanged.
    conn = new JdbcOdbcConnection();
    conn.loginTimeout = loginTimeout;
    conn.initialize(this.dbName, username, password, ODBCOBJ, hENV, myDriver);
    hDBC = conn.getHDBC();
    getHDBC = true;
    return conn;
  }


  public PrintWriter getLogWriter() throws SQLException {
    return null;
  }

  public void setLogWriter(PrintWriter out) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "JdbcOdbcDataSource.setLogWriter(PrintWriter out)", null);
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("JdbcOdbcDataSource.getParentLogger()");
  }


  /**
   * Sets the maximum time in seconds to wait for a connection.
   */
  public void setLoginTimeout(int seconds) throws SQLException {
    if (needTrace) JdbcOdbc.trace("setLoginTimeout (" + seconds + ")");

    checkClosed(isClose);
    // Kept for the connections opened from now on, which set it before they log in.
    loginTimeout = seconds;
  }


  /**
   * Gets the maximum time in seconds to wait for a connection.
   */
  public int getLoginTimeout() throws SQLException {
    if( needTrace) JdbcOdbc.trace("getLoginTimeout ()");

    checkClosed(isClose);
    return loginTimeout;
  }

   /**
    * Returns ResourceBundle
    */
  protected ResourceBundle getResourceBundle() {
    // Before the first getConnection, conn is null and the driver's bundle serves.
    return (conn != null) ? conn.getResourceBundle() : super.getResourceBundle();
  }
}

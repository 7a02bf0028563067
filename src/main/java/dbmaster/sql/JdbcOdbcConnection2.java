package dbmaster.sql;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import javax.sql.ConnectionEventListener;

/**
 * Logical handle given out by a pooled connection. Every call except close goes straight to
 * realConn, so transaction, auto-commit and isolation state are shared by all handles over the
 * same physical connection.
 */
public class JdbcOdbcConnection2 extends JdbcOdbcConnection {

  protected ConnectionEventListener connListener = null;
  protected JdbcOdbcPooledConnection poolConn = null;
  protected JdbcOdbcConnection realConn = null;

  /**
   * Constructor.
   */
  public JdbcOdbcConnection2(JdbcOdbcPooledConnection poolConn, JdbcOdbcConnection realConn) throws SQLException {
   
   if (needTrace) JdbcOdbc.trace("new a Connection object");

   // poolConn receives close so the pool's listeners are told; realConn does all the database
   // work.
   this.poolConn = poolConn;
   this.realConn = realConn;

  }	// end of constructor

  /**
   * Creates and returns a statement object.
   */
   public Statement createStatement() throws SQLException {
       
    // Statements come from the physical connection, so closing this handle does not close or track
    // them.
    return realConn.createStatement();
  } // end of creatStatement()


  /**
   * Creates and returns a statement object.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {

    return realConn.createStatement(resultSetType, resultSetConcurrency);
  } // end of creatStatement(int, int)


  /**
   * Creates and returns a prepared statement object.
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException {

    return realConn.prepareStatement(sql);
  } // end of prepareStatement(String)

	  
  /**
   * Creates and returns a prepared statement object.
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		 
    return realConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
  } // end of prepareStatement(String, int, int)


  /**
   * Creates and returns a callable statement object.
   */
  public CallableStatement prepareCall(String sql) throws SQLException {
	 
    return realConn.prepareCall(sql);
  } // end of prepareCall(String)


  /**
   * Creates and returns a callable statement object.
   */
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {

    return realConn.prepareCall(sql, resultSetType, resultSetConcurrency);
  } // end of prepareCall(String, int, int)


  /**
   * Executes a commit operation on the connection.
   */
  public void commit() throws SQLException {
	
    // Commits on the shared physical connection, including work done through other handles from
    // the same pooled connection.
    realConn.commit();
  }	// end of commit()


  /**
   * Executes a rollback operation on the connection.
   */
  public void rollback() throws SQLException {

    realConn.rollback();
  } // end of rollback()


  /**
  * Sets the auto-commit mode for the connection.
  */
  public void setAutoCommit(boolean autoCommit) throws SQLException {

    realConn.setAutoCommit(autoCommit);
  }	// end of setAutoCommit(boolean)


  /**
   * Gets the auto-commit mode for the connection.
   */
  public boolean getAutoCommit() throws SQLException {

    return realConn.getAutoCommit();
  }	// end of getAutoCommit()


  /**
   * Sets the transaction isolation level for the connection.
   */
  public void setTransactionIsolation(int level) throws SQLException {
	
    realConn.setTransactionIsolation(level);
  } // end of setTransactionIsolation(int)


  /**
   * Gets the transaction isolation level for the connection.
   */
  public int getTransactionIsolation() throws SQLException {

    return realConn.getTransactionIsolation();
  } // end of getTransactionIsolation()

  /**
   * Gets the catalog name for the database.
   */
  public String getCatalog() throws SQLException {

    return realConn.getCatalog();
  } // end of getCatalog()


  /**
   * Closes this logical connection by notifying the pooled connection;
   * the physical connection stays open.
   */
  public void close() throws SQLException {
  
    // The physical connection is never touched here; listeners get a close event and the
    // connection stays usable for the next handle. This throws if the pooled connection is already
    // closed.
    poolConn.logicalClose();
    isClose = true;
  } // end of close()


  /**
   * Returns a boolean that indicates whether the connection is closed.
   */
  public boolean isClosed() throws SQLException {

    // Closed once this handle is closed, or once the physical connection is.
    return isClose || realConn.isClosed();
  } // end of isClosed()

  /**
   * Returns a boolean that indicates whether the connection is read-only.
   */
  public boolean isReadOnly() throws SQLException {

    return realConn.isReadOnly();
  }	// end of isReadOnly()


  /**
   * Returns a DatabaseMetaData object that can be used to get information about the dbms.
   */
  public DatabaseMetaData getMetaData() throws SQLException {

    return realConn.getMetaData();
  } // end of getMetaData()


  /**
   * Clears all warnings for the connection.
   */
  public void clearWarnings() throws SQLException {

    realConn.clearWarnings();
  } // end of clearWarnings()


  /**
   * Gets the first warning for the connection.
   */
  public SQLWarning getWarnings() throws SQLException {

    return realConn.getWarnings();
  } // end of getWarnings()

} // end of  class JdbcOdbcConnection2

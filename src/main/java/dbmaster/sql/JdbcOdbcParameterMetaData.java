package dbmaster.sql;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * The JdbcOdbcParameterMetaData class provides an interface used for retrieving information about the number, type, and properties of a PreparedStatement object's parameters.
 */

public class JdbcOdbcParameterMetaData extends  JdbcExParameterMetaData implements ParameterMetaData {

  /**
   * The connection is kept only to supply the resource bundle; it takes no part in the parameter
   * queries here.
   */
  private JdbcOdbcConnection _conn = null;

  /**
    Constructs a new ParameterMetaData for a statement handle
    @param	odbcApi dbmaster.sql.JdbcOdbcAPI
    @param	connection dbmaster.sql.JdbcOdbcConnection
    @param	hstmt is the statement handle
    @param	nParam is number of parameters
  */
  public JdbcOdbcParameterMetaData(JdbcOdbcAPI odbcApi, JdbcOdbcConnection connection, long hstmt, int nParam) throws SQLException {

    if (needTrace) JdbcOdbc.trace("new ParameterMetaData");

    // Only the handle value is kept, so its statement must stay open for as long as this metadata
    // is read.
    this.odbcApi = odbcApi;
    this.hstmt = hstmt;
    this.nParam = nParam;
    _conn=connection;
  }

  /**
   * Returns ResourceBundle
   */
  protected ResourceBundle getResourceBundle() {
    return _conn.getResourceBundle();
  }

}

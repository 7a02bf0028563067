/*
 * Adds the parameter count and the later PreparedStatement methods to the plain statement class.
 * nParam and hasParam are only declared here. getParameterMetaData hands nParam and the statement
 * handle hSTMT to a new JdbcOdbcParameterMetaData, so the count has to be set before that call.
 * The national-character setters reuse the Clob setters, and RowId, SQLXML and URL binding throw.
 */
package dbmaster.sql;

import java.io.Reader;
import java.net.URL;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;

/**
 * Base of JdbcOdbcPreparedStatement: the parameter count, and the PreparedStatement methods of
 * JDBC 3.0 and later.
 */
public abstract class JdbcExPreparedStatement extends JdbcOdbcStatement implements PreparedStatement {
	/** Number of parameter markers in the prepared SQL. */
	protected int nParam;
	/** True when the SQL has parameter markers. */
	protected boolean hasParam;

	public JdbcExPreparedStatement(JdbcOdbcConnection connection) {
		super(connection);
	}

	/**
	 * The trace line is written before the closed check, so a call on a closed statement is still
	 * logged. Each call builds a new metadata object that keeps querying the same handle.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		if (needTrace) JdbcOdbc.trace("PreparedStatement.getParameterMetaData");
		checkClosed(isClose);
		return new JdbcOdbcParameterMetaData(ODBCOBJ, myConnection, hSTMT, nParam);
	}

	/** National character values are bound as the plain ones. */
	public void setNClob(int parameterIndex, NClob value) throws SQLException { setClob(parameterIndex, value); }
	public void setNClob(int parameterIndex, Reader reader) throws SQLException { setClob(parameterIndex, reader); }
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { setClob(parameterIndex, reader, length); }

	public void setRowId(int parameterIndex, RowId x) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setRowId(int, RowId)", null); }
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setSQLXML(int, SQLXML)", null); }
	public void setURL(int parameterIndex, URL x) throws SQLException { throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setURL(int, URL)", null); }
}

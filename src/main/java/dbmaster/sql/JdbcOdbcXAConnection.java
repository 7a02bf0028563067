package dbmaster.sql;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

/**
 * This class is the component of package dbmaster.sql. It is a connection
 * that supports distributed transactions.
 *
 * @see JdbcOdbcXADataSource
 */
public class JdbcOdbcXAConnection extends JdbcOdbcPooledConnection implements XAConnection {

    protected JdbcOdbcXAResource xaResource;
    protected long pConstructor;
    protected JdbcOdbcAPI ODBCOBJ;

    /**
    * XAConnection constructor
    * @param physicalConn - Physical JdbcOdbcConnection
    * @param pConstructor - Pointer to the native XA resource
    * @param ODBCOBJ - JdbcOdbcAPI
    * @exception SQLException
    */
    public JdbcOdbcXAConnection( JdbcOdbcConnection physicalConn,
                                 long pConstructor, JdbcOdbcAPI ODBCOBJ) throws SQLException {
        // Forward to the super class for a new logical connection
        super( physicalConn );
        // pConstructor is the native XA resource that this connection destroys in close.
        this.pConstructor = pConstructor;
	this.ODBCOBJ = ODBCOBJ;
        this.physicalConn = physicalConn;
    }

    protected void finalize() {
        if (needTrace) {
            JdbcOdbc.trace("XAConnection.finalize()");
        }
        try {
	    // Exceptions from close are ignored during finalization.
	    close();
        } catch (SQLException sqle) {
        }

    }

    /**
    * Returns an JdbcOdbcXAResoruce object.
    * @exception SQLException
    */
    public XAResource getXAResource() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("JdbcOdbcXAConnection.getXAResource()");
        }
        checkClosed( isClose);
        // Each call builds a new resource over the same native pointer and replaces xaResource.
        xaResource = new JdbcOdbcXAResource( physicalConn, pConstructor, ODBCOBJ);
        return xaResource;
    }

    /**
     * close the connection.
     * @exception SQLException
     */
    public void close() throws SQLException {
        if (needTrace) {
            JdbcOdbc.trace("XAConnection.close");
        }
        checkClosed( isClose);
	try {
            // The native XA resource is destroyed before the logical connection closes. An
            // XAException becomes a SQLException whose message is the XA error code, and
            // super.close still runs.
            ODBCOBJ.jdbcDestructXAResource( pConstructor );
        } catch (XAException xae) {
            throw new SQLException(String.valueOf(xae.errorCode));
        } finally {
	    super.close();
        }
    }

}

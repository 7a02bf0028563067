package dbmaster.sql;

import java.util.ResourceBundle;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
* JdbcOdbcXAResource
* 
* <p>\uc809\ud150\uc2dc XA \uc9c0\uc6d0 \uc5d0 \ud544\uc694\ud55c \uc790\uc6d0 \ub9e4\ub2c8\uc800 \uc784\uc790\uc6d0 \ud074\ub798\uc2a4\uc785\ub2c8\ub2e4.
* 
*/
public class JdbcOdbcXAResource extends JdbcOdbc implements javax.transaction.xa.XAResource {
	/** \uc815\uc808\ud150\uc2dc\ubaa8\ub4c8\uacfc\uc758 JNI Interface \ub97c \uc704\ud55c \uac1d\uccb4 */
	protected JdbcOdbcAPI ODBCOBJ;
	
	/** \uc790\uc6d0 \ubc18\ub0a9 \uc5ec\ubd80 */
	protected boolean isClose;
	
	/** constructor object */
	protected long  pConstructor;
	
	/** DBC */
	protected long   hDBC;
	/**
	 * Kept so getResourceBundle can take the bundle from the owning connection.
	 */
	protected JdbcOdbcConnection _conn = null;

	/**
	 * Reads hDBC from conn right away, so conn must be non-null. isClose starts false and nothing
	 * in this class sets it to true.
	 */
	public JdbcOdbcXAResource(JdbcOdbcConnection conn, long pConstructor, JdbcOdbcAPI ODBCAPI) {
		if (needTrace) trace("new a XAResource object");
		this.ODBCOBJ		= ODBCAPI;
		this.hDBC			= conn.getHDBC();
		this.pConstructor 	= pConstructor;
		this.isClose		= false;
		this._conn			= conn;
	}
	
	/**
	* \ud6c4\ud589\uc790\ub294 \uc815\uc791\uc6d0\uc758 transaction branch \uacc4\uc0b0\uc5d0 \uacf5\uc744 \uc644\ub8cc\uc2dc\ud0a4\ub294 \ud558\ub098\ub85c \ucee4\ubc0b\uc744 \uc608\uc815\ud569\ub2c8\ub2e4. 
	* \uc815\uc791\uc6d0\uc740 \ucee4\ubc0b\uc744 \uc9c4\ud589\ud569\ub2c8\ub2e4.
	* \uc815\uc791\uc6d0 \ub610\ub294 \uc815\uc791\uc6d0\uc5d0 \ub300\ub9ac\uc790\uc6d0 \ub9e4\ub2c8\uc800\ub294 \uc744\ub7ec\uc11c \ub411\ub2c8\ub2e4
	*
	* @param xid		Specifies the transaction branch identifier.
	* @param onePhase	If true, the two-phase commit protocol should not be used. You are only
	* 					required to complete one-phase commit protocol.
	* @exception XAException
	*/
    public void commit(Xid xid, boolean onePhase) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.commit(" + xid + ", " + onePhase + ")");
		// Every XA entry point checks the closed flag before anything else, so a closed resource
		// throws XAException before any native call.
		checkClosedXA(this.isClose); 
		// Native calls are keyed by pConstructor, not hDBC. Flags and xid pass through unchanged.
		ODBCOBJ.jdbcTXSOURCE_commit(pConstructor, xid, onePhase);
    }

  	/**
  	* end
  	*
  	* @param xid Specifies the transaction branch identifier.
  	* @param flags Must be one of TMSUCCESS (the work has completed successfully), 
  	* 		TMFAIL(the work has failed), or TMSUSPEND(the transaction branch is suspended).
  	* @exception XAException	-XA_INVAL(Invalid argument) <br>
  	* 						-XA_PROTO(The call was invoked in an invalid context) <br>
  	* 						-XA_FAIL(The operation failed.) 
  	*/
    public void end(Xid xid, int flags) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.end(" + xid + ", " + flags + ")");
		checkClosedXA(this.isClose); 
		ODBCOBJ.jdbcTXSOURCE_end(pConstructor, xid, flags);
    }

	/**
  	* forget
  	*
  	* @param xid 
  	* @exception XAException		XAException is thrown if the call fails.
  	*/
    public void forget(Xid xid) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.forget(" + xid + ")");
		// Only the closed check runs. No native call is made, so this returns normally for any xid
		// while open.
		checkClosedXA(this.isClose); 
    }


  	/**
  	* getTransactionTimeout
  	*
  	* @exception XAException
  	* @return the transaction timeout value in seconds.
  	*/
   public int getTransactionTimeout() throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.getTransactionTimeout()");
		checkClosedXA(this.isClose);
		// Always 0 while open. Values passed to setTransactionTimeout are not kept.
		return 0;
    }
 
   
  	/**
  	* isSameRM
  	*
  	* @param xares another XAResource
  	* @return an isSameRM() indicateing if the XAResource objects reprent the same resource
  	* @exception XAException
  	*/
    public boolean isSameRM(XAResource xares) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.isSameRM(XAResource xares)");
		checkClosedXA(this.isClose); 
		// a resource of another kind can never share this resource manager
		if (!(xares instanceof JdbcOdbcXAResource)) return false;
		// Two resources of this class match only when the native layer reports their constructor
		// handles as one resource manager. getConstructor on the other throws if that one is
		// closed.
		return ODBCOBJ.jdbcTXSOURCE_isSameRM(pConstructor, ((JdbcOdbcXAResource)xares).getConstructor());
    }
   

	/**
	* prepare
	*
	* @param xid Specifies the transaction branch identifier.
	* @exception XAException	XAException is thrown if the call fails.
	* @return If an error occurs or the resource manager decides to roll back the work done on behalf of 
	* the transaction branch for any reason, the resource manager raises an exception and the Transaction 
	* Manager initiates a rollback.
	*/
    public int prepare(Xid xid) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.prepare(" + xid + ")");
		checkClosedXA(this.isClose); 
		// The native result is returned as the prepare vote. Failures come back as XAException
		// from the native layer.
		return ODBCOBJ.jdbcTXSOURCE_prepare(pConstructor, xid);
    }


	/**
	* recover
	*
	* @param flags	One of the following flag values must be specified:
	*	<ul>
	* 	<li>	XAResource.TMSTARTRSCAN <br>
	* 			Start a recovery scan.
	* 	<li>	XAResource TMENDRSCAN <br>
	* 			End a recovery scan.
	* 	<li>	XAResource TMNOFLAGS <br>
	* 			No flags value besides TMSTARTRSCAN and TMENDRSCAN is defined for this method.
	* 	</ul>
	* @exception XAException	XAException is thrown if the call fails.
	* @return An array of Xid objects that represent prepared or heuristically committed  
	* 		or heuristically rolled back transaction branches.
	*/
    public Xid[] recover(int flags) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.recover(" + flags + ")");
		checkClosedXA(this.isClose); 
		return ODBCOBJ.jdbcTXSOURCE_recover(pConstructor, flags);
    }
 
 
	/**
	* rollback
	*
	* @param xid Specifies the transaction branch identifier.
	* @exception		XAException <br>
	*					XAER_ASYNC	Asynchronous operation already outstanding<br>
	*					XAER_INVAL	Invalid arguments were given<br>
	*					XAER_PROTO	Routine invoked in an improper context<br>
	*					XAER_RMERR	A resource manager error occurred in the transaction branch<br>
	*					XAER_RMFAIL	Resource manager is unavailable<br>
	*					XAER_NOTA	The XID is not valid<br>
	*					XAER_TIMEOUT The transaction branch took too long <br>
	*/
    public void rollback(Xid xid) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.rollback(" + xid + ")");
		checkClosedXA(this.isClose);
		ODBCOBJ.jdbcTXSOURCE_rollback(pConstructor, xid);
    }


   /**
   * setTransactionTimeout
   *
   * @param seconds transaction timeout value in seconds
   * @return If the resource manager supports the property for the transaction timeout setting
   *		true is returned.
   * @exception XAException
   */
    public boolean setTransactionTimeout(int seconds) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.setTransactionTimeout(" + seconds + ")");
		checkClosedXA(this.isClose);		
		// seconds is not stored. While open this always reports success.
		return true;
    }


    /**
     * Starts or joins the branch in the native layer with the caller's flags as given.
     */
    public void start(Xid xid, int flags) throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.start(" + xid + ", " + flags + ")");
		checkClosedXA(this.isClose); 
		ODBCOBJ.jdbcTXSOURCE_start(pConstructor, xid, flags);	
    }

 //////////////////////////////////////////////////////////////
 // 			\ubc29 \uc5b4 \uad00 \ub828  method
 //////////////////////////////////////////////////////////////

	/** Returns the native constructor handle of this resource. */
	public long getConstructor() throws XAException {
		if (needTrace) trace("JdbcOdbcXAResource.getConstructor()");
		checkClosedXA(this.isClose);
		return this.pConstructor;
	}
	
	/**
	 * Static, so it takes the flag as an argument rather than reading a field.
	 */
	protected static void checkClosedXA(boolean isClosed) throws XAException {
		if (isClosed) throw new XAException("the object is closed");
	}
	
	protected ResourceBundle getResourceBundle(){
		// conn cannot be null here, since the constructor already called a method on it.
		return _conn.getResourceBundle();
	}

}  // End JdbcOdbcXAResource Class

package dbmaster.sql;

import java.util.ResourceBundle;

import javax.transaction.xa.Xid;

/**
* JdbcOdbcXid
* 
* <p>Transaction branch identifier used for XA support.
* 
*/
public class JdbcOdbcXid extends JdbcOdbc implements javax.transaction.xa.Xid {
	/** the format identifer portion of the globalTransactionId  */
	protected int formatId;

	/** the global transaction identifier */
	protected byte[] gtrId;

	/** the branch qualifier */
	protected byte[] bqQal;

	/** \uc790\uc6d0 \ubc18\ub0a9 \uc5ec\ubd80 */
	protected boolean isClose;

	/**
	* JdbcOdbcXid
	*
	* @param	formatId	the format identifer portion of the globalTransactionId
	* @param	gtrId		the global transaction identifier
	* @param	bqQual		the branch qualifier
	*/
	public JdbcOdbcXid(int formatId, byte[] gtrId, byte[] bqQual) {
		if (needTrace) trace("new a Xid object");

		// Arrays are stored without copying, so later changes by the caller show through the
		// getters. A null array stays null.
		this.formatId   = formatId;
		this.gtrId      = gtrId;
		this.bqQal      = bqQual;

		this.isClose = false;
	}

	public int getFormatId() {
		if (needTrace) trace("JdbcOdbcXid.getFormatId()");

		return this.formatId;
	}

	public byte[] getGlobalTransactionId() {
		if (needTrace) trace("JdbcOdbcXid.getGlobalTransactionId()");

		// Returns the stored array itself, not a copy.
		return this.gtrId;
	}

	public byte[] getBranchQualifier() {
		if (needTrace) trace("JdbcOdbcXid.getBranchQualifier()");

		return this.bqQal;
	}

	private ResourceBundle rb = null;
	protected ResourceBundle getResourceBundle(){
		// Loaded once per Xid on first use, from a new JdbcOdbcAPI instance.
		if (rb == null) rb = new JdbcOdbcAPI().getResourceBundle();
		return rb;
	}

} // End JdbcOdbcXid Class

/*
 * Wraps a native database client library behind JDBC-style Java methods for environments,
 * connections, statements, catalog queries, data transfer, blob locators and XA branches. Most
 * jdbc* methods trace the call when needTrace is set. They then turn Java strings, dates and flags
 * into the byte arrays and ints the matching native sql* method takes, and pass the native status
 * to checkError. checkError throws a warning chain for status 1 and an exception chain for -1,
 * both built from the handle's diagnostic records. jdbcAllocEnv must succeed first, because it
 * sets ODBCDef.DM_UNICODE, the charset most returned strings are decoded with.
 */
package dbmaster.sql;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Extends JdbcOdbc, which supplies the needTrace flag, the trace method and the convert method
 * used throughout. Each instance has its own calendar and cached resource bundle. The charset name
 * it picks is a static field of ODBCDef, so every instance shares it.
 */
class JdbcOdbcAPI extends JdbcOdbc {
	/**
	 * createSQLException sets this when the first diagnostic record's native error code is 10000
	 * or higher. checkError clears it at the start of every call, so it only describes the most
	 * recent checked native status.
	 */
	protected boolean fgDBrollback = false;
	/**
	 * The date, time and timestamp binders reuse this calendar to split a value into year, month,
	 * day and clock fields in the calendar's own time zone.
	 */
	private Calendar calendar;

	/**
	 * Takes a Calendar for the default time zone and locale at construction time. That one
	 * instance serves every later date or time binding made through this object.
	 */
	public JdbcOdbcAPI() {
		calendar = Calendar.getInstance();
		trace("new Odbc API object");
	}

	static {

		// Runs once, when the class is initialised. If the native library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError and none of the native methods declared
		// below can be called.
		System.loadLibrary("dmjdbc52");

	}

	/**
	 * Allocates the environment handle through sqlAllocHandleEnv, which, unlike most natives here,
	 * takes no SQLFunc_t entry. sharedMem, lockSize and openArgs are passed through untouched. On
	 * failure no diagnostic records are read: codes -1000 to -1002 get their own messages and any
	 * other non-zero code a generic one. On success the method also settles the charset name for
	 * UTF-16 text before returning the handle.
	 */
	public long jdbcAllocEnv(long[] sharedMem, int lockSize, long[] openArgs, boolean isJavaSP) throws SQLException {
		// One-element array used as an out-parameter; the native call writes the new environment
		// handle into slot 0.
		long outputHandle[] = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcAllocEnv");

		// Handle type 1 is the same code that checkError uses as its mode for environment handles
		// elsewhere in this class, such as in jdbcFreeEnv.
		ret = sqlAllocHandleEnv(1, 0, outputHandle, sharedMem, lockSize, openArgs);

		if (ret != 0) {
			// Code -1000 has two messages. When isJavaSP is true it is reported as a failed
			// connection from inside a Java stored procedure; otherwise it is reported as a failed
			// load of the client library.
			if (ret == -1000) {
				if (isJavaSP)
					throw new SQLException("cannot connect to database in java SP");
				else
					throw new SQLException("fail to load DBMaster client library");
			} else if (ret == -1001) {
				throw new SQLException("fail to load DBMaster udf library");
			} else if (ret == -1002) {
				throw new SQLException("fail to load DBMaster library for server");
			} else
				throw new SQLException("fail to allocate a environment");
		} else {
			// a 1.2 VM gets "UnicodeLittle", any other VM "UTF-16LE"
			if (((System.getProperty("java.vm.version")).charAt(0) == '1')
					&& ((System.getProperty("java.vm.version")).charAt(2) == '2')) {
				// Reached when java.vm.version has '1' at index 0 and '2' at index 2; for example,
				// "1.2.2" matches, while "1.8.0" and "17.0.1" do not.
				ODBCDef.DM_UNICODE = "UnicodeLittle";
				// Encodes a throwaway string once, so an unsupported charset fails here as an
				// SQLException instead of later inside a getBytes or new String call.
				try {
					"temp".getBytes(ODBCDef.DM_UNICODE);
				} catch (UnsupportedEncodingException uee) {
					throw new SQLException("encoding unsupported");
				}
			} else {
				// All other version strings take this branch. The static name is reassigned on
				// every successful allocation, replacing whatever an earlier call chose.
				ODBCDef.DM_UNICODE = "UTF-16LE";
			}
			// Returned only after the charset name is in place, so string decoding in later calls
			// on connections from this environment uses it.
			return outputHandle[0];
		}
	}

	/**
	 * Frees the environment. The handle type and the checkError mode are both 1, so a failure is
	 * reported from the environment's own diagnostics.
	 */
	public void jdbcFreeEnv(long handle) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcFreeEnv");
		// Entry 78 of SQLFunc_t is also the one jdbcFreeConnect and jdbcFreeStmt pass to
		// sqlFreeHandle; only the handle type differs between the three.
		ret = sqlFreeHandle(1, handle, JdbcOdbcDriver.SQLFunc_t[78]);
		checkError(ret, 1, handle);
	}

	/**
	 * Allocates a connection with handle type 2 under environment phandle. Errors are checked with
	 * mode 1 against phandle, the environment the request was made on, because no connection
	 * handle exists yet to read diagnostics from.
	 */
	public long jdbcAllocConnect(long phandle) throws SQLException {
		long outputHandle[] = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcAllocConnect");
		ret = sqlAllocHandle(2, phandle, outputHandle, JdbcOdbcDriver.SQLFunc_t[73]);

		checkError(ret, 1, phandle);
		// Reached only when checkError did not throw. For status codes other than 0, 1, -1, -2 and
		// 100, checkError returns silently, and slot 0 holds whatever the native call left there,
		// initially 0.
		return outputHandle[0];
	}

	/**
	 * Frees a connection handle; if the free fails, diagnostics are read from that same handle
	 * with mode 2.
	 */
	public void jdbcFreeConnect(long handle) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcFreeConnect");
		ret = sqlFreeHandle(2, handle, JdbcOdbcDriver.SQLFunc_t[78]);
		checkError(ret, 2, handle);
	}

	/**
	 * Allocates a statement with handle type 3. As with connections, failures are read from the
	 * parent, here the connection phandle, using mode 2.
	 */
	public long jdbcAllocStmt(long phandle) throws SQLException {
		long[] outputHandle = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcAllocStmt");
		ret = sqlAllocHandle(3, phandle, outputHandle, JdbcOdbcDriver.SQLFunc_t[73]);
		checkError(ret, 2, phandle);
		return outputHandle[0];
	}

	public void jdbcFreeStmt(long handle, int option) throws SQLException {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcFreeStmt");
		// An option of 1 releases the statement handle itself through sqlFreeHandle. Every other
		// option value is forwarded unchanged to sqlFreeStmt. Both paths check errors against the
		// statement with mode 3.
		if (option == 1) {
			ret = sqlFreeHandle(3, handle, JdbcOdbcDriver.SQLFunc_t[78]);
		} else {
			ret = sqlFreeStmt(handle, option, JdbcOdbcDriver.SQLFunc_t[16]);
		}
		checkError(ret, 3, handle);
	}

	/**
	 * Opens the connection. The server name, user and password are each turned into byte arrays by
	 * the inherited convert method before crossing into native code. Failures come from the
	 * connection's own diagnostics.
	 */
	public void jdbcConnect(long phandle, String servername, String user, String auth) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcConnect");
		ret = sqlConnect(phandle, convert(servername), convert(user), convert(auth), JdbcOdbcDriver.SQLFunc_t[7]);
		checkError(ret, 2, phandle);

	}

	public void jdbcDisconnect(long phandle) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcDisconnect");
		// Closes the session on the connection handle; freeing the handle itself is a separate
		// step through jdbcFreeConnect.
		ret = sqlDisconnect(phandle, JdbcOdbcDriver.SQLFunc_t[9]);
		checkError(ret, 2, phandle);
	}

	/**
	 * Sets an integer environment attribute. nAttr and lValue are forwarded unchanged, so their
	 * valid ranges are whatever the native library accepts.
	 */
	public void jdbcSetEnvAttr(long phandle, int nAttr, int lValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetEnvAttr (" + nAttr + ", " + lValue + ")");
		ret = sqlSetEnvAttr(phandle, nAttr, lValue, JdbcOdbcDriver.SQLFunc_t[91]);
		checkError(ret, 1, phandle);
	}

	/**
	 * Reads an int-sized environment attribute into a one-slot array. jdbcGetEnvAttrLong below
	 * uses the same SQLFunc_t entry, 84, but a long slot and a separate native.
	 */
	public int jdbcGetEnvAttr(long phandle, int nAttr) throws SQLException {
		int[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetEnvAttr (" + nAttr + ")");
		ret = sqlGetEnvAttr(phandle, nAttr, pValue, JdbcOdbcDriver.SQLFunc_t[84]);
		checkError(ret, 1, phandle);
		return pValue[0];
	}

	public long jdbcGetEnvAttrLong(long phandle, int nAttr) throws SQLException {
		long[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetEnvAttrLong (" + nAttr + ")");
		ret = sqlGetEnvAttrLong(phandle, nAttr, pValue, JdbcOdbcDriver.SQLFunc_t[84]);
		checkError(ret, 1, phandle);
		return pValue[0];
	}

	/**
	 * Two overloads share SQLFunc_t entry 88. This one sends just the value. The four-argument
	 * form also sends slen, through sqlSetConnectAttrInt2.
	 */
	public void jdbcSetConnectAttrInt(long phandle, int nAttr, int ulValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetConnectAttrInt (" + nAttr + ", " + ulValue + ")");
		ret = sqlSetConnectAttrInt(phandle, nAttr, ulValue, JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(ret, 2, phandle);
	}

	public void jdbcSetConnectAttrInt(long phandle, int nAttr, int plValue, int slen) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetConnectAttrInt (" + nAttr + ", " + plValue + ", " + slen + ")");
		ret = sqlSetConnectAttrInt2(phandle, nAttr, plValue, slen, JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(ret, 2, phandle);
	}

	/**
	 * The string is turned into bytes by convert before the native call. jdbcSetConnectAttrBytes
	 * calls the same sqlSetConnectAttrString native but with the caller's bytes as they are.
	 */
	public void jdbcSetConnectAttrString(long phandle, int nAttr, String sValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetConnectAttrString (" + nAttr + ", " + sValue + ")");
		ret = sqlSetConnectAttrString(phandle, nAttr, convert(sValue), JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(ret, 2, phandle);
	}

	/**
	 * The trace line prints the array's identity string, not its contents, so traced byte values
	 * cannot be read from the log.
	 */
	public void jdbcSetConnectAttrBytes(long phandle, int nAttr, byte[] bValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetConnectAttrString (" + nAttr + ", " + bValue + ")");
		ret = sqlSetConnectAttrString(phandle, nAttr, bValue, JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(ret, 2, phandle);
	}

	/**
	 * Reads an integer connection attribute. The value comes back through a one-slot array, and
	 * errors are read from the connection with mode 2.
	 */
	public int jdbcGetConnectAttrInt(long phandle, int nAttr) throws SQLException {
		int[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetConnectAttrInt (" + nAttr + ")");
		ret = sqlGetConnectAttrInt(phandle, nAttr, pValue, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(ret, 2, phandle);
		return pValue[0];
	}

	/**
	 * The stringlen array is an extra out-parameter handed to sqlGetConnectAttrInt2. The native
	 * call sets its contents; the method itself returns only the value slot.
	 */
	public int jdbcGetConnectAttrInt(long phandle, int nAttr, int stringlen[]) throws SQLException {
		int[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetConnectAttrInt (" + nAttr + ")");
		ret = sqlGetConnectAttrInt2(phandle, nAttr, pValue, stringlen, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(ret, 2, phandle);
		return pValue[0];
	}

	/** get connect attribute string */
	public String jdbcGetConnectAttrString(long phandle, int nAttr) throws SQLException {
		String sValue;
		// Fixed ceiling for the returned attribute: 512 bytes, which is 256 two-byte code units.
		int MAXLEN = 512;
		byte[] pValue = new byte[MAXLEN];
		// the length of whole atrribute
		int[] StringLength = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetConnectAttrString (" + nAttr + ")");
		// StringLength receives the byte length of the attribute as reported by native code; that
		// count, not the buffer size, bounds the decode below.
		ret = sqlGetConnectAttrString(phandle, nAttr, pValue, StringLength, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(ret, 2, phandle);
		try {
			// Decodes only the first StringLength[0] bytes with the charset chosen in
			// jdbcAllocEnv. A reported length of 20 bytes yields a 10-character string.
			sValue = new String(pValue, 0, StringLength[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return sValue;
	}

	public byte[] jdbcGetConnectAttrBytes(long phandle, int nAttr) throws SQLException {
		// Byte variant with a larger 2048-byte scratch buffer; the native call writes the
		// attribute and its length as in the string variant.
		int MAXLEN = 2048;
		byte[] bValue = new byte[MAXLEN];
		byte[] tmpBytes = null;
		// the length of whole attribute
		int[] StringLength = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetConnectAttrBytes (" + nAttr + ")");
		ret = sqlGetConnectAttrString(phandle, nAttr, bValue, StringLength, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(ret, 2, phandle);

		// Copies out exactly the reported number of bytes. A length of 16 returns a 16-byte array,
		// and a length of 0 returns an empty array rather than null.
		tmpBytes = new byte[StringLength[0]];
		for (int i = 0; i < StringLength[0]; i++)
			tmpBytes[i] = bValue[i];

		return tmpBytes;
	}

	/**
	 * Sets an integer statement attribute; errors come from the statement handle with mode 3, like
	 * every statement-level call here.
	 */
	public void jdbcSetStmtAttrInt(long StmtHandle, int nAttr, int lValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetStmtAttrInt (" + nAttr + ", " + lValue + ")");
		ret = sqlSetStmtAttrInt(StmtHandle, nAttr, lValue, JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(ret, 3, StmtHandle);
	}

	/**
	 * Same conversion split as the connection setters: the String form goes through convert, and
	 * jdbcSetStmtAttrBytes passes raw bytes to the same native.
	 */
	public void jdbcSetStmtAttrString(long StmtHandle, int nAttr, String sValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetStmtAttrString (" + nAttr + ", " + sValue + ")");
		ret = sqlSetStmtAttrString(StmtHandle, nAttr, convert(sValue), JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(ret, 3, StmtHandle);
	}

	public void jdbcSetStmtAttrBytes(long StmtHandle, int nAttr, byte[] bValue) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetStmtAttrBytes (" + nAttr + ", " + bValue + ")");
		ret = sqlSetStmtAttrString(StmtHandle, nAttr, bValue, JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(ret, 3, StmtHandle);
	}

	/**
	 * The int and long readers share SQLFunc_t entry 86 and differ only in the width of the
	 * one-slot out array.
	 */
	public int jdbcGetStmtAttrInt(long StmtHandle, int nAttr) throws SQLException {
		int[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetStmtAttrInt (" + nAttr + ")");
		ret = sqlGetStmtAttrInt(StmtHandle, nAttr, pValue, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(ret, 3, StmtHandle);
		return pValue[0];
	}

	public long jdbcGetStmtAttrLong(long StmtHandle, int nAttr) throws SQLException {
		long[] pValue = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetStmtAttrLong (" + nAttr + ")");
		ret = sqlGetStmtAttrLong(StmtHandle, nAttr, pValue, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(ret, 3, StmtHandle);
		return pValue[0];
	}

	public String jdbcGetStmtAttrString(long StmtHandle, int nAttr) throws SQLException {
		String sValue;
		// Same 512-byte ceiling as the connection attribute string. The reported length decides
		// how many bytes are decoded, so 12 bytes become 6 characters.
		int MAXLEN = 512;
		byte[] pValue = new byte[MAXLEN];
		// the length of whole atrribute
		int[] StringLength = new int[1];
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetStmtAttrString (" + nAttr + ")");
		ret = sqlGetStmtAttrString(StmtHandle, nAttr, pValue, StringLength, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(ret, 3, StmtHandle);
		try {
			sValue = new String(pValue, 0, StringLength[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return sValue;
	}

	/**
	 * Mirrors jdbcGetConnectAttrBytes against a statement handle: a 2048-byte scratch buffer, then
	 * a copy trimmed to the reported length.
	 */
	public byte[] jdbcGetStmtAttrBytes(long StmtHandle, int nAttr) throws SQLException {
		int i = 0;
		int MAXLEN = 2048;
		byte[] bValue = new byte[MAXLEN];
		byte[] tmpBytes = null;
		// the length of whole attribute
		int[] StringLength = new int[1];
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetStmtAttrBytes (" + nAttr + ")");
		ret = sqlGetStmtAttrString(StmtHandle, nAttr, bValue, StringLength, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(ret, 3, StmtHandle);

		tmpBytes = new byte[StringLength[0]];

		for (i = 0; i < StringLength[0]; i++)
			tmpBytes[i] = bValue[i];

		return tmpBytes;
	}

	/**
	 * Ends the transaction, with nType forwarded unchanged. Both handles go to native code, but a
	 * failure is reported only from the connection hDbc with mode 2.
	 */
	public void jdbcTransact(long hEnv, long hDbc, int nType) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcTransact");
		ret = sqlTransact(hEnv, hDbc, nType, JdbcOdbcDriver.SQLFunc_t[23]);
		checkError(ret, 2, hDbc);
	}

	/**
	 * jdbcPrepare sends the converted SQL to the statement for later runs by jdbcExecute, while
	 * jdbcExecDirect sends and runs it in one call; both report errors from the statement.
	 */
	public void jdbcPrepare(long phandle, String sql) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcPrepare");
		ret = sqlPrepare(phandle, convert(sql), JdbcOdbcDriver.SQLFunc_t[19]);
		checkError(ret, 3, phandle);
	}

	public void jdbcExecDirect(long pHandle, String szSql) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcExecDirect");
		ret = sqlExecDirect(pHandle, convert(szSql), JdbcOdbcDriver.SQLFunc_t[11]);
		checkError(ret, 3, pHandle);
	}

	/**
	 * Returns true only for status 99, which is tested before checkError. Status 99 is also the
	 * code jdbcParamData treats as a request for the next parameter's data. A plain success
	 * returns false, and status 1 leaves through checkError as a thrown warning chain rather than
	 * a return value.
	 */
	public boolean jdbcExecute(long phandle) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcExecute");
		ret = sqlExecute(phandle, JdbcOdbcDriver.SQLFunc_t[12]);
		if (ret == 99) {
			return true;
		}
		checkError(ret, 3, phandle);
		return false;
	}

	/**
	 * Counts the markers in the prepared statement through a one-slot out array; checkError runs
	 * first, so the count is returned only on success or an unlisted status.
	 */
	public int jdbcNumParams(long phandle) throws SQLException {
		int[] lParams = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcNumParams");
		ret = sqlNumParams(phandle, lParams, JdbcOdbcDriver.SQLFunc_t[63]);
		checkError(ret, 3, phandle);
		return lParams[0];
	}

	/**
	 * Binds a NULL input parameter. The SQL type still goes to native code so the parameter has a
	 * declared type.
	 */
	public void jdbcBindInParameterNull(long phandle, int nParam, int type, long[] dindctptr, long[] dstrptr)
			throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterNull (" + nParam + ", " + type + ")");
		// Writes -1 into the indicator before the native call. This is the same marker the getData
		// methods below test for to detect a NULL column.
		dindctptr[0] = -1L;
		ret = sqlBindInParameterNull(phandle, nParam, type, dindctptr, dstrptr, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Binds string data already encoded by the caller in strbuf. dstrbuf, dindctbuf and dstrptr
	 * are caller-owned arrays handed through with the 58 and 72 SQLFunc_t pair that every typed
	 * input binder from Null to Timestamp uses.
	 */
	public void jdbcBindInParameterString(long phandle, int nParam, int nSqlType, byte[] strbuf, byte[] dstrbuf,
			long[] dindctbuf, long[] dstrptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterString (" + nParam + ", " + nSqlType + ", " + strbuf + ")");
		ret = sqlBindInParameterString(phandle, nParam, nSqlType, strbuf, dstrbuf, dindctbuf, dstrptr,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Binary counterpart of the string binder, with the same argument layout. The trace shows only
	 * the identity string of binbuf.
	 */
	public void jdbcBindInParameterBinary(long phandle, int nParam, int nSqlType, byte[] binbuf, byte[] dbinbuf,
			long[] dindctbuf, long[] dstrptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterBinary (" + nParam + ", " + nSqlType + ", " + binbuf + ")");

		ret = sqlBindInParameterBinary(phandle, nParam, nSqlType, binbuf, dbinbuf, dindctbuf, dstrptr,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Binds a Java int by value. The native call gets the value and the scratch array dintbuf, and
	 * the indicator array is passed along for it.
	 */
	public void jdbcBindInParameterInt(long phandle, int nParam, int nSqlType, int nValue, byte[] dintbuf,
			long[] dindctptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterInt (" + nParam + ", " + nSqlType + ", " + nValue + ")");
		ret = sqlBindInParameterInt(phandle, nParam, nSqlType, nValue, dintbuf, dindctptr, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Float binder; unlike the double binder below it carries an explicit SQL type argument.
	 */
	public void jdbcBindInParameterFloat(long phandle, int nParam, int nSqlType, float fval, byte[] dfvalbuf,
			long[] dindctptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterFloat (" + nParam + ", " + nSqlType + ", " + fval + ")");
		ret = sqlBindInParameterFloat(phandle, nParam, nSqlType, fval, dfvalbuf, dindctptr, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Double binder; no SQL type is passed, so the native side decides it.
	 */
	public void jdbcBindInParameterDouble(long phandle, int nParam, double dval, byte[] ddoublebuf, long[] dindctptr)
			throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterDouble (" + nParam + ", " + dval + ")");
		ret = sqlBindInParameterDouble(phandle, nParam, dval, ddoublebuf, dindctptr, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Splits the date into calendar fields instead of passing milliseconds, so the parameter is
	 * built from the year, month and day as the calendar sees them in its time zone.
	 */
	public void jdbcBindInParameterDate(long phandle, int nParam, Date dVal, byte[] ddateVal, long[] dindctval)
			throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterDate (" + nParam + ", " + dVal + ")");
		calendar.setTime(dVal);
		// Calendar.MONTH counts from zero, so 1 is added: a date in March reads as 2 and is sent
		// as 3. YEAR and DAY_OF_MONTH need no shift.
		ret = sqlBindInParameterDate(phandle, nParam, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
				calendar.get(Calendar.DAY_OF_MONTH), ddateVal, dindctval, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Sends hour, minute and second only. HOUR_OF_DAY gives 0 to 23, and any milliseconds in tVal
	 * are not passed.
	 */
	public void jdbcBindInParameterTime(long phandle, int nParam, Time tVal, byte[] dtimeVal, long[] dindctval)
			throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterTime (" + nParam + ", " + tVal + ")");
		calendar.setTime(tVal);
		ret = sqlBindInParameterTime(phandle, nParam, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), dtimeVal, dindctval, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	public void jdbcBindInParameterTimestamp(long phandle, int nParam, Timestamp bdtVal, byte[] dtimestrbuf,
			long[] dindctbuf) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterTimestamp (" + nParam + ", " + bdtVal + ")");
		// The calendar supplies the fields down to whole seconds. The fraction comes separately
		// from getNanos, so 12:00:05.25 sends second 5 and fraction 250000000.
		calendar.setTime(bdtVal);
		ret = sqlBindInParameterTimestamp(phandle, nParam, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), (bdtVal.getNanos()), dtimestrbuf, dindctbuf, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Binds a parameter meant to take its default. Only SQLFunc_t entry 72 is passed, not the 58
	 * and 72 pair the typed binders use.
	 */
	public void jdbcBindInParameterDefault(long phandle, int nParam, int type, byte[] dintbuf, long[] dindctptr,
			long[] dstrptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterDefault(" + nParam + ", " + type + ")");
		ret = sqlBindInParameterDefault(phandle, nParam, type, dintbuf, dindctptr, dstrptr,
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Column count through sqlNumResultCol. jdbcNumResultCols further down reaches the same
	 * SQLFunc_t entry, 18, through a separately declared native.
	 */
	public int jdbcNumResultCol(long phandle) throws SQLException {
		int[] nCol = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcNumResultCol");
		ret = sqlNumResultCol(phandle, nCol, JdbcOdbcDriver.SQLFunc_t[18]);
		checkError(ret, 3, phandle);
		return nCol[0];
	}

	/**
	 * Row count comes back in a long slot, so counts beyond the int range are not cut short here.
	 */
	public long jdbcRowCount(long phandle) throws SQLException {
		long[] lRowCount = { 0 };
		int ret = 0;
		if (needTrace)
			trace("API.jdbcRowCount");
		ret = sqlRowCount(phandle, lRowCount, JdbcOdbcDriver.SQLFunc_t[20]);
		checkError(ret, 3, phandle);
		return lRowCount[0];
	}

	/**
	 * Asks native code to cancel work on the statement; a failure status goes through checkError
	 * like any other statement call.
	 */
	public void jdbcCancel(long phandle) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcCancel");
		ret = sqlCancel(phandle, JdbcOdbcDriver.SQLFunc_t[5]);
		checkError(ret, 3, phandle);
	}

	public void jdbcSetCursorName(long phandle, String sCursor_Name) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetCursorName (" + sCursor_Name + ")");
		// The cursor name is converted to bytes before the call; jdbcGetCursorName below reads a
		// name back and decodes it.
		ret = sqlSetCursorName(phandle, convert(sCursor_Name), JdbcOdbcDriver.SQLFunc_t[21]);
		checkError(ret, 3, phandle);
	}

	/**
	 * The precision and type readers both use SQLFunc_t entry 58, the entry the input binders pass
	 * first.
	 */
	public int jdbcGetParamPrec(long phandle, int nParam) throws SQLException {
		int[] pPrec = { 0 };
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetParamPrec (" + nParam + ")");
		ret = sqlGetParamPrec(phandle, nParam, pPrec, JdbcOdbcDriver.SQLFunc_t[58]);
		checkError(ret, 3, phandle);
		return pPrec[0];
	}

	public int jdbcGetParamType(long phandle, int nParam) throws SQLException {
		int[] pType = { 0 };
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetParamPrec (" + nParam + ")");

		ret = sqlGetParamType(phandle, nParam, pType, JdbcOdbcDriver.SQLFunc_t[58]);
		checkError(ret, 3, phandle);
		return pType[0];
	}

	/**
	 * Output binding passes pdValue, pcbValue and dstrptr to native code with entry 72 only.
	 * Values are read back after execution by jdbcGetParameterInd and jdbcGetParameterDatabuf.
	 */
	public void jdbcBindOutParameter(long phandle, int nParam, int type, byte[] pdValue, long[] pcbValue,
			long[] dstrptr) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindOutParameter (" + nParam + ", " + type + ")");
		ret = sqlBindOutParameter(phandle, nParam, type, pdValue, pcbValue, dstrptr, JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(ret, 3, phandle);
	}

	/** get parameter indicator value */
	public long jdbcGetParameterInd(long phandle, int nParam, long plind) throws SQLException {
		// plind is a native value passed through as a long. The indicator read from it comes back
		// in pLong, and no SQLFunc_t entry is involved.
		int ret = 0;
		long[] pLong = { 0 };
		if (needTrace)
			trace("API.jdbcGetParameterInd (" + nParam + ")");
		ret = sqlGetParameterInd(phandle, nParam, plind, pLong);
		checkError(ret, 3, phandle);
		return pLong[0];
	}

	/** get parameter data value */
	public byte[] jdbcGetParameterDatabuf(long phandle, int nParam, int len, long plpbData) throws SQLException {
		int ret = 0;
		// Allocates exactly len bytes, and the whole array is returned whatever number of bytes
		// native code wrote. Callers size len from the value they expect.
		byte[] bytes = new byte[len];
		if (needTrace)
			trace("API.jdbcGetParameterDatabuf (" + nParam + ")");
		ret = sqlGetParameterDatabuf(phandle, nParam, plpbData, bytes, len);
		checkError(ret, 3, phandle);
		return bytes;
	}

	/**
	 * Binds a parameter whose data is supplied during execution. len, pbValue and the two long
	 * arrays are forwarded with entry 72 only.
	 */
	public void jdbcBindInParameterAtexec(long phandle, int nParam, int nParamType, int len, byte[] pbValue,
			long[] plpcbVa, long[] dstrptr) throws SQLException {
		int Ret = 0;
		if (needTrace)
			trace("API.jdbcBindInParameterAtexec (" + nParam + ", " + nParamType + ")");
		Ret = sqlBindInParameterAtexec(phandle, nParam, nParamType, len, pbValue, plpcbVa, dstrptr,
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(Ret, 3, phandle);
	}

	/**
	 * Returns the identifier native code reports only while status is 99; the caller then sends
	 * that parameter's bytes with jdbcPutData and calls again. Any other status goes through
	 * checkError and the method returns 0.
	 */
	public int jdbcParamData(long phandle) throws SQLException {
		int ret = 0;
		int[] pParam = { 0 };
		if (needTrace)
			trace("API.jdbcParamData");
		ret = sqlParamData(phandle, pParam, JdbcOdbcDriver.SQLFunc_t[48]);
		if (ret == 99) {
			return pParam[0];
		}
		checkError(ret, 3, phandle);
		return 0;
	}

	/**
	 * Sends one chunk of lLen bytes from pValue for the parameter that jdbcParamData last
	 * returned; errors come from the statement.
	 */
	public void jdbcPutData(long phandle, byte[] pValue, long lLen) throws SQLException {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcPutData (" + pValue + ", " + lLen + ")");
		ret = sqlPutData(phandle, pValue, lLen, JdbcOdbcDriver.SQLFunc_t[49]);
		checkError(ret, 3, phandle);
	}

	/**
	 * The short and int info readers both fill an int slot and read errors from the connection
	 * with mode 2; only the native entry differs.
	 */
	public int jdbcGetInfoShort(long phandle, int nInfoType) throws SQLException {
		int ret = 0;
		int[] pReturn = { 0 };
		if (needTrace)
			trace("API.jdbcGetInfoShort(" + nInfoType + ")");
		ret = sqlGetInfoShort(phandle, nInfoType, pReturn, JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(ret, 2, phandle);
		return pReturn[0];
	}

	public int jdbcGetInfoInt(long phandle, int nInfoType) throws SQLException {
		int ret = 0;
		int[] pReturn = { 0 };
		if (needTrace)
			trace("API.jdbcGetInfoInt(" + nInfoType + ")");
		ret = sqlGetInfoInt(phandle, nInfoType, pReturn, JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(ret, 2, phandle);
		return pReturn[0];
	}

	/**
	 * Info strings come back in a 512-byte buffer whose size is also passed to native code. The
	 * reported byte length is decoded, so 20 bytes become 10 characters.
	 */
	public String jdbcGetInfoStr(long phandle, int nInfoType) throws SQLException {
		int MAXLEN = 512;
		int ret = 0;
		String outputstr = null;
		byte[] pReturn = new byte[MAXLEN];
		int[] length = { 0 };
		if (needTrace)
			trace("API.jdbcGetInfoStr(" + nInfoType + ")");
		ret = sqlGetInfoStr(phandle, nInfoType, pReturn, MAXLEN, length, JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(ret, 2, phandle);

		try {
			outputstr = new String(pReturn, 0, length[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return outputstr;
	}

	/**
	 * Each catalog argument is converted to bytes, and its length is sent as bytes divided by two,
	 * matching two-byte code units. A null argument stays null with length 0.
	 */
	public void jdbcProcedures(long phandle, String catalog, String schemapatten, String procpatten)
			throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcProcedures(" + catalog + "," + schemapatten + "," + procpatten + ")");

		byte[] temp_catalog = convert(catalog);
		byte[] temp_schemapatten = convert(schemapatten);
		byte[] temp_procpatten = convert(procpatten);

		// For example, a procedure pattern of "GET_%" converted to six two-byte units is 12 bytes,
		// sent as length 6.
		ret = sqlProcedures(phandle, temp_catalog, ((temp_catalog != null) ? (temp_catalog.length / 2) : 0),
				temp_schemapatten, ((temp_schemapatten != null) ? (temp_schemapatten.length / 2) : 0), temp_procpatten,
				((temp_procpatten != null) ? (temp_procpatten.length / 2) : 0), JdbcOdbcDriver.SQLFunc_t[67]);

		checkError(ret, 3, phandle);
	}

	/**
	 * Same null-or-bytes pattern as jdbcProcedures, with a fourth pattern for column names.
	 */
	public void jdbcProcedureColumns(long phandle, String catalog, String schemapattern, String procpattern,
			String columnpattern) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcProcedureColumns(" + catalog + "," + schemapattern + "," + procpattern + "," + columnpattern
					+ ")");

		byte[] temp_catalog = convert(catalog);
		byte[] temp_schemapattern = convert(schemapattern);
		byte[] temp_procpattern = convert(procpattern);
		byte[] temp_columnpattern = convert(columnpattern);

		ret = sqlProcedureColumns(phandle, temp_catalog, ((temp_catalog != null) ? (temp_catalog.length / 2) : 0),
				temp_schemapattern, ((temp_schemapattern != null) ? (temp_schemapattern.length / 2) : 0),
				temp_procpattern, ((temp_procpattern != null) ? (temp_procpattern.length / 2) : 0), temp_columnpattern,
				((temp_columnpattern != null) ? (temp_columnpattern.length / 2) : 0),
				JdbcOdbcDriver.SQLFunc_t[66]);

		checkError(ret, 3, phandle);

	}

	/**
	 * Table listing with four optional filters; each non-null filter is sent with its length in
	 * two-byte units.
	 */
	public void jdbcTables(long phandle, String catalog, String schemapattern, String tablepattern, String tabletype)
			throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcTables(" + catalog + "," + schemapattern + "," + tablepattern + "," + tabletype + ")");

		byte[] p_catalog = convert(catalog);
		byte[] p_schema = convert(schemapattern);
		byte[] p_table = convert(tablepattern);
		byte[] p_type = convert(tabletype);

		ret = sqlTables(phandle, p_catalog, ((p_catalog != null) ? (p_catalog.length / 2) : 0), p_schema,
				((p_schema != null) ? (p_schema.length / 2) : 0), p_table, ((p_table != null) ? (p_table.length / 2) : 0),
				p_type, ((p_type != null) ? (p_type.length / 2) : 0), JdbcOdbcDriver.SQLFunc_t[54]);

		checkError(ret, 3, phandle);
	}

	/**
	 * Encodes each non-null filter directly with ODBCDef.DM_UNICODE instead of convert. An
	 * unsupported charset raises SQLException before any native call is made.
	 */
	public void jdbcColumns(long phandle, String catalog, String schemapattern, String tablepattern, String columpattern)
			throws SQLException, SQLWarning {
		int ret = 0;
		byte[] p_catalog = null;
		byte[] p_schema = null;
		byte[] p_table = null;
		byte[] p_column = null;

		if (needTrace)
			trace("API.jdbcColumns(" + catalog + "," + schemapattern + "," + tablepattern + "," + columpattern + ")");

		if (catalog != null) {
			try {
				p_catalog = catalog.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (schemapattern != null) {
			try {
				p_schema = schemapattern.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (tablepattern != null) {
			try {
				p_table = tablepattern.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (columpattern != null) {
			try {
				p_column = (columpattern).getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}

		// Lengths are in two-byte units: "EMP" encoded as UTF-16LE is 6 bytes and is sent as 3.
		ret = sqlColumns(phandle, p_catalog, ((p_catalog != null) ? (p_catalog.length / 2) : 0), p_schema,
				((p_schema != null) ? (p_schema.length / 2) : 0), p_table, ((p_table != null) ? (p_table.length / 2) : 0),
				p_column, ((p_column != null) ? (p_column.length / 2) : 0), JdbcOdbcDriver.SQLFunc_t[40]);
		checkError(ret, 3, phandle);
	}

	/**
	 * Encodes catalog, schema and table the same way as jdbcColumns. colType and scope go through
	 * unchanged, and nullable is sent as 1 or 0.
	 */
	public void jdbcSpecialColumns(long phandle, int colType, String catalog, String schema, String table, int scope,
			boolean nullable) throws SQLException, SQLWarning {
		int ret = 0;
		byte[] p_catalog = null;
		byte[] p_schema = null;
		byte[] p_table = null;
		int iNullable = 0;
		if (needTrace)
			trace("API.jdbcSpecialColumns(" + catalog + "," + schema + "," + table + "," + scope + "," + nullable + ")");
		if (catalog != null) {
			try {
				p_catalog = catalog.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (schema != null) {
			try {
				p_schema = schema.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (table != null) {
			try {
				p_table = table.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (nullable == true)
			iNullable = 1;
		else
			iNullable = 0;

		ret = sqlSpecialColumns(phandle, colType, p_catalog, ((p_catalog != null) ? (p_catalog.length / 2) : 0),
				p_schema, ((p_schema != null) ? (p_schema.length / 2) : 0), p_table,
				((p_table != null) ? (p_table.length / 2) : 0), scope, iNullable, JdbcOdbcDriver.SQLFunc_t[52]);
		checkError(ret, 3, phandle);

	}

	/**
	 * Primary key lookup with the same three optional name arguments and the same
	 * byte-length-over-two rule.
	 */
	public void jdbcPrimaryKeys(long phandle, String catalog, String schema, String table)
			throws SQLException, SQLWarning {
		int ret = 0;
		byte[] p_catalog = null;
		byte[] p_schema = null;
		byte[] p_table = null;
		if (needTrace)
			trace("API.jdbcPrimaryKeys(" + catalog + "," + schema + "," + table + ")");
		if (catalog != null) {
			try {
				p_catalog = catalog.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (schema != null) {
			try {
				p_schema = schema.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (table != null) {
			try {
				p_table = table.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		ret = sqlPrimaryKeys(phandle, p_catalog, ((p_catalog != null) ? (p_catalog.length / 2) : 0), p_schema,
				((p_schema != null) ? (p_schema.length / 2) : 0), p_table, ((p_table != null) ? (p_table.length / 2) : 0),
				JdbcOdbcDriver.SQLFunc_t[65]);
		checkError(ret, 3, phandle);
	}

	/*
	 * pcatpat, pschpat, pnampat: catalog, schema and name of the primary table;
	 * pfcatpat, pfschpat, pfnampat: catalog, schema and name of the foreign table
	 */
	public void jdbcForeignKeys(long phandle, String pcatpat, String pschpat, String pnampat, String pfcatpat,
			String pfschpat, String pfnampat) throws SQLException, SQLWarning {
		// Six optional names are encoded one by one: three for the primary table and three for the
		// foreign table. Each is sent with its length in two-byte units, or null with 0.
		int ret = 0;

		byte[] p_pcatpat = null;
		byte[] p_pschpat = null;
		byte[] p_pnampat = null;
		byte[] p_pfcatpat = null;
		byte[] p_pfschpat = null;
		byte[] p_pfnampat = null;

		if (needTrace)
			trace("API.jdbcForeignKeys(" + pcatpat + "," + pschpat + "," + pnampat + "," + pfcatpat + "," + pfschpat + ","
					+ pfnampat + ")");

		if (pcatpat != null) {
			try {
				p_pcatpat = pcatpat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (pschpat != null) {
			try {
				p_pschpat = pschpat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (pnampat != null) {
			try {
				p_pnampat = pnampat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (pfcatpat != null) {
			try {
				p_pfcatpat = pfcatpat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (pfschpat != null) {
			try {
				p_pfschpat = pfschpat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (pfnampat != null) {
			try {
				p_pfnampat = pfnampat.getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException uee) {
				throw new SQLException("encoding unsupported");
			}
		}

		ret = sqlForeignKeys(phandle, p_pcatpat, ((p_pcatpat != null) ? (p_pcatpat.length / 2) : 0), p_pschpat,
				((p_pschpat != null) ? (p_pschpat.length / 2) : 0), p_pnampat,
				((p_pnampat != null) ? (p_pnampat.length / 2) : 0), p_pfcatpat,
				((p_pfcatpat != null) ? (p_pfcatpat.length / 2) : 0), p_pfschpat,
				((p_pfschpat != null) ? (p_pfschpat.length / 2) : 0), p_pfnampat,
				((p_pfnampat != null) ? (p_pfnampat.length / 2) : 0), JdbcOdbcDriver.SQLFunc_t[60]);

		checkError(ret, 3, phandle);

	}

	/**
	 * Type information for one SQL type code, forwarded as given; results are read through the
	 * normal fetch and getData calls on the same statement.
	 */
	public void jdbcGetTypeInfo(long phandle, int sqlType) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcTypeInfo(" + sqlType + ")");
		ret = sqlGetTypeInfo(phandle, sqlType, JdbcOdbcDriver.SQLFunc_t[47]);
		checkError(ret, 3, phandle);

	}

	/**
	 * Converts the three names with convert, then turns both flags into ints and calls
	 * sqlStatistics with lengths in two-byte units.
	 */
	public void jdbcStatistics(long phandle, String catalog, String schema, String tablename, boolean bUnique,
			boolean bAccuracy) throws SQLException, SQLWarning {
		int ret = 0;
		byte[] dCatalog = null;
		byte[] dSchema = null;
		byte[] dTablename = null;
		int iUnique = 0;
		int iAccuracy = 0;
		if (needTrace)
			trace("API.jdbcStatistics(" + catalog + "," + schema + "," + tablename + "," + bUnique + "," + bAccuracy
					+ ")");
		dCatalog = convert(catalog);
		dSchema = convert(schema);
		dTablename = convert(tablename);

		// The mapping is inverted: true is sent as 0 and false as 1, for both the unique flag and
		// the accuracy flag.
		iUnique = ((bUnique == true) ? 0 : 1);
		iAccuracy = ((bAccuracy == true) ? 0 : 1);

		ret = sqlStatistics(phandle, dCatalog, ((dCatalog != null) ? (dCatalog.length / 2) : 0), dSchema,
				((dSchema != null) ? (dSchema.length / 2) : 0), dTablename, ((dTablename != null) ? (dTablename.length / 2) : 0),
				iUnique, iAccuracy, JdbcOdbcDriver.SQLFunc_t[53]);

		checkError(ret, 3, phandle);
	}

	/**
	 * The native call writes a long, which is narrowed to int on return. Per Java narrowing, only
	 * the low 32 bits survive, so 4294967301 would come back as 5.
	 */
	public int jdbcColAttributeInt(long phandle, int colno, int type) throws SQLException, SQLWarning {
		int Ret = 0;
		long[] pNum = { 0 };

		if (needTrace)
			trace("API.jdbcColAttributeInt(" + colno + "," + type + ")");

		Ret = sqlColAttributeLong(phandle, colno, type, pNum, JdbcOdbcDriver.SQLFunc_t[6]);
		checkError(Ret, 3, phandle);
		return (int) pNum[0];
	}

	/**
	 * Column attribute text uses a 512-byte buffer whose size is passed to native code, and the
	 * reported byte length is decoded with the environment's charset.
	 */
	public String jdbcColAttributeStr(long phandle, int colno, int type) throws SQLException, SQLWarning {
		int ret = 0;
		String outputstr = null;
		int MAXLEN = 512;
		byte[] buf = new byte[MAXLEN];
		int[] pLength = { 0 };

		if (needTrace)
			trace("API.jdbcColAttributeStr(" + colno + "," + type + ")");

		ret = sqlColAttributeStr(phandle, colno, type, buf, MAXLEN, pLength, JdbcOdbcDriver.SQLFunc_t[6]);

		checkError(ret, 3, phandle);
		try {
			outputstr = new String(buf, 0, pLength[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return outputstr;
	}

	/**
	 * Status 100 ends the rows and returns false without touching checkError. Status 1 leaves
	 * through checkError as a thrown SQLWarning, so callers see it as an exception, not as true.
	 */
	public boolean jdbcFetch(long phandle) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcFetch()");
		ret = sqlFetch(phandle, JdbcOdbcDriver.SQLFunc_t[13]);

		if (ret == 100)
			return false;
		checkError(ret, 3, phandle);
		return true;

	}

	public String jdbcGetDataAscii(long phandle, int parno, int len) throws SQLException, SQLWarning {

		if (needTrace)
			trace("API.jdbcGetDataAscii(" + parno + "," + len + ")");

		// A byte array of exactly len bytes; the native call is told the same size, so one byte
		// goes to its terminator.
		byte[] buf = new byte[len];
		String str;
		long[] indicator = { 0 };
		int ret = sqlGetDataStr(phandle, parno, 1, buf, len, indicator, JdbcOdbcDriver.SQLFunc_t[43]);
		// Returns 0 and 1 are let through, so a truncated value comes back without a warning, as
		// the bytes before the buffer's terminator. 1 is SQL_C_CHAR, and the buffer size is taken
		// from the len argument.
		if (ret != 0 && ret != 1)
			checkError(ret, 3, phandle);

		// An indicator of -1 means SQL NULL and returns null before any decoding.
		if (indicator[0] == -1L) {
			return null;
		}
		// Decodes with the platform default charset, not DM_UNICODE. For a truncated value with
		// len 256, 255 bytes are kept; otherwise the indicator gives the full byte count.
		str = new String(buf, 0, (ret == 1) ? len - 1 : (int) indicator[0]);

		return str;
	}

	public String jdbcGetDataStr(long stmt, int col, int len, byte[] buf, long[] f_len) throws SQLException, SQLWarning {
		String str = null;
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetDataStr(" + col + "," + len + ")");
		// -8 is SQL_C_WCHAR. f_len returns a byte count, decoded as UTF-16LE. Return 1
		// (truncation) is accepted silently: f_len then counts the whole value, and the buffer holds
		// what fits before its 2-byte terminator.
		ret = sqlGetDataStr(stmt, col, -8, buf, len, f_len, JdbcOdbcDriver.SQLFunc_t[43]);
		if (ret != 0 && ret != 1)
			checkError(ret, 3, stmt);

		if (f_len[0] == -1L) {
			return null;
		}
		try {
			// With len 11, a truncated value decodes (11 - 2) & ~1 = 8 bytes, four characters.
			// Clearing the low bit keeps the count even, so no half code unit is decoded.
			str = new String(buf, 0, (ret == 1) ? (len - 2) & ~1 : (int) f_len[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return str;
	}

	/**
	 * NULL is reported as 0, and f_len is overwritten with 0. After the call, f_len no longer
	 * holds the -1 marker, and only the caller's own context separates NULL from a real zero.
	 */
	public int jdbcGetDataInt(long phandle, int col, int[] va, long[] f_len) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetDataInt(" + col + ")");
		ret = sqlGetDataInt(phandle, col, va, f_len, JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(ret, 3, phandle);

		if (f_len[0] == -1L) {
			f_len[0] = 0;
			return 0;
		}
		return va[0];
	}

	/**
	 * Long getter with the same NULL handling as jdbcGetDataInt: a -1 indicator becomes a return
	 * of 0 and f_len is reset to 0.
	 */
	public long jdbcGetDataLong(long phandle, int ncol, long[] pLong, long[] f_len) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetDataLong(" + ncol + ")");

		ret = sqlGetDataLong(phandle, ncol, pLong, f_len, JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(ret, 3, phandle);

		if (f_len[0] == -1L) {
			f_len[0] = 0;
			return 0;
		}

		return pLong[0];

	}

	/**
	 * Double getter following the same pattern; a NULL column yields 0.0 and f_len reset to 0.
	 */
	public double jdbcGetDataDouble(long phandle, int ncol, double[] pDouble, long[] f_len)
			throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetDataDouble(" + ncol + ")");

		ret = sqlGetDataDouble(phandle, ncol, pDouble, f_len, JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(ret, 3, phandle);

		if (f_len[0] == -1L) {
			f_len[0] = 0;
			return 0;
		}

		return pDouble[0];
	}

	/**
	 * Returns the caller's own binvalue array, not a trimmed copy, so f_len is the only record of
	 * how many bytes are valid. Truncation status 1 is accepted without a warning.
	 */
	public byte[] jdbcGetDataBinary(long phandle, int parno, int len, byte[] binvalue, long[] f_len)
			throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcGetDataBinary(" + parno + "," + len + ")");

		ret = sqlGetDataStr(phandle, parno, -2, binvalue, len, f_len, JdbcOdbcDriver.SQLFunc_t[43]);
		if (ret != 0 && ret != 1)
			checkError(ret, 3, phandle);

		if (f_len[0] == -1L) {
			return null;
		}

		return binvalue;
	}

	/**
	 * Reads the value as character data into valuebuffer and tells native code it holds 512 bytes,
	 * so callers pass a buffer at least that long.
	 */
	public String jdbcGetDataStringDateTime(long phandle, int parno, byte[] valuebuffer, long[] f_len)
			throws SQLException, SQLWarning {
		String value = null;
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetDataStringTime(" + parno + ")");

		ret = sqlGetDataStr(phandle, parno, 1, valuebuffer, 512, f_len, JdbcOdbcDriver.SQLFunc_t[43]);

		// Unlike the string getters above, status 1 is not let through here; a truncated value
		// throws the warning chain from checkError.
		checkError(ret, 3, phandle);

		if (f_len[0] == -1L) {
			return null;
		}

		// Decodes exactly f_len[0] bytes with the platform default charset, for example 19 bytes
		// for "2024-01-02 03:04:05"-shaped text.
		value = new String(valuebuffer, 0, (int) f_len[0]);

		return value;
	}

	public String jdbcGetCursorName(long phandle) throws SQLException, SQLWarning {
		int ret = 0;
		String str = null;
		int MAXLEN = 512;
		byte[] pCursorName = new byte[MAXLEN];
		int[] pNameLength = { 0 };
		if (needTrace)
			trace("API.jdbcGetCursorName()");

		ret = sqlGetCursorName(phandle, pCursorName, MAXLEN, pNameLength, JdbcOdbcDriver.SQLFunc_t[17]);

		checkError(ret, 3, phandle);
		// A name length of -1 returns null instead of decoding, so a missing cursor name is never
		// turned into an empty string.
		if (pNameLength[0] == -1)
			return null;
		try {
			str = new String(pCursorName, 0, pNameLength[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		return str;

	}

	/**
	 * Column count through its own native, sqlNumResultCols, which shares SQLFunc_t entry 18 with
	 * jdbcNumResultCol.
	 */
	public int jdbcNumResultCols(long phandle) throws SQLException, SQLWarning {
		int[] lParams = { 0 };
		int ret = 0;

		if (needTrace)
			trace("API.jdbcNumResultCols()");
		ret = sqlNumResultCols(phandle, lParams, JdbcOdbcDriver.SQLFunc_t[18]);
		checkError(ret, 3, phandle);
		return lParams[0];

	}

	/**
	 * Scrolls by orientation and offset. As with jdbcFetch, status 100 returns false, plain
	 * success returns true, and other codes go to checkError.
	 */
	public boolean jdbcFetchScroll(long stmthandle, int orientation, long offset) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcFetchScroll(" + orientation + "," + offset + ")");

		ret = sqlFetchScroll(stmthandle, orientation, offset, JdbcOdbcDriver.SQLFunc_t[93]);

		if (ret == 100)
			return false;
		checkError(ret, 3, stmthandle);
		return true;
	}

	/**
	 * Positions within the rowset with lock argument 0. Status 99 returns true before checkError,
	 * success returns false, and errors throw.
	 */
	public boolean jdbcSetPos(long stmthandle, int rowno, int option) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcSetPos(" + rowno + "," + option + ")");

		ret = sqlSetPos(stmthandle, rowno, option, 0, JdbcOdbcDriver.SQLFunc_t[68]);
		if (ret == 99)
			return true;
		checkError(ret, 3, stmthandle);
		return false;
	}

	/**
	 * Bulk operation by option code, with the same 99 returns true, success returns false split as
	 * jdbcSetPos.
	 */
	public boolean jdbcBulkOperations(long stmthandle, int option) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBulkOperations(" + option + ")");
		ret = sqlBulkOperations(stmthandle, option, JdbcOdbcDriver.SQLFunc_t[24]);
		if (ret == 99) {
			return true;
		}
		checkError(ret, 3, stmthandle);
		return false;
	}

	/**
	 * Column binders share SQLFunc_t entry 4 and hand a value plus caller-owned buffers to native
	 * code; the int, long and short forms differ only in the value's width.
	 */
	public void jdbcBindColInt(long phandle, int col, int desttype, int nValue, byte[] destbufint, long[] bin)
			throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcBindColInt(" + col + "," + desttype + "," + nValue + ")");
		ret = sqlBindColInt(phandle, col, desttype, nValue, destbufint, bin, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);

	}

	public void jdbcBindColLong(long phandle, int ncolumn, int bufferType, long lValue, byte[] pvalue, long[] bufferlist)
			throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcBindColLong(" + ncolumn + "," + bufferType + "," + lValue + ")");

		ret = sqlBindColLong(phandle, ncolumn, bufferType, lValue, pvalue, bufferlist, JdbcOdbcDriver.SQLFunc_t[4]);

		checkError(ret, 3, phandle);
	}

	public void jdbcBindColShort(long phandle, int ncolumn, int bufferType, short nValue, byte[] pvalue,
			long[] bufferlist) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindColInt(" + ncolumn + "," + bufferType + "," + nValue + ")");
		ret = sqlBindColShort(phandle, ncolumn, bufferType, nValue, pvalue, bufferlist, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);
	}

	/**
	 * The double and float binders take no type code, so the native side chooses the buffer type
	 * from the value.
	 */
	public void jdbcBindColDouble(long phandle, int ncolumn, double dval, byte[] dbuffer, long[] bufferlist)
			throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcBindColDouble(" + ncolumn + "," + dval + ")");
		ret = sqlBindColDouble(phandle, ncolumn, dval, dbuffer, bufferlist, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);
	}

	public void jdbcBindColFloat(long phandle, int ncolumn, float fval, byte[] dbuffer, long[] bufferlist)
			throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindColFloat(" + ncolumn + "," + fval + ")");
		ret = sqlBindColFloat(phandle, ncolumn, fval, dbuffer, bufferlist, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);
	}

	public void jdbcBindColStr(long phandle, int ncolumn, String sValue, byte[] destbuf,
			long[] destbufsupport, long[] bin) throws SQLException, SQLWarning {
		int ret = 0;
		byte[] terminated = null;
		if (needTrace)
			trace("API.jdbcBindColStr(" + ncolumn + "," + sValue + ")");
		// A null string binds null with no terminator. Otherwise two zero bytes are added after
		// the converted bytes: "AB" at 4 bytes becomes a 6-byte array.
		if (sValue != null) {
			// two '0' should be appended to the end;
			byte[] encoded = convert(sValue);
			terminated = new byte[encoded.length + 2];
			System.arraycopy(encoded, 0, terminated, 0, encoded.length);
			terminated[terminated.length - 2] = 0;
			terminated[terminated.length - 1] = 0;
		}
		ret = sqlBindColStr(phandle, ncolumn, terminated, destbuf, destbufsupport, bin, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);

	}

	/**
	 * Binary column binding with an explicit type code, passing targetval, destbuf and both long
	 * arrays through.
	 */
	public void jdbcBindColBinary(long phandle, int ncolumn, int type, byte[] targetval, byte[] destbuf,
			long[] bufferlist, long[] bindArray) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindColBinary(" + ncolumn + "," + type + ")");

		ret = sqlBindColBinary(phandle, ncolumn, type, targetval, destbuf, bufferlist, bindArray,
				JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, phandle);

	}

	/**
	 * Closes the statement's open cursor without freeing the handle; errors come from the
	 * statement with mode 3.
	 */
	public void jdbcCloseCursor(long stmthandle) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcCloseCursor()");
		ret = sqlCloseCursor(stmthandle, JdbcOdbcDriver.SQLFunc_t[75]);
		checkError(ret, 3, stmthandle);
	}

	/**
	 * jdbcBindColNull and jdbcBindColIgnore take the same argument layout and entry 4 but call
	 * different natives.
	 */
	public void jdbcBindColNull(long stmthandle, int colno, byte[] targetValue, long[] bufferlist, long[] bindArray)
			throws SQLException, SQLWarning {
		int Ret;

		if (needTrace)
			trace("API.jdbcBindColNull(" + colno + ")");

		Ret = sqlBindColNull(stmthandle, colno, targetValue, bufferlist, bindArray, JdbcOdbcDriver.SQLFunc_t[4]);

		checkError(Ret, 3, stmthandle);

	}

	public void jdbcBindColIgnore(long stmthandle, int colno, byte[] targetValue, long[] bufferList, long[] bindArray)
			throws SQLException, SQLWarning {
		int Ret;

		if (needTrace)
			trace("API.jdbcBindColIgnore(" + colno + ")");

		Ret = sqlBindColIgnore(stmthandle, colno, targetValue, bufferList, bindArray, JdbcOdbcDriver.SQLFunc_t[4]);

		checkError(Ret, 3, stmthandle);

	}

	/**
	 * Reads the next part of a column into destbuffer. Status 100 returns -1, meaning no more
	 * data, and status 1 returns the reported length without a warning so the caller can keep
	 * reading. Other codes go through checkError.
	 */
	public long jdbcGetDataStream(long stmt, int columnno, int destbufferLength, byte[] destbuffer, int sizeoffile)
			throws SQLException, SQLWarning {
		int Ret;
		long[] pf_len = { 0 };

		if (needTrace)
			trace("API.jdbcGetDataStream(" + columnno + "," + destbufferLength + "," + sizeoffile + ")");

		Ret = sqlGetDataStream(stmt, columnno, destbufferLength, destbuffer, sizeoffile, pf_len,
				JdbcOdbcDriver.SQLFunc_t[43]);

		if (Ret == 100)
			return -1;
		else if (Ret == 1)
			return pf_len[0];

		checkError(Ret, 3, stmt);
		return pf_len[0];
	}

	public void jdbcBindColAtExec(long stmthandle, int columnno, int fileType, byte[] fileName, long[] lenOfFile,
			long[] byIndct) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcBindColAtExec(" + columnno + ")");
		ret = sqlBindColAtExec(stmthandle, columnno, fileType, fileName, lenOfFile, byIndct, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(ret, 3, stmthandle);
	}

	/**
	 * Passes type code 301 rather than the character or binary codes used by the other getters.
	 * Status 100 returns -1, and status 1 returns the length silently, as in jdbcGetDataStream.
	 */
	public long jdbcGetDataFile(long stmt, int columnNo, byte[] dBuf, int TMPDIR_Len) throws SQLException, SQLWarning {
		long pf_len[] = { 0 };
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetDataFile(" + columnNo + "," + TMPDIR_Len + ")");

		ret = sqlGetDataStr(stmt, columnNo, 301, dBuf, TMPDIR_Len, pf_len, JdbcOdbcDriver.SQLFunc_t[43]);

		if (ret == 100)
			return -1;
		else if (ret == 1)
			return pf_len[0];
		checkError(ret, 3, stmt);
		return pf_len[0];
	}

	/**
	 * Describes a column into caller-supplied one-slot arrays. The name buffer and its size are
	 * given by the caller, and the name length comes back in colname_len.
	 */
	public void jdbcDescribeCol(long phandle, int colno, byte[] colname_buf, int buf_len, int[] colname_len, int[] dataType,
			long[] colSize, int[] digit, int[] nullAllowed) throws SQLException, SQLWarning {
		int Ret = 0;

		if (needTrace)
			trace("API.jdbcDescribeCol(" + colno + ")");

		Ret = sqlDescribeCol(phandle, colno, colname_buf, buf_len, colname_len, dataType, colSize, digit, nullAllowed,
				JdbcOdbcDriver.SQLFunc_t[8]);

		checkError(Ret, 3, phandle);

	}

    /**
     * Fills four caller arrays with the parameter's SQL type, size, scale and nullability, using
     * the entry 58 shared with the parameter readers.
     */
    public void jdbcDescribeParam(long phandle, int nParam, int[] pfSqlType, long[] pcbsize, int[] pibScale, int[] pfNull) throws SQLException, SQLWarning {
        int ret = 0;
        if (needTrace) {
           trace("API.jdbcDescribeParam("+nParam+")");
        }
        ret = sqlDescribeParam(phandle, nParam,pfSqlType,pcbsize,pibScale,pfNull,JdbcOdbcDriver.SQLFunc_t[58]);
        checkError(ret,3, phandle);
    }
    
   public  String jdbcDescParamTypename(long phandle, int nParam) throws SQLException, SQLWarning {
        String stypename = null;
        // The type name buffer is only 64 bytes, and the reported length decides how much is
        // decoded.
        int MAXLEN  = 64;
        byte[] pDatabuf= new byte[MAXLEN];
        int[] strLen = new int[1];
        int ret = 0;
        long funcSln = JdbcOdbcDriver.SQLFunc_t[86];
        
        // Unlike the other wrappers, two SQLFunc_t entries, 86 and 80, are read into locals and
        // both passed to the native call.
        long sqladdonFuncSln = JdbcOdbcDriver.SQLFunc_t[80];
        
        
        if (needTrace) {
           trace("API.jdbcDescribeParam("+nParam+")");
        }

         
        ret = sqlDescribeParamTypeName(phandle, nParam, pDatabuf, strLen,funcSln,sqladdonFuncSln);
        checkError(ret,3, phandle);
        try{
            stypename = new String(pDatabuf,0,strLen[0],ODBCDef.DM_UNICODE);
        } catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
         }
        return stypename;
    }

	/**
	 * Returns a locator handle for the statement's current large object. Later blob calls check
	 * errors with mode 5 against this locator instead of the statement.
	 */
	public long jdbcGetBlobHandle(long phandle, int nLocatorType) throws SQLException, SQLWarning {
		int ret = 0;
		long[] pLongAddress = { 0 };
		if (needTrace)
			trace("API.jdbcGetBlobHandle(" + nLocatorType + ")");
		ret = sqlGetBlobHandle(phandle, nLocatorType, pLongAddress, JdbcOdbcDriver.SQLFunc_t[25]);
		checkError(ret, 3, phandle);

		return pLongAddress[0];
	}

	/**
	 * Size of the object behind a locator, read into a long slot; failures read diagnostics from
	 * the locator with mode 5.
	 */
	public long jdbcGetBlobSize(long LocatorHandle) throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetBlobSize");

		long pLongAddress[] = { 0 };
		ret = sqlGetBlobSize(LocatorHandle, pLongAddress, JdbcOdbcDriver.SQLFunc_t[94]);
		checkError(ret, 5, LocatorHandle);

		return pLongAddress[0];
	}

    /**
     * Reads up to BlobLength bytes in one call; bSize reports how many came back.
     */
    public byte[] jdbcGetBlob(long LocatorHandle,long LocatorAddress,int BlobLength) throws SQLException, SQLWarning { 
		int ret = 0;
		byte[] pValue = new byte[BlobLength];
		int[] bSize = new int[1];
		byte[] tmpByte = null;

		if (needTrace)
			trace("API.jdbcGetBlob(" + LocatorAddress + ", " + BlobLength + ")");

		ret = sqlGetBlob(LocatorHandle, LocatorAddress, pValue, BlobLength, bSize, JdbcOdbcDriver.SQLFunc_t[26]);

		checkError(ret, 5, LocatorHandle);

		// A full read returns the buffer itself. A short read copies out just the bytes received:
		// with BlobLength 4096 and bSize 1000, a 1000-byte array is returned.
		if (bSize[0] >= BlobLength)
			return pValue;
		else {
			tmpByte = new byte[bSize[0]];
			System.arraycopy(pValue, 0, tmpByte, 0, bSize[0]);
			return tmpByte;
		}
	}

	/**
	 * Buffer-reusing overload. The caller supplies pvalue and IOBuff, gets pvalue back unchanged
	 * in identity, and reads the byte count from IOBuff[0].
	 */
	protected byte[] jdbcGetBlob(long LocatorHandle, long LocatorAddress, int BlobLength, byte[] pvalue, int[] IOBuff)
			throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcGetBlob(" + LocatorAddress + ", " + BlobLength + ")");

		ret = sqlGetBlob(LocatorHandle, LocatorAddress, pvalue, BlobLength, IOBuff, JdbcOdbcDriver.SQLFunc_t[26]);
		checkError(ret, 5, LocatorHandle);
		return pvalue;
	}

	/**
	 * Traces without checking needTrace. A non-zero status throws a generic SQLException instead
	 * of going through checkError, because no handle is involved.
	 */
	public String jdbcutErrTable() throws SQLException, SQLWarning {
		int ret = 0;
		int MAXLEN = 256;
		byte[] buf = new byte[MAXLEN];
		int[] i = new int[1];
		trace("API.jdbcutErrTable()");
		ret = sqlutErrTable(buf, i, JdbcOdbcDriver.SQLFunc_t[36]);
		if (ret != 0)
			throw new SQLException("fail to get properties file");
		// Decodes the whole 256-byte buffer with the platform charset and keeps i[0] - 1
		// characters. A reported length of 10 gives a 9-character path.
		return (new String(buf)).substring(0, i[0] - 1);
	}

	/**
	 * Releases a locator obtained from jdbcGetBlobHandle; errors are read from the locator itself
	 * with mode 5.
	 */
	public void jdbcDropBlobHandle(long LocatorHandle) throws SQLException, SQLWarning {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcDropBlobHandle");

		ret = sqlDropBlobHandle(LocatorHandle, JdbcOdbcDriver.SQLFunc_t[37]);

		checkError(ret, 5, LocatorHandle);
	}

	/**
	 * Creates the native XA resource for an environment. A non-zero status becomes an XAException
	 * whose error code is that status.
	 */
	public long jdbcConstructXAResource(long envhandle) throws XAException {
		int ret = 0;
		long[] handle = new long[1];

		if (needTrace)
			trace("API.jdbcConstructXAResource(" + envhandle + ")");

		ret = sqlTXSOURCEConstructor(envhandle, handle, JdbcOdbcDriver.SQLFunc_t[27]);

		if (ret != 0)
			throw new XAException(ret);

		return handle[0];
	}

	/**
	 * Destroys the XA resource handle created above, with the same status-to-XAException rule.
	 */
	public void jdbcDestructXAResource(long xahandle) throws XAException {
		int ret = 0;

		if (needTrace)
			trace("API.jdbcDestructXAResource(" + xahandle + ")");

		ret = sqlTXSOURCEDestructor(xahandle, JdbcOdbcDriver.SQLFunc_t[28]);

		if (ret != 0)
			throw new XAException(ret);
	}

	/**
	 * Splits the Xid into format id, global transaction id and branch qualifier for the native
	 * call, and sends onePhase as 1 or 0.
	 */
	public void jdbcTXSOURCE_commit(long pConstructor, Xid xid, boolean onePhase) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_commit(long pConstructor, Xid xid, boolean onePhase)");
		byte[] gtrid = xid.getGlobalTransactionId();
		byte[] bqul = xid.getBranchQualifier();
		int formatID = xid.getFormatId();

		int one_phase = onePhase ? 1 : 0;

		ret = sqlTXSOURCEcommit(pConstructor, formatID, gtrid, bqul, one_phase, JdbcOdbcDriver.SQLFunc_t[29]);
		if (ret != 0)
			throw new XAException(ret);
	}

	/**
	 * Ends the branch with the caller's flags forwarded unchanged; any non-zero status is thrown
	 * as XAException.
	 */
	public void jdbcTXSOURCE_end(long pConstructor, Xid xid, int flags) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_end(long pConstructor, Xid xid, int flags))");
		ret = sqlTXSOURCEend(pConstructor, xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier(), flags,
				JdbcOdbcDriver.SQLFunc_t[31]);
		if (ret != 0)
			throw new XAException(ret);
	}

	/**
	 * Any non-zero native result is read as true and 0 as false. The status is never turned into
	 * an XAException here.
	 */
	public boolean jdbcTXSOURCE_isSameRM(long pConstructor1, long pConstructor2) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_isSameRM(long pConstructor1, long pConstructor2)");
		ret = sqlTXSOURCEisSameRM(pConstructor1, pConstructor2, JdbcOdbcDriver.SQLFunc_t[35]);
		if (ret == 0)
			return false;
		else
			return true;
	}

	/**
	 * Returns XAResource.XA_OK whenever the native call reports 0. Every other status is thrown,
	 * so no other vote is ever returned.
	 */
	public int jdbcTXSOURCE_prepare(long pConstructor, Xid xid) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_prepare(long pConstructor, Xid xid)");
		ret = sqlTXSOURCEprepare(pConstructor, xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier(),
				JdbcOdbcDriver.SQLFunc_t[32]);
		if (ret != 0)
			throw new XAException(ret);

		return XAResource.XA_OK;
	}

	/**
	 * Recovery is two native calls. The first asks how many ids there are, and the second fills
	 * arrays sized from that count.
	 */
	public Xid[] jdbcTXSOURCE_recover(long pConstructor, int flag) throws XAException {
		Xid[] xids;

		int ret = 0;
		int num[] = new int[1];
		trace("API.jdbcTXSOURCE_recover(long pConstructor, Xid[] xidArray,int flag)");
		ret = sqlTXSOURCErecoverNum(pConstructor, flag, num, JdbcOdbcDriver.SQLFunc_t[34]);
		if (ret != 0)
			throw new XAException(ret);
		// A negative count is thrown as the XAException error code. A count of 0 yields an empty
		// array after a second native call.
		if (num[0] < 0)
			throw new XAException(num[0]);

		xids = new Xid[num[0]];
		int[] formatIDArray = new int[num[0]];
		// Each id gets 64 bytes in the flat buffers, so a count of 3 allocates 192 bytes for
		// global ids and 192 for branch qualifiers.
		byte[] gtridArray = new byte[64 * num[0]];
		int[] gtridLenArray = new int[num[0]];
		byte[] bqullArray = new byte[64 * num[0]];
		int[] bqulLenArray = new int[num[0]];

		ret = sqlTXSOURCErecoverData(pConstructor, num[0], formatIDArray, gtridArray, gtridLenArray, bqullArray, bqulLenArray,
				flag, JdbcOdbcDriver.SQLFunc_t[34]);
		if (ret != 0)
			throw new XAException(ret);

		// each id occupies a 64-byte slot in the returned buffers
		int gIndex = 0;
		int bIndex = 0;
		for (int i = 0; i < num[0]; i++) {

			// Copies only the reported length from each slot. With two ids, the second global id
			// starts at offset 64 and spans gtridLenArray[1] bytes.
			xids[i] = new JdbcOdbcXid(formatIDArray[i], Arrays.copyOfRange(gtridArray, gIndex, gIndex + gtridLenArray[i]),
					Arrays.copyOfRange(bqullArray, bIndex, bIndex + bqulLenArray[i]));

			gIndex += 64;
			bIndex += 64;
		}

		return xids;
	}

	/**
	 * Rolls back the branch named by the Xid; any non-zero status is thrown as XAException.
	 */
	public void jdbcTXSOURCE_rollback(long pConstructor, Xid xid) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_rollback(long pConstructor,Xid xid)");
		ret = sqlTXSOURCErollback(pConstructor, xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier(),
				JdbcOdbcDriver.SQLFunc_t[33]);
		if (ret != 0) {
			throw new XAException(ret);
		}
	}

	/**
	 * Starts or joins a branch, with flags forwarded unchanged; status is handled as in the other
	 * XA calls.
	 */
	public void jdbcTXSOURCE_start(long pConstructor, Xid xid, int flags) throws XAException {
		int ret = 0;
		trace("API.jdbcTXSOURCE_start(long pConstructor,Xid xid, int flags)");
		ret = sqlTXSOURCEstart(pConstructor, xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier(),
				flags, JdbcOdbcDriver.SQLFunc_t[30]);
		if (ret != 0) {
			throw new XAException(ret);
		}

	}

	/**
	 * Statuses 0 and 1 both return true, so a warning here is not thrown. Status 100 returns
	 * false. Other codes go to checkError, which throws for -1 and -2; any unlisted code falls
	 * through to false.
	 */
	public boolean jdbcMoreResults(long hstmt) throws SQLException, SQLWarning {
		int ret = 0;
		if (needTrace)
			trace("API.jdbcMoreResults");
		ret = sqlMoreResults(hstmt, JdbcOdbcDriver.SQLFunc_t[61]);

		if ((ret == 0) || (ret == 1))
			return true;
		else if (ret == 100)
			return false;
		checkError(ret, 3, hstmt);
		return false;
	}

	/**
	 * Native entry points in the library loaded above. Most return a status that the jdbc wrappers
	 * pass to checkError, and array parameters serve as out-parameters written by native code.
	 */
	protected native int sqlAllocHandle(int htype, long phandle, long[] pphandle, long environmentfun);

	protected native int sqlFreeHandle(int hadletype, long phandle, long environmentfun);

	protected native int sqlFreeStmt(long phandle, int nOption, long environmentfun);

	protected native int sqlConnect(long phandle, byte[] servername, byte[] username, byte[] auth, long environmentfun);

	protected native int sqlDisconnect(long phandle, long environmentfun);

	protected native int sqlSetEnvAttr(long hEnv, int nAttr, int lValue, long environmentfun);

	protected native int sqlGetEnvAttr(long hEnv, int nAttr, int[] pValue, long environmentfun);

	protected native int sqlGetEnvAttrLong(long hEnv, int nAttr, long[] pValue, long environmentfun);

	protected native int sqlSetConnectAttrInt(long hEnv, int nAttr, int ulValue, long environmentfun);

	protected native int sqlSetConnectAttrString(long hDbc, int nAttr, byte[] sValue, long environmentfun);

	protected native int sqlGetConnectAttrInt(long hEnv, int nAttr, int[] pValue, long environmentfun);

	protected native int sqlGetConnectAttrString(long hEnv, int nAttr, byte[] pValue, int[] StringLength,
			long environmentfun);

	protected native int sqlSetStmtAttrInt(long hStmt, int nAttr, int lValue, long environmentfun);

	protected native int sqlSetStmtAttrString(long hDbc, int nAttr, byte[] bValue, long environmentfun);

	protected native int sqlGetStmtAttrInt(long hStmt, int nAttr, int[] pValue, long environmentfun);

	protected native int sqlGetStmtAttrLong(long hStmt, int nAttr, long[] pValue, long environmentfun);

	protected native int sqlGetStmtAttrString(long hStmt, int nAttr, byte[] pValue, int[] StringLength,
			long environmentfun);

	protected native int sqlTransact(long hEnv, long hDbc, int nType, long environmentfun);

	protected native int sqlPrepare(long phandle, byte[] sql, long environmentfun);

	protected native int sqlExecute(long phandle, long environmentfun);

	protected native int sqlExecDirect(long pHandle, byte[] szSql, long environmentfun);

	/**
	 * Diagnostic readers called by createSQLWarning and createSQLException. Record numbers passed
	 * to sqlGetDiagRec start at 1.
	 */
	protected native int sqlGetDiagFieldInt(int sHandleType, long dHandle, int OthRecNumber, int lDiagId,
			int[] lRegerof, long environmentfun);

	protected native int sqlGetDiagRec(int sHandleType, long dHandle, int OthRecNumber, byte[] bSqlState,
			int[] lNativeError, byte[] bErrMsg, int[] lOthcbErrMsg, long environmentfun);

	protected native int sqlNumParams(long phandle, int[] lParams, long environmentfun);

	protected native int sqlBindInParameterString(long phandle, int nParam, int Type, byte[] pdValue,
			byte[] convertBuffer, long[] pcbValue, long[] ioframe, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterNull(long phandle, int nParam, int Type, long[] pcbValue, long[] ioframe,
			long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterBinary(long phandle, int nParam, int NSQLType, byte[] binaryvaluecouldsupport,
			byte[] dstrbuf, long[] sDindctptrBinary, long[] ioframe, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterInt(long phandle, int nParam, int Type, int Vintbuffer, byte[] dintbuf,
			long[] 	sDindctptrInt, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterFloat(long phandle, int nParam, int Type, float difft, byte[] dbuffer,
			long[] sDindctptrFloat, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterDouble(long phandle, int nParam, double dval, byte[] pvboufferdouble,
			long[] sDindctptrDouble, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterDate(long phandle, int nParam, int year, int month, int day,
			byte[] ddateVal, long[] sDindctptrDate, long environmentfun, long environmentfun2);

	protected native int sqlBindInParameterTime(long phandle, int nParam, int hour, int minute, int second,
			byte[] dtimeval, long[] 	sDindctptrTime, long sDfconvert, long environmentfun2);

	protected native int sqlBindInParameterTimestamp(long phandle, int nParam, int gbyear, int gbmonth, int gbday,
			int gbhour, int gbminute, int gbsecond, int gbFraction, byte[] dtimestrbuf, long[] sDindctptrTime,
			long sDfconvert, long environmentfun2);

	protected native int sqlNumResultCol(long phandle, int[] lParams2, long environmentfun);

	protected native int sqlRowCount(long phandle, long[] lRowCount, long environmentfun);

	protected native int sqlCancel(long phandle, long environmentfun);

	protected native int sqlSetCursorName(long phandle2, byte[] sCursor_Name, long environmentfun);

	protected native int sqlGetParamPrec(long phandle, int nParam, int[] pPrec, long environmentfun);

	protected native int sqlGetParamType(long phandle, int nParam, int[] pType, long environmentfun);

	protected native int sqlBindOutParameter(long phandle, int nParam, int nParamType, byte[] pdValue,
			long[] pcbValue, long[] ioframe, long environmentfun);

	/**
	 * These two parameter readers take no SQLFunc_t argument, unlike most natives here.
	 */
	protected native int sqlGetParameterInd(long phandle, int nParam, long plind, long[] pLong);

	protected native int sqlGetParameterDatabuf(long phandle, int nParam, long plpbData, byte[] pdValue, int bufLen);

	protected native int sqlBindInParameterAtexec(long phandle, int nParam, int nParamType, int len,
			byte[] pbValue, long[] plpcb, long[] ioframe, long environmentfun);

	protected native int sqlPutData(long phandle, byte[] pValue, long lLen, long environmentfun);

	protected native int sqlParamData(long phandle, int[] pParam, long environmentfun);

	/**
	 * Returns nothing, so jdbcReleaseGlobalPtr cannot report a failure.
	 */
	protected native void ReleaseGlobalPtr(long phandle, long environmentfun);

	protected native int sqlGetBlobHandle(long pHandle, int nLocatorType, long[] pLongAddress, long environmentfun);

	protected native int sqlGetBlob(long LocatorHandle, long LocatorAddress, byte[] pValue, int Length, int[] bSize,
			long environmentfun);

	protected native int sqlGetBlobSize(long LocatorHandle, long[] pLongAddress, long environmentfun);

	protected native int sqlGetInfoShort(long phandle, int nInfoType, int[] pReturn, long environmentfun);

	protected native int sqlGetInfoInt(long phandle, int nInfoType, int[] pReturn, long environmentfun);

	protected native int sqlGetInfoStr(long phandle, int nInfoType, byte[] pReturn, int bufferleng, int[] length,
			long environmentfun);

	protected native int sqlProcedures(long phandle, byte[] catalog, int catalogLen, byte[] schemapatten,
			int schemaLen, byte[] procpatten, int thirdLen, long environmentfun);

	protected native int sqlProcedureColumns(long phandle, byte[] catalog, int catalogLen, byte[] schemapatten,
			int schemaLen, byte[] procpatten, int thirdlen, byte[] colupatten, int fourthlen, long environmentfun);

	protected native int sqlTables(long phandle, byte[] pcatalog, int catalogLen, byte[] pschema, int schemaLen,
			byte[] ptable, int tableLen, byte[] ptyple, int typeLen,
			long environmentfun);

	protected native int sqlColumns(long phandle, byte[] pcatalog, int catalogLen, byte[] pschema, int schemaLen,
			byte[] ptablename, int thirdLen, byte[] pcolumname, int fourthLen, long environmentfun);

	protected native int sqlSpecialColumns(long phandle, int colType, byte[] catalog, int catalogLen,
			byte[] bSchema, int schemaLen, byte[] TableName, int tableLen, int iScope, int Nullable,
			long environmentfun);

	protected native int sqlPrimaryKeys(long phandle, byte[] dCatalog, int catalogLen, byte[] dSchema, int schemaLen,
			byte[] dTablename, int thirdLen, long environmentfun);

	protected native int sqlForeignKeys(long phandle, byte[] pcatpat, int catalogLen, byte[] pschpat, int schemaLen,
			byte[] pnampat, int prenampatLen, byte[] pfcatpat, int FcatalogLen, byte[] pfschpat, int FSchemaLen,
			byte[] pfnampat, int PrenampatfLen, long environmentfun);

	protected native int sqlGetTypeInfo(long phandle, int sqlType, long environmentfun);

	protected native int sqlStatistics(long phandle, byte[] dCatalog, int catalogLen, byte[] dSchema, int schemaLen,
			byte[] dTablename, int thirdLen, int iUnique, int accuracy, long environmentfun);

	protected native int sqlColAttributeLong(long phandle, int colno, int type, long[] pNum, long environmentfun);

	protected native int sqlColAttributeStr(long phandle, int colno, int type, byte[] buf, int lengthbuf,
			int[] pLength, long environmentfun);

	protected native int sqlFetch(long phandle, long environmentfun);

	protected native int sqlGetCursorName(long phandle, byte[] pCursorName, int nBufferLength, int[] pNameLength,
			long environmentfun);

	protected native int sqlNumResultCols(long phandle, int[] pColumnCount, long environmentfun);

	protected native int sqlFetchScroll(long phandle, int nFetchOrientation, long nFetchOffset, long environmentfun);

	protected native int sqlSetPos(long phandle, int irow, int fOption, int fLock, long environmentfun);

	protected native int sqlBulkOperations(long phandle, int fOperation, long environmentfun);

	protected native int sqlGetDataInt(long phandle, int ncol, int[] destbufint, long[] bin, long environmentfun);

	protected native int sqlGetDataStr(long stmt, int col, int destbufferType, byte[] destbufferString, int len,
			long[] inout, long environmentfun);

	protected native int sqlGetDataLong(long phandle, int col, long[] pLong, long[] indcator, long environmentfun);

	protected native int sqlGetDataDouble(long phandle, int ncol, double[] pvboufferdouble, long[] bufferlist,
			long environmentfun);

	protected native int sqlBindColInt(long phandle, int ncolumn, int desttype, int integerbuffer, byte[] dintbuf,
			long[] bufferlist, long environmentfun);

	protected native int sqlBindColLong(long phandle, int ncolumn, int fCType, long pcbValue, byte[] pLong,
			long[] indcator, long environmentfun);

	protected native int sqlBindColShort(long phandle, int ncolumn, int desttype, short integerbuffer, byte[] dintbuf,
			long[] bufferlist, long environmentfun);

	protected native int sqlBindColDouble(long phandle, int ncolumn, double pcbValue, byte[] pvboufferdouble,
			long[] bufferlist, long environmentfun);

	protected native int sqlBindColFloat(long phandle, int ncolumn, float difft, byte[] pvboufferfloat,
			long[] bufferlist, long environmentfun);

	protected native int sqlBindColStr(long phandle, int ncolumn, byte[] buffer, byte[] dbuffer, long[] bufferlist,
			long[] inout, long environmentfun);

	protected native int sqlBindColBinary(long phandle, int ncolumn, int buffertype, byte[] buffer, byte[] dbuffer,
			long[] bufferlist, long[] inout, long environmentfun);

	protected native int sqlBindColNull(long StmtHandle, int colno, byte[] targetValue, long[] bufferList,
			long[] bindArray, long environmentfun);

	protected native int sqlBindColIgnore(long StmtHandle, int colno, byte[] targetValue, long[] bufferList,
			long[] bindArray, long environmentfun);

	protected native int sqlCloseCursor(long stmt, long environmentfun);

	protected native void releaseStoredBytes(long field, long environmentfun);

	protected native int sqlGetDataStream(long stmt, int columnno, int destbufferLength, byte[] destbuffer,
			int sizeoffile, long[] pf_len, long environmentfun);

	protected native int sqlBindColAtExec(long stmt, int columnno, int destbufferLength, byte[] destbuffer,
			long[] sizeoffile, long[] byindct, long environmentfun);

	protected native int sqlDescribeCol(long phandle, int colno, byte[] colname_buf, int buf_len, int[] colname_len,
			int[] dataType, long[] colSize, int[] digit, int[] nullAllowed, long environmentfun);

	/**
	 * Takes no SQLFunc_t argument; it is the call that sets up the environment itself.
	 */
	protected native int sqlAllocHandleEnv(int htype, long phandle, long[] pphandle, long[] sharedMem, int lockSize,
			long[] openArgs);

	protected native int sqlGetConnectAttrInt2(long hEnv, int nAttr, int[] pValue, int stringLength[],
			long environmentfun);

	protected native int sqlSetConnectAttrInt2(long hDbc, int nAttr, int plValue, int slen, long environmentfun);

	protected native int sqlBindInParameterDefault(long phandle, int nParam, int Type, byte[] dintbuf, long[] sDindctptrTime,
			long[] ioframe, long environmentfun2);
			
    protected native int sqlDescribeParamTypeName(long phandle,int nParam,byte[] pDatabuf,int[] pcbLength,long environmentfun,long environmentfun2);

   protected native int sqlDescribeParam(long phandle,int nParam,int[] pfSqlType,long[] pcbsize,int[] pibScale,int[] pfNull,long environmentfun);
	
	protected native int sqlTXSOURCEConstructor(long phandle, long[] pOutputHandle, long environmentfun);

	protected native int sqlTXSOURCEDestructor(long pConstructor, long environmentfun);

	protected native int sqlTXSOURCEcommit(long pEnvironment, int formatID, byte[] gtrid, byte[] bqull, int flag,
			long environmentfun);

	protected native int sqlTXSOURCEend(long pEnvironment, int formatID, byte[] gtrid, byte[] bqull, int flag,
			long environmentfun);

	protected native int sqlTXSOURCEisSameRM(long pConstructor1, long pConstructor2, long environmentfun);

	protected native int sqlTXSOURCEprepare(long pEnvironment, int formatID, byte[] gtrid, byte[] bqull,
			long environmentfun);

	protected native int sqlTXSOURCErecoverNum(long phandle, int flag, int[] num, long environmentfun);

	protected native int sqlTXSOURCErecoverData(long pConstructor, int num, int[] formatID, byte[] gtrid,
			int[] gtridLen, byte[] bqull, int[] bqulLen, int flag, long environmentfun);

	protected native int sqlTXSOURCErollback(long pEnvironment, int formatID, byte[] gtrid, byte[] bqull,
			long environmentfun);

	protected native int sqlTXSOURCEstart(long pEnvironment, int formatID, byte[] gtrid, byte[] bqull, int flag,
			long environmentfun);

	protected native int sqlutErrTable(byte[] dPart, int[] iLength, long environmentfun);

	/** drop blob handle */
	protected native int sqlDropBlobHandle(long LocatorHandle, long environmentfun);

	/** more results */
	protected native int sqlMoreResults(long phandle, long environmoneFun);

	/**
	 * The caller supplies the long passed as environmentfun, instead of it coming from SQLFunc_t.
	 * No status comes back, so nothing is checked.
	 */
	public void jdbcReleaseGlobalPtr(long phandle, long environmentfun) throws SQLException {
		if (needTrace)
			trace("API.jdbcReleaseGlobalPtr");
		ReleaseGlobalPtr(phandle, environmentfun);
	}

	/**
	 * Cached bundle; stays null until getResourceBundle first loads one.
	 */
	private ResourceBundle rb = null;

	protected ResourceBundle getResourceBundle() {
		// Loaded on the first call and reused afterwards. If even the fallback lookup throws, rb
		// stays null and the next call tries again.
		if (rb == null) {
			String path = null;
			try {
				// The path from jdbcutErrTable roots a JdbcOdbcClassLoader, so "dmJdbc" is
				// searched there for the default locale.
				path = jdbcutErrTable();
				ClassLoader cl = new JdbcOdbcClassLoader(path);
				rb = ResourceBundle.getBundle("dmJdbc", Locale.getDefault(), cl);
			} catch (Exception e) {
				// Any failure, including the SQLException from jdbcutErrTable, prints the path
				// (possibly null) and falls back to dbmaster.sql.dmJdbc on the normal class path.
				System.err.println("failed to getBundle from " + path);
				rb = ResourceBundle.getBundle("dbmaster.sql.dmJdbc");
			}
		}
		return rb;
	}

	/**
	 * mode tells the diagnostic natives what kind of handle they are reading: 1 for environments,
	 * 2 for connections, 3 for statements and 5 for blob locators, matching each caller.
	 */
	private void checkError(int errorCode, int mode, long handle) throws SQLException, SQLWarning {
		if (needTrace)
			trace("API.checkError (" + mode + ")");

		// Cleared before the status is examined; only an error path that reaches
		// createSQLException can set it again.
		fgDBrollback = false;

		if (errorCode == 0) {

			return;

		} else {
			switch (errorCode) {
				case -2:
					throw new SQLException("invalid handle", "HY000");
				case 1:
					// createSQLWarning returns its chain, and it is thrown here. Since SQLWarning
					// extends SQLException, callers that want to tolerate status 1 must test for
					// it before calling checkError.
					throw createSQLWarning(handle, mode);
				case -1:
					throw createSQLException(handle, mode);
				case 100:
					// Status 100 is thrown as a warning with SQLSTATE 01000. Callers that treat it
					// as end of data test for it first, as jdbcFetch does.
					throw new SQLWarning("no more data", "01000");
				default:
					// Unlisted codes, such as 99, return silently, so the calling wrapper carries
					// on as if the call succeeded.
					return;
			}
		}

	}

	/**
	 * Builds a chain of one SQLWarning per diagnostic record on the handle. It returns a single
	 * fallback warning if the record count cannot be read, is not positive, or any record read
	 * fails.
	 */
	private SQLWarning createSQLWarning(long handle, int mode) throws SQLException, SQLWarning {
		SQLWarning sqlw = null;
		String msgString = null;
		String msgWarn = "HY000";
		String str = null;
		int r = 0;
		int MAXLEN = 512;
		// Ten bytes hold a five-character SQLSTATE in two-byte units; the 512-byte message buffer
		// holds 256 units.
		byte[] cszSqlState = new byte[10];
		int[] pfNativeError = new int[1];
		byte[] pszErrMsg = new byte[MAXLEN];
		int[] pcbErrorMsg = new int[1];
		SQLWarning firstWarning = null;
		SQLWarning lastWarning = null;
		int[] n = new int[1];
		n[0] = 0;
		pfNativeError[0] = 0;
		pcbErrorMsg[0] = 0;
		if ((r = sqlGetDiagFieldInt(mode, handle, 0, 2, n, JdbcOdbcDriver.SQLFunc_t[82])) != 0
				|| n[0] <= 0)
			return new SQLWarning("get error count fail", msgWarn);

		for (int i = 0; i < n[0]; i++) {
			msgString = "";
			sqlw = null;
			if ((r = sqlGetDiagRec(mode, handle, i + 1, cszSqlState, pfNativeError, pszErrMsg, pcbErrorMsg,
					JdbcOdbcDriver.SQLFunc_t[83])) != 0) {
				return new SQLWarning("get error fail", msgWarn);
			} else {
				try {
					// The whole buffer is decoded, not pcbErrorMsg bytes. The trim below then
					// strips trailing zero characters, since String.trim removes every character
					// at or below a space.
					msgString = new String(pszErrMsg, ODBCDef.DM_UNICODE);
					str = new String(cszSqlState, ODBCDef.DM_UNICODE);
				} catch (UnsupportedEncodingException uee) {
					throw new SQLException("encoding unsupported");
				}
				// Each record carries its own message, SQLSTATE and native error code in the
				// warning.
				sqlw = new SQLWarning(msgString.trim(), str, pfNativeError[0]);
			}

			// firstWarning is the returned head, and lastWarning is the tail each new record is
			// attached to with setNextWarning.
			if (firstWarning == null)
				firstWarning = sqlw;
			else
				lastWarning.setNextWarning(sqlw);
			lastWarning = sqlw;
		}

		return firstWarning;
	}

	/**
	 * Unlike the warning builder, reads record 1 before asking for the count. This way at least
	 * one exception with real text is returned even if the count read fails.
	 */
	private SQLException createSQLException(long handle, int mode) throws SQLException {
		SQLException sqle = null;
		String msgString = null;
		String msgWarn = "HY000";
		String str = null;

		int r = 0;
		int MAXLEN = 512;
		byte[] cszSqlState = new byte[10];
		int[] pfNativeError = new int[1];
		byte[] pszErrMsg = new byte[MAXLEN];
		int[] pcbErrorMsg = new int[1];
		SQLException firstException = null;
		SQLException lastException = null;
		int[] n = new int[1];
		n[0] = 0;
		pfNativeError[0] = 0;
		pcbErrorMsg[0] = 0;

		if ((r = sqlGetDiagRec(mode, handle, 1, cszSqlState, pfNativeError, pszErrMsg, pcbErrorMsg,
				JdbcOdbcDriver.SQLFunc_t[83])) != 0)
			return new SQLException("get error fail", msgWarn);

		// A native code of 10000 or more sets fgDBrollback, so 10234 sets it and 9999 leaves it
		// false. Only the first record is checked.
		if (pfNativeError[0] >= 10000)
			fgDBrollback = true;

		try {
			msgString = new String(pszErrMsg, ODBCDef.DM_UNICODE);
			str = new String(cszSqlState, ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException uee) {
			throw new SQLException("encoding unsupported");
		}
		firstException = new SQLException(msgString.trim(), str, pfNativeError[0]);
		lastException = firstException;

		// A count that cannot be read or is not positive returns just the first exception, already
		// built.
		if ((r = sqlGetDiagFieldInt(mode, handle, 0, 2, n, JdbcOdbcDriver.SQLFunc_t[82])) != 0
				|| n[0] <= 0)
			return firstException;

		// Record 1 is already in firstException, so the loop starts at index 1 and reads records 2 to n.
		// For n = 3 it reads records 2 and 3.
		for (int i = 1; i < n[0]; i++) {
			sqle = null;
			if ((r = sqlGetDiagRec(mode, handle, i + 1, cszSqlState, pfNativeError, pszErrMsg, pcbErrorMsg,
					JdbcOdbcDriver.SQLFunc_t[83])) != 0) {
				return new SQLException("get error fail", msgWarn);
			} else {
				try {
					msgString = new String(pszErrMsg, ODBCDef.DM_UNICODE);
					str = new String(cszSqlState, ODBCDef.DM_UNICODE);
				} catch (UnsupportedEncodingException uee) {
					throw new SQLException("encoding unsupported");
				}
				sqle = new SQLException(msgString.trim(), str, pfNativeError[0]);
			}

			// Appends each later record with setNextException, keeping record order, so
			// getNextException walks records 2, 3 and onward.
			lastException.setNextException(sqle);
			lastException = sqle;
		}
		return firstException;
	}
}

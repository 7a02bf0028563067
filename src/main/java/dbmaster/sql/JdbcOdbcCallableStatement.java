/*
 * Implements JDBC callable-statement output parameters over an ODBC binding layer. initialize asks
 * the driver for each parameter's precision and type, and registerOutParameter uses them to size a
 * two-byte-per-character buffer and bind it as an output parameter. Each typed getter reads its
 * value through getString, which fetches the null indicator and the bound buffer and decodes the
 * text; the getter then parses that text into its Java type. The null flag is shared state:
 * getString sets it and wasNull reports it. Driver warnings are kept in lastWarning instead of
 * being thrown, and several JDBC methods throw an unsupported-operation error.
 */
package dbmaster.sql;

import java.sql.SQLException;
import java.util.Calendar;

public class JdbcOdbcCallableStatement
        extends JdbcExCallableStatement
        implements java.sql.CallableStatement {
    /**
     * Single-slot flag holding whether the most recent getString saw SQL NULL; every typed getter
     * goes through getString, so wasNull reflects the last getter called.
     */
    private boolean[] lastwasNull = new boolean[1];

    public JdbcOdbcCallableStatement(JdbcOdbcConnection connection) {
        super(connection);
        // Starts as false, so wasNull called before any getter reports not-null.
        lastwasNull[0] = false;
    }

    /**
     * Runs the superclass setup, then records each parameter's precision and descriptor type in
     * boundParam; registerOutParameter and getObject later branch on these values.
     */
    public void initialize(JdbcOdbcAPI odbcobj, long hstmt) throws SQLException {
        super.initialize(odbcobj, hstmt);

        int i;

        if (nParam > 0) {
            for (i = 0; i < nParam; i++) {
                try {
                    // ODBC parameter numbers are 1-based while boundParam is 0-based, so slot i
                    // describes parameter i + 1.
                    boundParam[i].prec = odbcobj.jdbcGetParamPrec(hstmt, i + 1);

                    boundParam[i].descType = odbcobj.jdbcGetParamType(hstmt,
                            i + 1);
                } catch (java.sql.SQLWarning sqle) {
                    // A warning is caught per parameter so the loop keeps going; only the last
                    // warning seen is kept.
                    lastWarning = sqle;
                }
            }

        }
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int)
     */
    public void registerOutParameter(int paramIdx, int sqlType)
            throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.registerOutParameter "
                    + paramIdx + ", " + sqlType + ")");
        }

        // Checks for a closed statement before delegating, with the scale defaulting to 0.
        checkClosed(isClose);
        registerOutParameter(paramIdx, sqlType, 0);
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int, int)
     */
    public void registerOutParameter(int paramIdx, int sqlType, int scale)
            throws java.sql.SQLException {
        // Sizes and binds an output buffer for one parameter, setting the releasePointers slots
        // that getString later passes back to the binding layer.
        JdbcOdbcBoundParam ptr;
        int dataLen = 0;
        byte dataBuf[];
        long[] indBuf;
        long[] releasePointers;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.registerOutParameter "
                    + paramIdx + ", " + sqlType + ", " + scale + ")");
        }

        // Valid indexes run from 1 to nParam; the same range check opens getString.
        if (paramIdx <= 0 || paramIdx > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkType(sqlType);
        checkClosed(isClose);

        // The buffer size is chosen from the driver-reported descType stored by initialize, not
        // from the sqlType the caller passes in.
        ptr = boundParam[paramIdx - 1];

        // character length needed to hold the value's text form
        switch (ptr.descType) {
            case java.sql.Types.BIGINT:
                dataLen = 21;
                break;
            case java.sql.Types.BINARY:
                // Binary values get twice the precision plus one characters; for example precision
                // 10 gives 21 characters, doubled below to 42 bytes.
                dataLen = ptr.prec * 2 + 1;
                break;
            case java.sql.Types.DECIMAL:
                dataLen = 43;
                break;
            case java.sql.Types.INTEGER:
                dataLen = 12;
                break;
            case java.sql.Types.SMALLINT:
                dataLen = 7;
                break;
            case java.sql.Types.FLOAT:
                dataLen = 23;
                break;
            case java.sql.Types.REAL:
                dataLen = 14;
                break;
            case java.sql.Types.DOUBLE:
                dataLen = 23;
                break;
            case 9: // ODBC 2.x date
            case java.sql.Types.DATE:
                dataLen = 11;
                break;
            case 10: // ODBC 2.x time
            case java.sql.Types.TIME:
                dataLen = 9;
                break;
            case 11: // ODBC 2.x timestamp
            case java.sql.Types.TIMESTAMP:
                dataLen = 30;
                break;
            default:
                // Types not listed take precision plus one characters; a VARCHAR of precision 50
                // gives 51 characters and, after doubling, 102 bytes.
                dataLen = ptr.prec + 1;
        }

        // two bytes per character
        dataLen *= 2;

        // For example an INTEGER parameter reaches this line with 12 characters doubled to 24
        // bytes.
        dataBuf = ptr.allocDataBuf(dataLen);

        indBuf = ptr.getIndBuf();

        releasePointers = ptr.releasePointers;

        // Slots 0 through 3 are cleared before the bind; getString later passes slot 0 with the
        // data fetch and slot 2 with the indicator fetch.
        releasePointers[1] = 0;
        releasePointers[0] = 0;

        releasePointers[3] = 0;
        releasePointers[2] = 0;

        // DECIMAL stores 39 in slot 4 instead of its byte length, so the 86-byte DECIMAL buffer is
        // registered with a smaller length.
        if (ptr.descType == java.sql.Types.DECIMAL) {
            releasePointers[4] = 39;
        } else {
            releasePointers[4] = dataLen;
        }

        // The caller's scale goes in slot 5; the two-argument overload passes 0 here.
        releasePointers[5] = scale;

        // map national character types to the ODBC wide-character types
        if (sqlType == java.sql.Types.NCHAR) {
            sqlType = -8;
        } else if (sqlType == java.sql.Types.NVARCHAR) {
            sqlType = -9;
        }

        // Runs after the releasePointers slots are reset and before the native bind.
        freeGlobalVar(ptr);

        try {
            ODBCOBJ.jdbcBindOutParameter(hSTMT, paramIdx, sqlType, dataBuf, indBuf, releasePointers);
        } catch (java.sql.SQLWarning e) {
            // Only SQLWarning is caught here; any other SQLException from the bind reaches the
            // caller.
            lastWarning = e;
        }
    }

    /**
     * @see java.sql.CallableStatement#wasNull()
     */
    public boolean wasNull() throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("Callablestatement.wasNull");
        }

        checkClosed(isClose);

        // Reports the flag set by the most recent getString, whichever getter triggered it.
        return lastwasNull[0];
    }

    /**
     * Core reader for all typed getters: reads the null indicator, sets lastwasNull, and when the
     * value is not null copies the bound bytes and decodes them up to the two-byte terminator.
     */
    public String getString(int paramIdx) throws java.sql.SQLException {
        JdbcOdbcBoundParam ptr;
        String strValue = null;
        byte bindBuf[];
        byte[] strBytes;
        long indp = 0;
        int length = 0, i = 0;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getString (" + paramIdx + ")");
        }

        if (paramIdx <= 0 || paramIdx > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);
        ptr = boundParam[paramIdx - 1];
        try {
            // The indicator is fetched with the value kept in releasePointers slot 2.
            indp = ODBCOBJ.jdbcGetParameterInd(hSTMT, paramIdx, ptr.releasePointers[2]);
        } catch (java.sql.SQLWarning e) {
            lastWarning = e;
        }

        // An indicator of -1 is ODBC's null-data marker; it makes this method return null and
        // wasNull return true.
        if (indp == -1) {
            lastwasNull[0] = true;
        } else {
            lastwasNull[0] = false;
        }

        if (!lastwasNull[0]) {
            // A setter called after registerOutParameter leaves an input-sized dataBuf, while the
            // value comes back in the output length registered in slot 4.
            bindBuf = ODBCOBJ.jdbcGetParameterDatabuf(hSTMT, paramIdx,
                    (int) Math.max(ptr.dataBuf.length, ptr.releasePointers[4]), ptr.releasePointers[0]);

            // find the two-byte null terminator
            for (i = 0; i < bindBuf.length
                    && (bindBuf[i] != 0 || bindBuf[i + 1] != 0); i += 2, length += 2) {
                // The loop steps two bytes at a time and stops at the first pair of zero bytes or
                // at the end of the buffer. Bytes 'A',0,'B',0,0,0 stop with length 4, so four
                // bytes are decoded.
                ;
            }

            strBytes = new byte[length];
            System.arraycopy(bindBuf, 0, strBytes, 0, length);
            try {
                // Only the bytes before the terminator are decoded, using ODBCDef.DM_UNICODE as
                // the charset name.
                strValue = new String(strBytes, ODBCDef.DM_UNICODE);
            } catch (java.io.UnsupportedEncodingException ue) {
                // A charset the JVM does not support becomes an SQLException without the original
                // cause attached.
                throw new java.sql.SQLException("encoding unsupported");
            }
            return strValue;
        }
        return (strValue);
    }

    /**
     * @see java.sql.CallableStatement#getBoolean(int)
     */
    public boolean getBoolean(int paramIdx) throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getBoolean (" + paramIdx + ")");
        }

        checkClosed(isClose);

        // Zero and SQL NULL both give false, and any other integer gives true; text that does not
        // parse as an int throws from getInt.
        if (getInt(paramIdx) == 0 || wasNull()) {
            return false;
        }

        return true;
    }

    /**
     * @see java.sql.CallableStatement#getByte(int)
     */
    public byte getByte(int paramIdx) throws java.sql.SQLException {
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getByte (" + paramIdx + ")");
        }

        checkClosed(isClose);
        // The string is fetched before the null test because getString is what updates the flag
        // wasNull reads.
        str = getString(paramIdx);

        if (wasNull()) {
            return 0;
        }

        // Text that is not a valid byte makes the wrapper constructor throw
        // NumberFormatException.
        return (new Byte(str)).byteValue();
    }

    /**
     * @see java.sql.CallableStatement#getShort(int)
     */
    public short getShort(int paramIdx) throws java.sql.SQLException {
        short result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getShort (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (wasNull()) {
            return 0;
        }

        // new Short throws NumberFormatException for text outside the short range, such as
        // "40000", or for non-integer text such as "1.5".
        result = (new Short(str)).shortValue();

        return result;
    }

    /**
     * @see java.sql.CallableStatement#getInt(int)
     */
    public int getInt(int paramIdx) throws java.sql.SQLException {
        Integer result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getInt (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (wasNull()) {
            return 0;
        }

        // The text must be a plain decimal integer; "42" parses to 42, while "42.0" throws
        // NumberFormatException.
        result = new Integer(str);

        return result.intValue();
    }

    /**
     * @see java.sql.CallableStatement#getFloat(int)
     */
    public float getFloat(int paramIdx) throws java.sql.SQLException {
        Float result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getFloat (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (wasNull()) {
            return 0.0f;
        }

        // Float parsing accepts decimal or exponent text, so "1.5E2" gives 150.0f.
        result = new Float(str);

        return result.floatValue();
    }

    /**
     * @see java.sql.CallableStatement#getDouble(int)
     */
    public double getDouble(int paramIdx) throws java.sql.SQLException {
        Double result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getDouble (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (wasNull()) {
            // The float literal widens to 0.0 as a double, so a NULL parameter yields 0.
            return 0.0f;
        }

        result = new Double(str);

        return result.doubleValue();
    }

    /**
     * @see java.sql.CallableStatement#getBytes(int)
     */
    public byte[] getBytes(int paramIdx) throws java.sql.SQLException {
        String str = null;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getBytes (" + paramIdx + ")");
        }

        checkClosed(isClose);
        str = getString(paramIdx);

        if (!wasNull()) {
            // The decoded text is re-encoded with the platform default charset, so the bytes
            // returned are the text form of the value and not the driver's raw buffer.
            return str.getBytes();
        }

        return null;
    }

    /**
     * @see java.sql.CallableStatement#getDate(int)
     */
    public java.sql.Date getDate(int paramIdx) throws java.sql.SQLException {
        java.sql.Date result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getDate (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (!wasNull()) {
            // Date.valueOf expects yyyy-[m]m-[d]d text and throws IllegalArgumentException for
            // anything else.
            result = java.sql.Date.valueOf(str);
            return result;
        }

        return null;
    }

    /**
     * @see java.sql.CallableStatement#getTime(int)
     */
    public java.sql.Time getTime(int paramIdx) throws java.sql.SQLException {
        java.sql.Time result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getTime (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        // getString returns null exactly when the indicator was -1, so this null test matches the
        // wasNull tests used in the other getters.
        if (str != null) {
            // Time.valueOf expects hh:mm:ss text and throws IllegalArgumentException otherwise.
            result = java.sql.Time.valueOf(str);
            return result;
        }

        return null;
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(int)
     */
    public java.sql.Timestamp getTimestamp(int paramIdx)
            throws java.sql.SQLException {
        java.sql.Timestamp result;
        String str;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getTimestamp (" + paramIdx + ")");
        }

        checkClosed(isClose);

        str = getString(paramIdx);

        if (str != null) {
            // Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss with an optional fractional part,
            // otherwise it throws IllegalArgumentException.
            result = java.sql.Timestamp.valueOf(str);

            return result;
        }

        return null;
    }

    /**
     * @see java.sql.CallableStatement#getObject(int)
     */
    public Object getObject(int paramIdx) throws java.sql.SQLException {
        Object rs = null;

        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getObject (" + paramIdx + ")");
        }

        checkClosed(isClose);

        // Picks the Java type from the driver-reported descType stored by initialize; the type
        // passed to registerOutParameter does not affect it.
        switch (boundParam[paramIdx - 1].descType) {
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.BINARY:
                rs = getBytes(paramIdx);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.DECIMAL:
            case java.sql.Types.VARCHAR:
                rs = getString(paramIdx);
                break;
            case java.sql.Types.INTEGER:
                rs = new java.lang.Integer(getInt(paramIdx));
                break;
            case java.sql.Types.SMALLINT:
                rs = new java.lang.Short(getShort(paramIdx));
                break;
            case java.sql.Types.FLOAT:
                // FLOAT and DOUBLE both come back as Double, while REAL alone comes back as Float.
                rs = new java.lang.Double(getDouble(paramIdx));
                break;
            case java.sql.Types.REAL:
                rs = new java.lang.Float(getFloat(paramIdx));
                break;
            case java.sql.Types.DOUBLE:
                rs = new java.lang.Double(getDouble(paramIdx));
                break;
            case java.sql.Types.DATE:
                rs = getDate(paramIdx);
                break;
            case java.sql.Types.TIME:
                rs = getTime(paramIdx);
                break;
            case java.sql.Types.TIMESTAMP:
                rs = getTimestamp(paramIdx);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.CLOB:
            case java.sql.Types.BLOB:
            case java.sql.Types.ARRAY:
            case java.sql.Types.STRUCT:
            case java.sql.Types.REF:
            default:
            {
                // NUMERIC, LOB, ARRAY, STRUCT, REF and any type not listed above give null without
                // reading the parameter, so the null flag keeps its previous value.
                rs = null;
                break;
            }
        }

        return rs;
    }

    /**
     * @see java.sql.CallableStatement#getDate(int, java.util.Calendar)
     */
    public java.sql.Date getDate(int paramIdx, Calendar cal)
            throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getDate(" + paramIdx + ","
                    + cal + ")");
        }

        checkClosed(isClose);

        // Reads the date through the one-argument getter, then passes it to modifyDateTimeDiff
        // with the DATE type code and the caller's calendar.
        return (java.sql.Date) modifyDateTimeDiff(getDate(paramIdx),
                java.sql.Types.DATE,
                cal);
    }

    /**
     * @see java.sql.CallableStatement#getTime(int, java.util.Calendar)
     */
    public java.sql.Time getTime(int paramIdx, Calendar cal)
            throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getTime(" + paramIdx + ","
                    + cal + ")");
        }

        checkClosed(isClose);

        // Same pattern as the date overload, with the TIME type code.
        return (java.sql.Time) modifyDateTimeDiff(getTime(paramIdx),
                java.sql.Types.TIME,
                cal);
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(int, java.util.Calendar)
     */
    public java.sql.Timestamp getTimestamp(int paramIdx, Calendar cal)
            throws java.sql.SQLException {
        if (needTrace) {
            JdbcOdbc.trace("CallableStatement.getTimeStamp(" + paramIdx + ","
                    + cal + ")");
        }

        checkClosed(isClose);

        // Same pattern again, with the TIMESTAMP type code.
        return (java.sql.Timestamp) modifyDateTimeDiff(getTimestamp(paramIdx),
                java.sql.Types.TIMESTAMP,
                cal);
    }

    /**
     * @see java.sql.CallableStatement#getBigDecimal(int, int)
     */
    public java.math.BigDecimal getBigDecimal(int paramIdx, int scale)
            throws java.sql.SQLException {
        // JDBCError returns the exception that is thrown here; both getBigDecimal overloads and
        // the remaining unsupported methods below use the same JERR_UNSUPPORT_OPERATION pattern,
        // naming the method signature in the message.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getBigDecimal(int, int)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getBigDecimal(int)
     */
    public java.math.BigDecimal getBigDecimal(int paramIdx)
            throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getBigDecimal(int)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getObject(int, java.util.Map)
     */
    public Object getObject(int paramIdx, java.util.Map map)
            throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getObject(int, Map)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getRef(int)
     */
    public java.sql.Ref getRef(int paramIdx) throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getRef(int)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getArray(int)
     */
    public java.sql.Array getArray(int paramIdx) throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getArray(int)",
                null);
    }

    public long getLong(int paramIdx) throws java.sql.SQLException {
        Long result;
        String str;

        JdbcOdbc.trace("CallableStatement.getLong (" + paramIdx + ")");

        checkClosed(isClose);

        str = getString(paramIdx);

        // SQL NULL gives 0; otherwise the text must be a plain decimal long or new Long throws
        // NumberFormatException.
        if (!wasNull()) {
            result = new Long(str);
        } else {
            return 0;
        }

        return result.longValue();
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int, String)
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName)
            throws java.sql.SQLException {
        // Registering an output parameter by type name is not supported and always throws.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.registerOutParameter(int, int, String)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getBlob(int)
     */
    public java.sql.Blob getBlob(int i) throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getBlob(int)",
                null);
    }

    /**
     * @see java.sql.CallableStatement#getClob(int)
     */
    public java.sql.Clob getClob(int i) throws java.sql.SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                "CallableStatement.getClob(int)",
                null);
    }
}

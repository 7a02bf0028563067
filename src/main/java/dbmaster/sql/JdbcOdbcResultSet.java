/*
 * Implements a JDBC result set on top of an ODBC statement handle. Each cursor move, column read
 * and row change goes through odbcApi with hstmt, and driver warnings are kept in lastWarning
 * rather than thrown. Cursor moves record their outcome in cursorPos and in rsStatus, whose codes
 * the field comment lists, and most of them discard staged column values through resetBindCol.
 * Getters read one column of the current row at a time into reusable per-column ColumnInfo buffers
 * in selectCol and set lastColumnNull for wasNull(). Update methods only stage values in bindCol,
 * which points at updateCol or, after moveToInsertRow, at insertCol; updateRow and insertRow then
 * bind those values, feed streamed columns through putData and release the native buffers.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.ResourceBundle;

public class JdbcOdbcResultSet extends JdbcExResultSet implements java.sql.ResultSet
{
	/**
	 * Chunk size for putData: each read from a staged stream asks for at most this many bytes, or
	 * chars for a Reader, before the chunk goes to jdbcPutData. It is static and not final, so a
	 * change affects every result set in the process.
	 */
	protected static int INPUT_STREAM_BUF_LEN = 2048;

	/**
	 * Read state for one driver column, reused across getter calls on the same row and across
	 * rows. The one-element arrays are out-parameters that the odbcApi getters fill, and len[0]
	 * receives the length the driver reports for the last read.
	 */
	class ColumnInfo
	{
		/**
		 * Tag for the kind of buffer now held: getString sets -8, getBytes sets Types.BINARY and
		 * the date and time getters set Types.TIME. A getter reallocates buffer only when this tag
		 * differs from its own or the size it needs is larger, so alternating getString and
		 * getTime on one column reallocates each time.
		 */
		int type;
		/**
		 * SQL type from the result-set metadata, fixed at construction; getObject dispatches on
		 * it, isBlobType tests it, and getMaxByteLen and getMaxU16Len use it to choose how to
		 * measure a value.
		 */
		int sqltype;

		/**
		 * Capacity of buffer in bytes, passed to the driver as the limit for the read.
		 */
		int maxlen;
		byte[] buffer;
		double dvalue[] = new double[1];
		float fvalue[]  = new float[1];
		int	ivalue[]  = new int[1];
		long lvalue[] = new long[1];
		/**
		 * Driver-reported length of the last read; getInt, getLong and getDouble take 0 as SQL
		 * NULL, and getBytes uses it to trim the returned array.
		 */
		long len[] = new long[1];
	}

	/**
	 * Answer for wasNull(); each getter that reads data sets it from its own read, and getBlob and
	 * getClob set it from the LOB object they build.
	 */
	private boolean lastColumnNull;
	/**
	 * When true, close() closes the owning statement instead of only the cursor; the four-argument
	 * constructor takes it from its caller and the three-argument one clears it.
	 */
	private boolean dropFlag;

	// row status: 0 positioned, 1 deleted, 2 updated, 3 no current row,
	// 4 inserted, 5 invalid, 6 fetched with a warning
	//
	private short rsStatus;
	/**
	 * The values assigned are 0, 1 and -1: 0 at construction and when beforeFirst's fetches return
	 * false, 1 after a move lands on a row, and -1 when a move finds no row. It is not a row
	 * number, since getRow asks the driver; deleteRow, refreshRow and updateRow require it to be
	 * above 0, and updateRow passes it to jdbcSetPos.
	 */
	private int  cursorPos;

	/**
	 * Holds -1 until getCursorType first reads the statement's result-set type and caches it here.
	 */
	private int myCursorType;

	/**
	 * Staged values for the current row; bindCol points here except while on the insert row.
	 */
	protected JdbcOdbcBindCol[] updateCol;
	/**
	 * Staged values for the insert row; moveToInsertRow points bindCol here, and moveToCurrentRow
	 * points it back without clearing these entries.
	 */
	protected JdbcOdbcBindCol[] insertCol;
	/**
	 * Per-column read buffers, sized to the driver's column count and filled at construction only
	 * at the slots the column map reaches.
	 */
	protected ColumnInfo[] selectCol;
	/**
	 * When true, each getter and updater translates its 1-based index through statement.mapColumn
	 * before indexing selectCol or bindCol; getBoolean, getByte and getShort leave that to getInt,
	 * which they call with the caller's index.
	 */
	private boolean needRemap = false;
	
	// flag to indicate inserting a new row to the result set
	//
	private boolean insertFlag;

	// read status for postponed update/delete/insert
	//
	private short orgStatus;


	/**
	 * fetch size specified
	 */
	protected int   fetchSize;
	
	/**
	 * Opens a result set on handle with no current row yet: rsStatus starts at 3 and cursorPos at
	 * 0. Column info is built from the metadata before any fetch, so getMetaData has to work on a
	 * freshly executed handle.
	 */
	public  JdbcOdbcResultSet(JdbcOdbcAPI api, JdbcOdbcStatement stmt, long handle, boolean dropFlag) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("new ResultSet");

		odbcApi		   	= api;
		statement 		= stmt;
		hstmt	  		= handle;
		lastWarning   	= null;

		// No row is current until a cursor move sets cursorPos to 1, and updateRow also rejects
		// status 3 itself.
		rsStatus	  	= 3;
		orgStatus	  	= 3;
		lastColumnNull  = false;
		rsClose		  	= false;
		this.dropFlag 	= dropFlag;

		// numResultCols must be known before the loops below; with a column map it is the map's
		// length, which can be smaller than the driver's column count used to size selectCol.
		numResultCols = getColCount();

		// get SQL type for all columns
		//
		int i;

		// rsClose was cleared above, so the closed check inside getMetaData passes here.
		JdbcOdbcResultSetMetaData rsmd = (JdbcOdbcResultSetMetaData) getMetaData();

		// initialize selectCol[]
		//
		// The getters index selectCol by the driver's column, after any column mapping.
		selectCol = new ColumnInfo[odbcApi.jdbcNumResultCols(hstmt)];
		// For each caller column i+1, mapColumn gives the driver column whose slot receives the
		// info; if mapColumn(1) returned 3, column 1's ColumnInfo lands in selectCol[2]. A slot
		// that no caller column maps to stays null.
		for (i = 0; i < numResultCols; i++)
		{
			int c = statement.mapColumn(i + 1) - 1;
			selectCol[c] = new ColumnInfo();
			selectCol[c].sqltype = rsmd.getColumnSQLType(i + 1);
		}

		// initialize insertCol[]
		//
		insertCol = new JdbcOdbcBindCol[numResultCols];
		for (i = 0; i < numResultCols; i++)
		{
			insertCol[i] = new JdbcOdbcBindCol();
		}

		// initialize updateCol[]
		//
		updateCol = new JdbcOdbcBindCol[numResultCols];
		for (i = 0; i < numResultCols; i++)
		{
			updateCol[i] = new JdbcOdbcBindCol();
		}

		// Updates stage into updateCol until moveToInsertRow redirects bindCol.
		bindCol	   		= updateCol;
		cursorPos	  	= 0;
		myCursorType	= -1;
		insertFlag	 	= false;
		// In this class fetchSize is only stored by setFetchSize and reported by getFetchSize.
		fetchSize		= stmt.fetchSize;

		// A map length of -1, meaning no map, or of 0 leaves needRemap false, so indexes are used
		// as given.
		needRemap       = stmt.colMapLength() > 0;
	}

	/**
	 * Same setup as the other constructor, but the cursor starts with rsStatus 0 rather than 3 and
	 * dropFlag false, so close() closes only the cursor and leaves the statement open.
	 */
	public  JdbcOdbcResultSet(JdbcOdbcAPI api, JdbcOdbcStatement stmt, long handle) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("new ResultSet");

		odbcApi		   	= api;
		statement 		= stmt;
		hstmt	  		= handle;
		lastWarning   	= null;

		rsStatus	  	= 0;
		orgStatus	  	= 0;
		lastColumnNull  = false;
		rsClose		  	= false;
		dropFlag 	  	= false;

		numResultCols = getColCount();

		// get SQL type for all columns
		//
		int i;

		JdbcOdbcResultSetMetaData rsmd = (JdbcOdbcResultSetMetaData) getMetaData();

		// initialize selectCol[]
		//
		selectCol = new ColumnInfo[odbcApi.jdbcNumResultCols(hstmt)];
		for (i = 0; i < numResultCols; i++)
		{
			int c = statement.mapColumn(i + 1) - 1;
			selectCol[c] = new ColumnInfo();
			selectCol[c].sqltype = rsmd.getColumnSQLType(i + 1);
		}

		// initialize updateCol[]
		//
		updateCol = new JdbcOdbcBindCol[numResultCols];
		for (i = 0; i < numResultCols; i++)
		{
			updateCol[i] = new JdbcOdbcBindCol();
		}

		// initialize insertCol[]
		//
		insertCol = new JdbcOdbcBindCol[numResultCols];
		for (i = 0; i < numResultCols; i++)
		{
			insertCol[i] = new JdbcOdbcBindCol();
		}

		bindCol		 = updateCol;
		cursorPos	  = 0;
		myCursorType	  = -1;
		insertFlag	 = false;
		fetchSize			 = stmt.fetchSize;

		needRemap = stmt.colMapLength() > 0;
	}

	/**
	 * Moves to row through one driver scroll call with orientation code 5. No row gives cursorPos
	 * -1, status 3 and false; a warning still counts as a successful move, with status 6 and the
	 * warning kept; any other SQLException sets status 5 and cursorPos -1 before it is rethrown.
	 */
	public boolean absolute(int row) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.absolute(" + row + ")");
		
		checkClosed(rsClose);
		lastWarning = null;

		// getCursorType reads the type from the statement once and caches it, so this check does
		// not ask the driver.
		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.absolute(" + cursorType + ")");
		}

		// Staged values are discarded before the move, so updates made on the old row are lost
		// even if the move then fails.
		resetBindCol();

		try
		{
			// if no more data
			//
			if( !odbcApi.jdbcFetchScroll( hstmt, 5, row))
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			rsStatus = 6;
		}
		catch(SQLException e)
		{
			rsStatus = 5;
			cursorPos = -1;
			throw e;
		}
	
		cursorPos = 1;
		// Status 6 from the warning path must survive; any other earlier status, such as 1 after
		// deleteRow, is reset to 0 because a new row is now current.
		if (rsStatus != 6)
			rsStatus = 0;

		return true;
	}

	/**
	 * Makes two driver scroll calls, orientation 3 and then orientation 1 with offset 1. cursorPos
	 * and rsStatus change to -1 and 3 only when one of them returns false; an exception from the
	 * first call is outside the try and propagates with no status change, while the second call's
	 * warning sets status 6 and its error sets status 5.
	 */
	public void afterLast() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.afterLast()");
	
		checkClosed(rsClose);
		lastWarning = null;

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.afterLast(" + cursorType + ")");
		}
	
		resetBindCol();
		
		// if no more data
		//
		if( !odbcApi.jdbcFetchScroll( hstmt, 3, 0))
		{
			cursorPos = -1;
			rsStatus = 3;
		}
		else
		{
			try
			{
				if( !odbcApi.jdbcFetchScroll( hstmt, 1, 1))
				{
					cursorPos = -1;
					rsStatus = 3;
				}
			}
			catch( SQLWarning warning )
			{
				lastWarning = warning;
				rsStatus = 6;
			}
			catch( SQLException e )
			{
				rsStatus = 5;
				throw e;
			}
		}
	}

	/**
	 * Same two-step shape as afterLast, with orientation 2 and then orientation 6 with offset -1.
	 * A false result from either call sets cursorPos to 0 and status 3; when both return true
	 * without a warning, cursorPos and rsStatus keep their earlier values.
	 */
	public void beforeFirst() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.beforeFirst()");
		
		checkClosed(rsClose);
		lastWarning = null;

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.beforeFirst(" + cursorType + ")");
		}

		resetBindCol();
		
		// if no more data
		//
		if( !odbcApi.jdbcFetchScroll( hstmt, 2, 0))
		{
			cursorPos = 0;
			rsStatus = 3;
		}
		else
		{
			try
			{
				if( !odbcApi.jdbcFetchScroll( hstmt, 6, -1))
				{
					cursorPos = 0;
					rsStatus = 3;
				}
			}
			catch( SQLWarning warning )
			{
				lastWarning = warning;
				rsStatus = 6;
			}
			catch( SQLException e )
			{
				rsStatus = 5;
				throw e;
			}
		}
	}

	/**
	 * Clears the staged values of whichever array bindCol points at, updateCol or insertCol;
	 * nothing is sent to the driver, and the row's status is left as it is.
	 */
	public void cancelRowUpdates() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.cancelRowUpdates()");
		
		checkClosed(rsClose);
		lastWarning = null;

		resetBindCol();
	}

	public void clearWarnings() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.clearWarnings()");
		
		lastWarning = null;
	}

	/**
	 * A second close does nothing. While odbcApi.fgDBrollback is set, the native cursor is left
	 * open and hstmt is kept, but the object is still marked closed.
	 */
	public void close() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.close()");
		
		if( rsClose ) return;
		lastWarning = null;
		lastColumnNull  = false;

		// With no API object or a zero handle there is nothing native to release, and only the
		// flag below is set.
		if( odbcApi != null && hstmt != 0 )
		{
			if ( odbcApi.fgDBrollback == false )
			{
				// with dropFlag set the statement is closed together with this result set
				if ( dropFlag )
					statement.close();
				else
					odbcApi.jdbcCloseCursor(hstmt);

				// Zeroing hstmt makes a later close skip the native step. If statement.close or
				// jdbcCloseCursor throws, the flag below is never set, so a later close() tries
				// again.
				hstmt = 0;
			}
		}
		
		rsClose = true;
	}

	/**
	 * Marks the current row deleted through jdbcSetPos with arguments 1 and 3. It needs a row,
	 * with cursorPos above 0, that is not already marked deleted; a driver warning is kept and the
	 * row still counts as deleted, while an error sets status 5 and is rethrown.
	 */
	public void deleteRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.deleteRow()");
		
		checkClosed(rsClose);
		if( cursorPos <= 0 ) JDBCError( "JERR_CURSOR_POS_INCORRECT", "ResultSet.deleteRow()");
		if( rsStatus  == 1 ) JDBCError( "JERR_ROW_HAS_DELETED", "ResultSet.deleteRow()");
		lastWarning = null;

		try
		{
			odbcApi.jdbcSetPos( hstmt, 1, 3);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}
		catch( SQLException e )
		{
			rsStatus = 5;
			throw e;
		}
	
		rsStatus = 1;
	}

	/**
	 * Moves to the first row with orientation code 2. Results are handled as in absolute, except
	 * that an SQLException sets status 5 but leaves cursorPos as it was.
	 */
	public boolean first() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.first()");
		
		checkClosed(rsClose);
		lastWarning   = null;

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY ) 
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.first(" + cursorType + ")");
		}

		resetBindCol();

		try
		{
			// if no more data
			//
			if( !odbcApi.jdbcFetchScroll( hstmt, 2, 0))
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			rsStatus = 6;
		}
		catch( SQLException e )
		{
			rsStatus = 5;
			throw e;
		}
	
		cursorPos = 1;
		if (rsStatus != 6)
			rsStatus = 0;

		return true;
	}

	/**
	 * Unsupported in both forms: after the closed check, the exception built by JDBCError is
	 * thrown.
	 */
	public Array getArray(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getArray(" + columnIndex + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + columnIndex + ")", null);
	}
	
	public Array getArray(String colName) throws SQLException 
	{ 
		if( needTrace ) JdbcOdbc.trace("ResultSet.getArray(" + colName + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + colName + ")", null);
	}

	/**
	 * Goes through getClob, which checks the closed state and the index, maps it and accepts only
	 * the LOB types isBlobType lists. SQL NULL returns null; otherwise the ASCII stream is taken
	 * from the Clob and the Clob is closed before the stream is returned.
	 */
	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getAsciiStream(" + columnIndex + ")");
		
		JdbcOdbcClob clob = (JdbcOdbcClob) getClob(columnIndex);
		if( lastColumnNull || clob == null ) return null;
	
		java.io.InputStream is = clob.getAsciiStream(); 
		clob.close();

		return is;
	}

	public java.io.InputStream getAsciiStream(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getAsciiStream(" + col + ")");
		
		// Name lookup goes through findColumn, and the index it returns is then checked and mapped
		// like any caller index.
		return getAsciiStream(findColumn(col));
	}

	/**
	 * Reads the value as text into a buffer of at least 84 bytes and parses it. SQL NULL yields
	 * null, and wasNull() is true because getDataInString set the flag.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBigDecimal(" + columnIndex + ")");
		
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getBigDecimal(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		// A buffer tagged -8 by getString and holding at least 84 bytes is reused; anything else
		// is replaced with 84 bytes. The tag is not changed here, so unless getString has tagged
		// the column, each call allocates a fresh buffer.
		if( selectCol[columnIndex - 1].type != -8 || selectCol[columnIndex - 1].maxlen < 84)
		{
			selectCol[columnIndex - 1].maxlen = 84;
			selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
		}
	
		String str;
		lastWarning = null;
		if (( str = getDataInString(columnIndex)) != null)
		{
			// Text that is not a decimal number makes the BigDecimal constructor throw
			// NumberFormatException.
			return new BigDecimal(str);
		}
		else
			return null;
	}

	/**
	 * setScale without a rounding mode throws ArithmeticException when digits would be dropped:
	 * 1.25 with scale 1 throws, while 1.2 with scale 3 gives 1.200. A NULL value stays null.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBigDecimal(" + columnIndex + "," + scale + ")");

		BigDecimal value = getBigDecimal(columnIndex);
		return (value == null) ? null : value.setScale(scale);
	}

	public BigDecimal getBigDecimal(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBigDecimal(" + col + ")");
		
		return getBigDecimal(findColumn(col));
	}

	public BigDecimal getBigDecimal(String col, int scale) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBigDecimal(" + col + "," + scale + ")");
		
		return getBigDecimal(findColumn(col), scale);
	}

	/**
	 * Same path as getAsciiStream but through getBlob: only isBlobType columns are accepted, SQL
	 * NULL gives null, and the Blob is closed after its stream is taken with the argument true.
	 */
	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		if( needTrace) JdbcOdbc.trace("ResultSet.getBinaryStream(" + columnIndex + ")");

		JdbcOdbcBlob blob = (JdbcOdbcBlob) getBlob(columnIndex);
		if( lastColumnNull || blob == null ) return null;
	
		java.io.InputStream is = blob.getBinaryStream(true); 
		blob.close();

		return is;
	}

	public java.io.InputStream getBinaryStream(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBinaryStream(" + col + ")");
		
		return getBinaryStream(findColumn(col));
	}

	/**
	 * Wraps the handle and the mapped column in a JdbcOdbcBlob, which is registered with the
	 * connection through registerBB before it is returned. Columns that isBlobType rejects are
	 * reported as JERR_CANNOT_GET_BLOB.
	 */
	public Blob getBlob(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBlob(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getBlob(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		if( !isBlobType(columnIndex)) JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getBlob(int)");

		JdbcOdbcConnection conn = (JdbcOdbcConnection) statement.getConnection();
		JdbcOdbcBlob	   blob = new JdbcOdbcBlob(odbcApi, conn, hstmt, columnIndex);

		conn.registerBB(blob);
		lastColumnNull = blob.isNull();
		return blob;
	}

	public Blob getBlob(String colName) throws SQLException	 
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBlob(" + colName + ")");
	
		return getBlob(findColumn(colName));
	}

	/**
	 * Reads the value through getInt, which checks, maps and reads the column and sets
	 * lastColumnNull again. Any nonzero value is true: 2 and -1 both give true, and only 0 gives
	 * false.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBoolean(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getBoolean(" + columnIndex + ")");
		}

		// The getter called below maps the index itself.
	
		lastWarning = null;
		lastColumnNull = false;

		if( getInt(columnIndex) == 0 )
			return false;
		else
			return true;
	}

	public boolean getBoolean(String col) throws SQLException				
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBoolean(" + col + ")");
		
		return getBoolean(findColumn(col));
	}

	/**
	 * The numeric value narrowed to a byte, as getShort narrows it. NULL gives 0.
	 */
	public byte getByte(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getByte(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getByte(" + columnIndex + ")");
		}

		// The getter called below maps the index itself.
	
		lastWarning = null;
		lastColumnNull = false;

		// The cast keeps the low 8 bits: 300 becomes 44 and 255 becomes -1.
		return (byte)getInt(columnIndex);
	}

	public byte getByte(String col) throws SQLException					
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getByte(" + col + ")");
		
		return getByte(findColumn(col));
	}

	/**
	 * Sizes the buffer from getMaxByteLen, which measures character and binary values with a
	 * zero-length read and takes other types' length from a column attribute, then reads the bytes
	 * with jdbcGetDataBinary. The buffer is replaced when it is not tagged Types.BINARY or is too
	 * small; otherwise it is reused.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBytes(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getBytes(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		
		int len =  (int)getMaxByteLen(columnIndex);

		if( selectCol[columnIndex -1].type   != Types.BINARY 
		 || len > selectCol[columnIndex -1].maxlen)
		{
			selectCol[columnIndex - 1].maxlen = len;
			selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
			selectCol[columnIndex - 1].type   = Types.BINARY;
		}
	
		byte[] data = null;

		try
		{
			data = odbcApi.jdbcGetDataBinary(hstmt, columnIndex, selectCol[columnIndex - 1].maxlen, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		// A null array from the driver is taken as SQL NULL.
		lastColumnNull = (data == null);
		// The buffer never shrinks, so only its first len bytes are this value's.
		if (data != null && selectCol[columnIndex - 1].len[0] < data.length)
			data = java.util.Arrays.copyOf(data, (int) selectCol[columnIndex - 1].len[0]);
		return data;
	}

	public byte[] getBytes(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getBytes(" + col + ")");
		
		return getBytes(findColumn(col));
	}

	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
	{
		if( needTrace) JdbcOdbc.trace("ResultSet.getCharacterStream(" + columnIndex + ")");
	
		JdbcOdbcClob clob = (JdbcOdbcClob) getClob(columnIndex);
		if( lastColumnNull || clob == null ) return null;
	
		java.io.Reader reader= clob.getCharacterStream(); 
		clob.close();

		return reader;
	}

	public java.io.Reader getCharacterStream(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getCharacterStream(" + col + ")");
		
		return getCharacterStream(findColumn(col));
	}

	/**
	 * Like getBlob, but the JdbcOdbcClob also receives the column's SQL type and is registered
	 * through registerCB.
	 */
	public Clob getClob(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getClob(" + columnIndex + ")");
	
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getClob(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		if( !isBlobType( columnIndex )) JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getClob()");

		JdbcOdbcConnection conn = (JdbcOdbcConnection) statement.getConnection();
		JdbcOdbcClob	   clob = new JdbcOdbcClob( odbcApi, conn, hstmt, columnIndex, selectCol[columnIndex - 1].sqltype);

		conn.registerCB(clob);
		lastColumnNull = clob.isNull();
		return clob;
	}

	public Clob getClob(String col) throws SQLException						
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getClob(" + col + ")");
		
		return getClob(findColumn(col));
	}

	/**
	 * Reads integer statement attribute 7 from the driver. Code 1 maps to CONCUR_READ_ONLY and
	 * codes 2, 4 and 8 to CONCUR_UPDATABLE; any other code, including the 0 left when the call
	 * only warns, goes to JERR_INTERNAL_ERROR. insertRow and updateRow ask the statement for its
	 * concurrency instead of calling this.
	 */
	public int getConcurrency() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getConcurrency()");
	
		checkClosed(rsClose);
		lastWarning = null;
		int ret = 0;
	
		try
		{
			ret = odbcApi.jdbcGetStmtAttrInt( hstmt, 7);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}
	
		switch(ret)
		{
			case 1 : ret = ResultSet.CONCUR_READ_ONLY; break;
			case 2 :
			case 4 :
			case 8 : ret = ResultSet.CONCUR_UPDATABLE; break;
			default : JDBCError( "JERR_INTERNAL_ERROR", "ResultSet.getConcurrency()");
		}
	
		return ret;
	}

	/**
	 * Asks the driver for the cursor name and strips surrounding blanks from it.
	 */
	public String getCursorName() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getCursorName()");

		String str = "";
	
		checkClosed(rsClose);
		lastWarning = null;

		try
		{
			str = odbcApi.jdbcGetCursorName( hstmt );
		}
		catch( SQLWarning warning )
		{
		   lastWarning = warning;
		}
	
		return str.trim();
	}

	/**
	 * Reads the value as text through getDateTimeInString, where null text means SQL NULL. When
	 * the column's described type is TIMESTAMP, the text is parsed as a timestamp and its full
	 * milliseconds go into the Date, so the time of day is kept; other types must parse with
	 * Date.valueOf.
	 */
	public java.sql.Date getDate(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getDate(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getDate(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
		lastWarning = null;
		lastColumnNull  = false;
	
		String  str = getDateTimeInString( columnIndex );

		if( str == null ) 
		{
			lastColumnNull = true;
			return null;
		}

		if (getColumnType(columnIndex) == Types.TIMESTAMP)
		{
			Timestamp ts = Timestamp.valueOf(str);
			return( new java.sql.Date(ts.getTime()));
		}
		else
			return java.sql.Date.valueOf(str);

	}

	public java.sql.Date getDate(String col) throws SQLException
	{
		if( needTrace) JdbcOdbc.trace("ResultSet.getDate(" + col + ")");
		
		return getDate(findColumn(col));
	}

	public java.sql.Date getDate(String col, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getDate(" + col + "," + cal + ")");
		
		return getDate(findColumn(col), cal);
	}

	/**
	 * The plain getDate result, null included, goes to modifyDateTimeDiff with Types.DATE and cal,
	 * and the cast requires a java.sql.Date back.
	 */
	public java.sql.Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getDate(" + columnIndex + "," + cal + ")");
		
		checkClosed(rsClose);

		return (java.sql.Date) modifyDateTimeDiff(getDate(columnIndex), Types.DATE, cal);
	}

	/**
	 * Reads through jdbcGetDataDouble; a reported length of 0 marks SQL NULL, and the value the
	 * call returned is passed back unchanged.
	 */
	public double getDouble(int columnIndex)  throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getDouble(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getDouble(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
		lastWarning = null;
		lastColumnNull = false;
	
		double dvalue = 0;

		try
		{
			dvalue = odbcApi.jdbcGetDataDouble( hstmt, columnIndex, selectCol[columnIndex - 1].dvalue, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		if( selectCol[columnIndex -1].len[0] == 0 )
			lastColumnNull = true;

		return dvalue;
	}

	public double getDouble(String col) throws SQLException
	{
		if( needTrace) JdbcOdbc.trace("ResultSet.getDouble(" + col + ")");
		
		return getDouble(findColumn(col));
	}

	/**
	 * Always FETCH_FORWARD, because setFetchDirection validates its argument but stores nothing.
	 */
	public int getFetchDirection() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getFetchDirection()");
		
		checkClosed(rsClose);
		lastWarning = null;
		return ResultSet.FETCH_FORWARD;
	}

	public int getFetchSize() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getFetchSize()");
		
		checkClosed(rsClose);
		lastWarning = null;
		return fetchSize;
	}

	/**
	 * Narrowing from double loses precision, and values beyond float's range become infinity.
	 */
	public float getFloat(int columnIndex)  throws SQLException
	{
		if( needTrace )  JdbcOdbc.trace("ResultSet.getFloat(" + columnIndex + ")");
		
		return (float) getDouble(columnIndex);
	}

	public float getFloat(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getFloat(" + col + ")");
		
		return getFloat(findColumn(col));
	}

	/**
	 * The range check runs on the caller's index before mapping, so it bounds the caller's column
	 * count.
	 */
	public int getInt(int columnIndex)  throws SQLException
	{
		int ausgabe;
		if( needTrace )  JdbcOdbc.trace("ResultSet.getInt(" + columnIndex + ")");

		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getInt(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
		lastWarning = null;

		try
		{
			ausgabe=odbcApi.jdbcGetDataInt( hstmt, columnIndex, selectCol[columnIndex - 1].ivalue, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			// On a warning the value is taken from ivalue[0], the out-parameter handed to the
			// call.
			ausgabe=selectCol[columnIndex - 1].ivalue[0];
			lastWarning = warning;
		}

		// A reported length of 0 marks SQL NULL.
		lastColumnNull = ( selectCol[columnIndex - 1].len[0] == 0 ) ;

		return ausgabe;

	}

	public int getInt(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getInt(" + col + ")");
		
		return getInt(findColumn(col));
	}

	/**
	 * Same read pattern as getInt, with lvalue as the out-parameter and len[0] == 0 as the NULL
	 * test.
	 */
	public long getLong(int columnIndex)  throws SQLException
	{
		long ausgabe;
		if( needTrace ) JdbcOdbc.trace("ResultSet.getLong(" + columnIndex + ")");
		
		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		lastColumnNull = false;

		try
		{
			ausgabe=odbcApi.jdbcGetDataLong( hstmt, columnIndex, selectCol[columnIndex - 1].lvalue, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			ausgabe=selectCol[columnIndex - 1].lvalue[0];
			lastWarning = warning;
		}

		if( selectCol[columnIndex -1].len[0] == 0 )
			lastColumnNull = true;

		return ausgabe;
	}

	public long getLong(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getLong(" + col + ")");
		
		return getLong(findColumn(col));
	}

	/**
	 * Each call builds a new metadata object over the same handle and statement.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getMetaData()");
		
		checkClosed(rsClose);
		return new JdbcOdbcResultSetMetaData(odbcApi, hstmt, statement);
	}

	/**
	 * Chooses the getter from the sqltype of the mapped column but passes the caller's index on.
	 * SMALLINT and INTEGER become Integer, BIGINT Long, BIT Boolean, REAL Float, FLOAT and DOUBLE
	 * Double; the binary types and 301 are read as bytes, date and time types through their
	 * getters, and every other type as a String.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		Object ret = null;

		if( needTrace ) JdbcOdbc.trace("ResultSet.getObject(" + columnIndex + ")");

		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getObject(" + columnIndex + ")");
		}

		lastWarning = null;
		lastColumnNull = false;

		// The getters called below map the index themselves.
		switch( selectCol[(needRemap ? statement.mapColumn(columnIndex) : columnIndex) - 1].sqltype )
		{
			case Types.SMALLINT	     :
			case Types.INTEGER	:
				ret = new Integer(getInt(columnIndex));
				break;
			case Types.BINARY	  :
			case Types.VARBINARY   :
			case Types.LONGVARBINARY	  :
			case 301 :
				ret = getBytes(columnIndex);
				break;
			case Types.DATE		   :
				ret = getDate(columnIndex);
				break;
			case Types.TIME		   :
				ret = getTime(columnIndex);
				break;
			case Types.TIMESTAMP	:
				ret = getTimestamp(columnIndex);
				break;
			case Types.BIGINT :
				ret = new Long(getLong(columnIndex));
				break;
			case Types.BIT :
				ret = new Boolean(getBoolean(columnIndex));
				break;
			case Types.REAL :
				ret = new Float(getFloat(columnIndex));
				break;
			case Types.FLOAT :
			case Types.DOUBLE :
				ret = new Double(getDouble(columnIndex));
				break;
			default:
				ret = getString(columnIndex);
				break;
		}

		   // The primitive getters cannot return null, so this step is what makes a NULL INTEGER
		   // column come back as null instead of a boxed number.
		   if( wasNull() ) ret = null;

		return ret;
	}

	public Object getObject(int columnIndex, Map map) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getObject(" + columnIndex + "," + map + ")");
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(int, Map)", null);
	}

	public Object getObject(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getObject(" + col + ")");
		
		return getObject(findColumn(col));
	}

	public Object getObject(String col, Map map) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getObject(" + col + "," + map + ")");
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(String, Map)", null);
	}

	public Ref getRef (int columnIndex) throws SQLException				
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getRef(" + columnIndex + ")");
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(int)", null);
	}

	public Ref	 getRef (String col) throws SQLException				
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getRef(" + col + ")");
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(String)", null);
	}

	/**
	 * Reads integer statement attribute 1119 from the driver rather than using cursorPos; if the
	 * call only warns, 0 is returned.
	 */
	public int getRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getRow()");
	
		checkClosed(rsClose);
		lastWarning = null;
		int ret = 0;
	
		try
		{
			ret = odbcApi.jdbcGetStmtAttrInt( hstmt, 1119);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}
	
		return ret;
	}

	/**
	 * Reads through getInt and keeps the low 16 bits: 70000 becomes 4464.
	 */
	public short getShort(int columnIndex)  throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getShort(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getShort(" + columnIndex + ")");
		}

		// The getter called below maps the index itself.

		lastWarning = null;
		lastColumnNull = false;
		
		return (short)getInt(columnIndex);
	}

	public short getShort(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getShort(" + col + ")");
	
		return getShort(findColumn(col));
	}

	public Statement getStatement() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getStatement()");
		
		checkClosed(rsClose);
		lastWarning = null;
		return( statement );
	}

	/**
	 * Reads any column as text. The buffer needs getMaxU16Len plus 2 bytes: a non-character column
	 * whose attribute 6 is 10 gives 2 * 10 + 2 = 22. The buffer is replaced when it is not tagged
	 * -8 or is too small, so under the -8 tag it only grows.
	 */
	public String getString(int columnIndex)  throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getString(" + columnIndex + ")");

		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getString(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		int len = (int)getMaxU16Len(columnIndex) + 2;

		if( selectCol[columnIndex -1].type   != -8 
		 || len > selectCol[columnIndex -1].maxlen)
		{
			selectCol[columnIndex - 1].maxlen = len;
			selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
			selectCol[columnIndex - 1].type   = -8;
		}

		return getDataInString(columnIndex);
	}

	public String getString(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getString(" + col + ")");
		
		return getString(findColumn(col));
	}

	/**
	 * Shared by getDate, getTime and getTimestamp: reads the value as text into a fixed 512-byte
	 * buffer tagged Types.TIME, which is reused while the tag stays. It does not touch
	 * lastColumnNull; callers treat a null result as SQL NULL.
	 */
	private String getDateTimeInString (int columnIndex ) throws SQLException
	{
		String	datetime = null;
		
		if( selectCol[columnIndex - 1].type != Types.TIME )
		{
			selectCol[columnIndex - 1].buffer = new byte[512];
			selectCol[columnIndex - 1].maxlen = 512;
			selectCol[columnIndex - 1].type   = Types.TIME;
		}

		try
		{
			datetime = odbcApi.jdbcGetDataStringDateTime( hstmt, columnIndex, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		return datetime;
	}

	/**
	 * Same text read as getDate. A TIMESTAMP column's text is parsed as a timestamp, and its full
	 * milliseconds, date part included, go into the Time; other types must parse with
	 * Time.valueOf.
	 */
	public java.sql.Time getTime(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTime(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getTime(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		lastColumnNull = false;

		String str = getDateTimeInString(columnIndex);

		if ( str == null ) 
		{
			lastColumnNull = true;
			return null;
		}

		// The conversion follows the column's type, which getColumnType caches in bindCol, not the
		// selectCol tag.
		if(getColumnType(columnIndex) == Types.TIMESTAMP)
		{
			Timestamp ts = Timestamp.valueOf( str );
			return( new java.sql.Time(ts.getTime()));
		}
		else return java.sql.Time.valueOf(str);
	}

	public java.sql.Time getTime(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("getTime(" + col + ")");
		
	   return getTime(findColumn(col));
	}

	/**
	 * The plain getTime result goes to modifyDateTimeDiff with Types.TIME and cal, and the cast
	 * requires a java.sql.Time back.
	 */
	public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTime(" + columnIndex + "," + cal + ")");

		return (java.sql.Time) modifyDateTimeDiff(getTime(columnIndex), Types.TIME, cal);
	}

	public java.sql.Time getTime(String col, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTime(" + col + "," + cal + ")");
		
		return getTime(findColumn(col), cal);
	}

	/**
	 * Converts by the described column type: TIME text becomes a Timestamp on the epoch day that
	 * Time.valueOf uses, DATE text becomes local midnight of that date, and any other type must
	 * parse with Timestamp.valueOf.
	 */
	public java.sql.Timestamp getTimestamp(int columnIndex)	throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTimestamp(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.getTimestamp(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		lastColumnNull = false;

		String str = getDateTimeInString(columnIndex);

		if ( str == null ) 
		{
			lastColumnNull = true;
			return null;
		}
	
		switch(getColumnType(columnIndex))
		{
			case Types.TIME: return(new Timestamp(java.sql.Time.valueOf ( str ).getTime()));
			case Types.DATE: return(new Timestamp(java.sql.Date.valueOf ( str ).getTime()));
			default : return (java.sql.Timestamp.valueOf ( str ));
		}
	}

	public java.sql.Timestamp getTimestamp(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("getTimestamp(" + col + ")");
		
		return getTimestamp(findColumn(col));
	}

	/**
	 * As with getDate and getTime, the plain result goes to modifyDateTimeDiff, and the cast
	 * requires a Timestamp back.
	 */
	public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTimestamp(" + columnIndex + "," + cal + ")");
		
		return (java.sql.Timestamp) modifyDateTimeDiff(getTimestamp(columnIndex), Types.TIMESTAMP, cal);
	}

	public java.sql.Timestamp getTimestamp(String col, Calendar cal) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getTimestamp(" + col + "," + cal + ")");
		
		return getTimestamp(findColumn(col), cal);
	}

	/**
	 * Asks the driver through integer statement attribute 6, whereas getCursorType and the
	 * forward-only checks use the statement's own setting. Codes 1 and 3 both map to
	 * TYPE_SCROLL_INSENSITIVE; unknown codes, including the 0 left after a warning being read as
	 * forward-only, follow the switch.
	 */
	public int getType() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getType()");
		
		checkClosed(rsClose);
		lastWarning = null;
		int ret = 0;

		try
		{
			ret = odbcApi.jdbcGetStmtAttrInt( hstmt, 6);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		switch(ret)
		{
			case 0 : ret = ResultSet.TYPE_FORWARD_ONLY; break;
			case 1 :
			case 3 : ret = ResultSet.TYPE_SCROLL_INSENSITIVE; break;
			case 2 : ret = ResultSet.TYPE_SCROLL_SENSITIVE; break;
			default : JDBCError( "JERR_INTERNAL_ERROR", "ResultSet.getType(" + ret + ")");
		}

		return ret;
	}

	/**
	 * Unsupported in both forms, after the closed check.
	 */
	public java.io.InputStream getUnicodeStream(int columnIndex)  throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getUnicodeStream(" + columnIndex + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(int)", null);
	}

	public java.io.InputStream getUnicodeStream(String col) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getUnicodeStream(" + col + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(String)", null);
	}

	/**
	 * Holds only the latest warning: most methods set lastWarning to null on entry, so a warning
	 * has to be read before the next call. No closed check is made here.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.getWarnings()");
		
		return lastWarning;
	}

	/**
	 * Needs a scrollable cursor, a statement whose concurrency is not read-only, and insertFlag
	 * set by moveToInsertRow. bindColumn binds insertCol's staged values, since bindCol points
	 * there, and jdbcBulkOperations runs with code 4; when it returns true, putData supplies the
	 * streamed columns.
	 */
	public void insertRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.insertRow()");

		checkClosed(rsClose);
		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.insertRow(" + cursorType + ")");
		}

		int concurrency = statement.getResultSetConcurrency();
		if( concurrency == ResultSet.CONCUR_READ_ONLY )
		{
			JDBCError( "JERR_CONCUR_READ_ONLY", "ResultSet.insertRow(" + concurrency + ")");
		}

		if( !insertFlag )
		{
			JDBCError("JERR_INV_INSERT_POS", "ResultSet.insertRow()");
		}

		lastWarning = null;
		bindColumn();

		try
		{
			if( odbcApi.jdbcBulkOperations( hstmt, 4))
				putData();
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}
		catch( SQLException e )
		{
			// The native buffers are released on failure as well, before the exception leaves.
			freeBindColumns();
			rsStatus    = 5;
			throw e;
		}

		// rowInserted reports this only while still on the insert row; moveToCurrentRow restores
		// the saved status.
		rsStatus= 4;

		freeBindColumns();
		// A warning from this free step sets lastWarning to null, which also drops any warning
		// kept from the insert.
		try {odbcApi.jdbcFreeStmt( hstmt, 2);}
		catch( SQLWarning warning ) {lastWarning = null;}
	}

	/**
	 * Answers from cursorPos alone, so it is true after any move that found no row, such as
	 * previous() from the first row, not only after afterLast. Forward-only cursors get a plain
	 * SQLException.
	 */
	public boolean isAfterLast() throws SQLException
	{
		if ( needTrace ) JdbcOdbc.trace("ResultSet.isAfterLast()");
		checkClosed(rsClose);

		int cursorType = getCursorType();
			
		if (cursorType != ResultSet.TYPE_FORWARD_ONLY) 
		{
			if (cursorPos == -1) return true;
			else return false;
		} else 
			{
			throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
			}
	}

	/**
	 * When cursorPos is 0 it probes with next() and, on success, previous(), then sets cursorPos
	 * back to 0; true means the set has at least one row. The probe discards staged values and can
	 * change rsStatus and lastWarning. Any other cursorPos gives false.
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.isBeforeFirst()");
		checkClosed(rsClose);

		int cursorType = getCursorType();
			
		if (cursorType != ResultSet.TYPE_FORWARD_ONLY)
		{
			if(cursorPos == 0) 
			{
				if (next()) 
				{
					// previous() finds no row before the first and leaves cursorPos -1
					previous();
					cursorPos = 0;
					return true;
				}
				cursorPos = 0;
				return false;
			}
			return false;
		} 
		else 
		{
			throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
		}
	}

	/**
	 * isFirst and isLast are unsupported and always throw after the closed check.
	 */
	public boolean isFirst() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.isFirst()");
	
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.isFirst()", null);
	}

	public boolean isLast() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.isLast()");
	
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.isLast()", null);
	}

	/**
	 * Moves to the last row with orientation code 3, the same call afterLast starts with; results
	 * are handled as in first().
	 */
	public boolean last() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.last()");
		
		checkClosed(rsClose);
		lastWarning = null;

		int cursorType = getCursorType();
		
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.last(" + cursorType + ")");
		}

		resetBindCol();
	
		try
		{
			if( !odbcApi.jdbcFetchScroll( hstmt, 3, 0))
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			rsStatus = 6;
		}
		catch( SQLException e )
		{
			rsStatus = 5;
			throw e;
		}
		cursorPos = 1;
		if (rsStatus != 6)
			rsStatus = 0;
		return true;
	}

	/**
	 * Acts only while on the insert row: restores the status saved by moveToInsertRow, points
	 * bindCol back at updateCol and re-reads the position through jdbcSetPos with arguments 0 and
	 * 1, as refreshRow does. insertCol keeps its staged values.
	 */
	public void moveToCurrentRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.moveToCurrentRow()");
		
		checkClosed(rsClose);
		lastWarning = null;
	
		if( insertFlag )
		{
			rsStatus = orgStatus;
			bindCol = updateCol;

			// check if we are still in a valid position
			try
			{
				odbcApi.jdbcSetPos( hstmt, 0, 1);
			}
			catch( SQLWarning warning )
			{
				lastWarning = warning;
			}
	
			insertFlag = false;
		}
	}

	/**
	 * A second call while already on the insert row does nothing, which keeps orgStatus from being
	 * overwritten with the insert row's status 3.
	 */
	public void moveToInsertRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.moveToInsertRow()");
		
		checkClosed(rsClose);
		lastWarning = null;
	
		if( !insertFlag )
		{
			bindCol = insertCol;
			orgStatus = rsStatus;
			rsStatus = 3;
			insertFlag = true;
		}
	}

	/**
	 * Works on every cursor type. A fetched row discards staged updates and sets cursorPos to 1,
	 * with the status as in absolute(); no row sets cursorPos to -1.
	 */
	public boolean next() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.next()");
		
		boolean result = false;
		checkClosed(rsClose);
		lastWarning = null;
		lastColumnNull = false;
	
		try
		{
			result = odbcApi.jdbcFetch( hstmt );
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			resetBindCol();
			// a fetch that only warned still fetched its row
			result = true;
			rsStatus = 6;
		}
	
		if( result )
		{
			resetBindCol();
			cursorPos = 1;
			if (rsStatus != 6)
				rsStatus = 0;
			return true;
		}
		else
		{
			// rsStatus keeps its previous value when no row is fetched.
			cursorPos = -1;
			return false;
		}
	}

	/**
	 * Steps back with orientation code 4; no row gives cursorPos -1 and status 3, and errors are
	 * handled as in first().
	 */
	public boolean previous() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.previous()");
	
		checkClosed(rsClose);
		lastWarning = null;

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.previous(" + cursorType + ")");
		}

		resetBindCol();
	
		try
		{
			if( !odbcApi.jdbcFetchScroll( hstmt, 4, 0))
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}
		catch( SQLWarning warning )
		{
			rsStatus = 6;
			lastWarning = warning;
		}
		catch( SQLException e )
		{
			rsStatus = 5;
			throw e;
		}
	
		cursorPos = 1;
		if (rsStatus != 6)
			rsStatus = 0;

		return true;
	}

	/**
	 * Re-reads the current row through jdbcSetPos with arguments 0 and 1. It needs cursorPos above
	 * 0; a warning leaves status 6, otherwise status becomes 0, which clears a deleted or updated
	 * mark.
	 */
	public void refreshRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.refreshRow()");
		
		checkClosed(rsClose);
		if( cursorPos <= 0 ) JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet.refreshRow()");
		lastWarning = null;
		
		try
		{
			odbcApi.jdbcSetPos( hstmt, 0, 1);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			rsStatus = 6;
		}
		catch(SQLException e)
		{
			rsStatus = 5;
			throw e;
		}

		if (rsStatus != 6)
			rsStatus = 0;
	}

	/**
	 * Moves by row through orientation code 6, the code beforeFirst uses with offset -1; results
	 * are handled as in absolute, except that an error leaves cursorPos unchanged.
	 */
	public boolean relative(int row) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.relative(" + row + ")");
		
		checkClosed(rsClose);
		lastWarning = null;

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY)
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.relative(" + cursorType + ")");
		}

		resetBindCol();
	
		try
		{
			// if no more data
			//
			if( !odbcApi.jdbcFetchScroll( hstmt, 6, row))
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
			rsStatus = 6;
		}
		catch(SQLException e)
		{
			rsStatus = 5;
			throw e;
		}

		cursorPos = 1;
		if (rsStatus != 6)
			rsStatus = 0;

		return true;
	}

	/**
	 * True from deleteRow until a cursor move or refreshRow resets the status.
	 */
	public boolean rowDeleted() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.rowDeleted()");
		checkClosed(rsClose);
		lastWarning = null;
		
		return(rsStatus == 1);
	}

	/**
	 * True only on the insert row after insertRow succeeded; once back on the current row it is
	 * false.
	 */
	public boolean rowInserted() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.rowInserted()");
		
		checkClosed(rsClose);
		lastWarning = null;
		
		if( !insertFlag )
		{
			return false;
		}
		else
		{
			return (rsStatus == 4);
		}
	}

	/**
	 * False while on the insert row; otherwise true after updateRow until a move or refreshRow
	 * resets the status.
	 */
	public boolean rowUpdated() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.rowUpdated()");
		
		checkClosed(rsClose);
		lastWarning = null;
		
		if( insertFlag )
		{
			return false;
		}
		else
		{
			return (rsStatus == 2);
		}
	}

	/**
	 * FETCH_REVERSE is reported as unsupported, FETCH_FORWARD and FETCH_UNKNOWN are accepted, and
	 * any other value is reported as invalid; the direction is not stored.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.setFetchDirection(" + direction + ")");
	
		checkClosed(rsClose);
		if( direction == ResultSet.FETCH_REVERSE )
		{
			JDBCError( "JERR_UNSUPPORT_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(" + direction + ")");
		}
		else if( direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_UNKNOWN )
			JDBCError( "JERR_INV_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(FETCH_FORWARD)");

		lastWarning = null;
	}

	/**
	 * Negative sizes are reported as invalid and 0 is accepted; the value is only kept for
	 * getFetchSize.
	 */
	public void setFetchSize(int fetchSize) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.setFetchSize(" + fetchSize + ")");
	
		checkClosed(rsClose);
		if( fetchSize < 0 )
			JDBCError( "JERR_INV_FETCH_SIZE", "ResultSet.setFetchSize(" + fetchSize + ")");

		lastWarning = null;
		this.fetchSize = fetchSize;
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream is, int length)
		throws SQLException
	{
		updateAsciiStream(columnIndex, is, (long)length);
	}

	/**
	 * Stages is with length and stream kind 1 on the mapped column of bindCol. Nothing is read
	 * now: putData reads the stream during updateRow or insertRow, so it has to stay open and
	 * unread until then.
	 */
	public void updateAsciiStream(int columnIndex, java.io.InputStream is, long length)
		throws SQLException
	{
		if( needTrace )
			JdbcOdbc.trace("ResultSet.updateAsciiStream(" + columnIndex + "," + is + "," + length + ")");

		checkClosed(rsClose);

		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateAsciiStream(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
		lastWarning = null;

		bindCol[columnIndex - 1].setInputStream(is, length, (short) 1);
	}

	public void updateAsciiStream(String colName, java.io.InputStream is, int length)
		throws SQLException
	{
		if( needTrace )
			JdbcOdbc.trace("ResultSet.updateAsciiStream("+colName+","+is+","+length+")");

		updateAsciiStream(findColumn(colName), is, length);
	}

	/**
	 * Unsupported in both forms, after the closed check.
	 */
	public void updateBigDecimal (int columnIndex, BigDecimal value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBigDecimal(" + columnIndex + "," + value + ")");
	
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(int, BigDecimal)", null);
	}

	public void updateBigDecimal (String colName, BigDecimal value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBigDecimal(" + colName + "," + value + ")");
	
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(String, BigDecimal)", null);
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream is, int length)
		throws SQLException
	{
		updateBinaryStream(columnIndex, is, (long) length);
	}
	
	/**
	 * Stages the stream like updateAsciiStream but with stream kind -2; it is likewise read only
	 * later by putData.
	 */
	public void updateBinaryStream(int columnIndex, java.io.InputStream is, long length)
		throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBinaryStream(" + columnIndex + "," + is + "," + length + ")");
		checkClosed(rsClose);

		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateBinaryStream(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;

		bindCol[columnIndex - 1].setInputStream(is, length, (short) -2);
	}

	public void updateBinaryStream(String colName, java.io.InputStream is, int len)
		throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBinaryStream("+colName+","+is+","+len+")");
		
		updateBinaryStream(findColumn(colName), is, len);
	}

	/**
	 * Stages 1 for true and 0 for false as an int.
	 */
	public void updateBoolean(int columnIndex, boolean value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBoolean(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateBoolean(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value ? 1 : 0);
	}

	public void updateBoolean(String colName, boolean value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBoolean(" + colName + "," + value + ")");
		
		updateBoolean(findColumn(colName), value);
	}

	/**
	 * Widened to int, so (byte) -1 is staged as -1.
	 */
	public void updateByte(int columnIndex, byte value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateByte(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateByte(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
		lastWarning = null;
		bindCol[columnIndex-1].setData((int)value);
	}

	public void updateByte(String colName, byte value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateByte(" + colName + "," + value + ")");

		updateByte(findColumn(colName), value);
	}

	/**
	 * Stages the array object; bindColumn reads it when updateRow or insertRow binds the columns.
	 */
	public void updateBytes(int columnIndex, byte []value) throws SQLException
	{
		if( needTrace) JdbcOdbc.trace("ResultSet.updateBytes(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateBytes(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateBytes (String colName, byte []value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateBytes(" + colName + "," + value + ")");
		
		updateBytes(findColumn(colName), value);
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader reader, int length)
		throws SQLException
	{
		updateCharacterStream(columnIndex, reader, (long)length);
	}
	
	/**
	 * Stages the reader with its length; putData re-encodes its characters in ODBCDef.DM_UNICODE
	 * while sending them.
	 */
	public void updateCharacterStream(int columnIndex, java.io.Reader reader, long length)
		throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateCharacterStream(" + columnIndex + "," + reader + "," + length + ")");
	
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateCharacterStream(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setReader(reader, length);
	}

	public void updateCharacterStream(String colName, java.io.Reader reader, int length)
		throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateCharacterStream("+colName+","+reader+","+length+")");
		
		updateCharacterStream(findColumn(colName), reader, length);
	}

	/**
	 * Staged only, like the other updaters: nothing reaches the driver until updateRow or
	 * insertRow calls bindColumn.
	 */
	public void updateDate(int columnIndex, java.sql.Date value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateDate(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateDate(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateDate(String colName, java.sql.Date value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateDate(" + colName + "," + value + ")");
		
		updateDate(findColumn(colName), value);
	}

	public void updateDouble(int columnIndex, double value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateDouble(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateDouble(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateDouble(String colName, double value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateDouble(" + colName + "," + value + ")");
		
		updateDouble(findColumn(colName), value);
	}

	public void updateFloat(int columnIndex, float value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateFloat(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateFloat(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateFloat(String colName, float value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateFloat(" + colName + "," + value + ")");
	
		updateFloat(findColumn(colName), value);
	}

	public void updateInt(int columnIndex, int value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateInt(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateInt(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateInt(String colName, int value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateInt(" + colName + "," + value + ")");
	
		updateInt(findColumn(colName), value);
	}

	public void updateLong(int columnIndex, long value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateLong(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateLong(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);

		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateLong(String colName, long value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateLong(" + colName + "," + value + ")");
		
		updateLong(findColumn(colName), value);
	}

	/**
	 * Stages a null String; when the column's bind type is one of the character or date and time
	 * tags, bindColumn binds it through jdbcBindColNull.
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateNull(" + columnIndex + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateNull(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData((String)null);
	}

	public void updateNull(String colName) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateNull(" + colName + ")");
		
		updateNull(findColumn(colName));
	}

	/**
	 * Unsupported in both forms, after the closed check.
	 */
	public void updateObject(int columnIndex, Object value, int scale) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateObject(" + columnIndex + "," + value + "," + scale + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(int, Object, int)", null);
	}

	/**
	 * Chooses the updater by the exact class name, so subclasses and unlisted classes such as
	 * BigDecimal or byte[] match none of the tests and nothing is staged. A null value fails with
	 * NullPointerException at getClass(). The index is checked here and mapped by the updater that
	 * is called.
	 */
	public void updateObject(int columnIndex, Object value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateObject(" + columnIndex + "," + value + ")");

		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateObject(" + columnIndex + ")");
		}

		String className =value.getClass().getName();

		if(className.compareTo("java.lang.Boolean") == 0)
		{
			updateBoolean(columnIndex,((Boolean)value).booleanValue());
		}
		if(className.compareTo("java.lang.Byte") == 0)
		{
			// A Byte is staged as the bytes of its decimal text in the platform default charset:
			// Byte 5 stages the bytes of "5", not the value 5.
			updateBytes(columnIndex,value.toString().getBytes());
		}
		if(className.compareTo("java.lang.Integer") == 0)
		{
			updateInt(columnIndex,((Integer)value).intValue());
		}	
		if(className.compareTo("java.lang.Long") == 0)
		{
			updateLong(columnIndex,((Long)value).longValue());
		}
		if(className.compareTo("java.lang.Character") == 0)
		{
			updateString(columnIndex,value.toString());
		} 
		if(className.compareTo("java.lang.Double") == 0)
		{
			updateDouble(columnIndex,((Double)value).doubleValue());
		}
		if(className.compareTo("java.lang.Float") == 0)
		{
			updateFloat(columnIndex,((Float)value).floatValue());
		}	
		if(className.compareTo("java.lang.Short") == 0)
		{
			updateShort(columnIndex,((Short)value).shortValue());
		}

		if(className.compareTo("java.sql.Date") == 0)
		{
			updateDate(columnIndex,(Date)value);
		}
		if(className.compareTo("java.sql.Time") == 0)
		{
			updateTime(columnIndex,(Time)value);
		}
		if(className.compareTo("java.sql.Timestamp") == 0)
		{
			updateTimestamp(columnIndex,(Timestamp)value);
		}

		if(className.compareTo("java.lang.String") == 0
		|| className.compareTo("java.sql.StringBuffer") == 0)
		{
			updateString(columnIndex,(String)value);
		} 
	}

	public void updateObject(String colName, Object value, int scale) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateObject(" + colName + "," + value + "," + scale + ")");
		
		checkClosed(rsClose);
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(String, Object, int)", null);
	}

	public void updateObject(String colName, Object value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateObject(" + colName + "," + value + ")");
	
		updateObject(findColumn(colName), value);
	}

	/**
	 * Writes the staged updateCol values to the current row. Besides a position, it needs a status
	 * other than deleted (1) or no current row (3), a scrollable cursor, and a statement whose
	 * concurrency is not read-only.
	 */
	public void updateRow() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateRow()");

		checkClosed(rsClose);
		if( cursorPos <= 0 ) JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet.updateRow()");
		if( rsStatus  == 1 || rsStatus == 3 )
			JDBCError("JERR_CANNOT_UPDATE_ROW", "ResultSet.updateRow()");

		int cursorType = getCursorType();
		if( cursorType == ResultSet.TYPE_FORWARD_ONLY )
		{
			JDBCError( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.updateRow(" + cursorType + ")");
		}

		int concurrency = statement.getResultSetConcurrency();
		if( concurrency == ResultSet.CONCUR_READ_ONLY )
		{
			JDBCError( "JERR_CONCUR_READ_ONLY", "ResultSet.updateRow(" + concurrency + ")");
		}

		lastWarning = null;
		bindColumn();

		try
		{
			// cursorPos is 1 whenever a row is current, so the driver is given row 1 here with
			// operation code 2; when the call returns true, putData supplies the streamed columns.
			if( odbcApi.jdbcSetPos( hstmt, cursorPos, 2))
				putData();
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}
		catch(SQLException e)
		{
			rsStatus = 5;
			freeBindColumns();
			throw e;
		}

		// Status 2 makes rowUpdated() true. updateCol's staged values are not cleared, so they
		// remain until a cursor move or cancelRowUpdates.
		rsStatus= 2;
		freeBindColumns();
		// As in insertRow, a warning from the free step clears lastWarning.
		try {odbcApi.jdbcFreeStmt( hstmt, 2);}
		catch( SQLWarning warning ) {lastWarning = null;}
	}

	public void updateShort(int columnIndex, short value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateShort(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateShort(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateShort(String colName, short value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateShort(" + colName + "," + value + ")");
	
		updateShort(findColumn(colName), value);
	}

	public void updateString(int columnIndex, String value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateString(" + columnIndex + "," + value + ")");
	
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateString(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateString(String colName, String value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateString(" + colName + "," + value + ")");
		
		updateString(findColumn(colName), value);
	}

	public void updateTime(int columnIndex, Time value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateTime(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateTime(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateTime(String colName, Time value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateTime(" + colName + "," + value + ")");
	
		updateTime(findColumn(colName), value);
	}

	public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateTimestamp(" + columnIndex + "," + value + ")");
		
		checkClosed(rsClose);
		if( columnIndex <= 0 || columnIndex > numResultCols )
		{
			JDBCError( "JERR_INV_COLUMN_NUM", "ResultSet.updateTimestamp(" + columnIndex + ")");
		}

		if( needRemap ) columnIndex = statement.mapColumn(columnIndex);
	
		lastWarning = null;
		bindCol[columnIndex-1].setData(value);
	}

	public void updateTimestamp(String colName, Timestamp value) throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.updateTimestamp(" + colName + "," + value + ")");
		
		updateTimestamp(findColumn(colName), value);
	}

	/**
	 * Reflects the last getter that read data, including getBlob and getClob.
	 */
	public boolean wasNull() throws	SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.wasNull()");
		checkClosed(rsClose);
		return lastColumnNull;
	}

	// Implementation specific methods
	//---------------------------------------------------------------------

	private int getColCount() throws SQLException
	{
		if (needTrace)
			JdbcOdbc.trace("ResultSet.getColCount");
		// With a map, its length is the count, so a map of length 0 gives zero columns and every
		// index check then fails.
		int count = statement.colMapLength();
		// -1: no column map, use all result columns
		if (count == -1)
		{
			count = odbcApi.jdbcNumResultCols(hstmt);
		}
		return count;
	}

	private String getDataInString(int columnIndex)	throws SQLException
	{
		String ret = null;

		if( needTrace ) JdbcOdbc.trace("getDataInString" + columnIndex + "," + selectCol[columnIndex - 1].maxlen + ")");

		try
		{
			// Callers size buffer and maxlen first, as getString and getBigDecimal do; the driver
			// writes the text into buffer and the length into len, and a null string marks SQL
			// NULL.
			ret = odbcApi.jdbcGetDataStr( hstmt, columnIndex, selectCol[columnIndex - 1].maxlen, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		lastColumnNull = ( ret == null );
		return ret;
	}

	/**
	 * Returns the column's SQL type, cached in the bindCol entry: when getDescType returns 99,
	 * jdbcDescribeCol is asked, and the result is stored back either way. Because the cache sits
	 * in bindCol, lookups on the insert row use insertCol's entries. The index is used as given,
	 * so the getters pass an already mapped one.
	 */
	public int getColumnType( int colnum ) throws SQLException
	{
		int sqlType[] = new int[1];
		if( needTrace ) JdbcOdbc.trace("getColumnType" + colnum + ")");
		
		try
		{
			sqlType[0] = bindCol[colnum-1].getDescType();
			if( sqlType[0] == 99 )
			{
				odbcApi.jdbcDescribeCol( hstmt, colnum, null, 0, null, sqlType, null, null, null);
			}
		}
		catch( SQLWarning warning )
		{
			lastWarning = warning;
		}

		bindCol[colnum-1].setDescType(sqlType[0]);
		return sqlType[0];
	}

	private long getMaxByteLen( int columnIndex ) throws SQLException
	{
		long len = -1;

		if( needTrace )
			JdbcOdbc.trace("getMaxByteLen" + columnIndex + ")");

		int type = selectCol[columnIndex - 1].sqltype;

		if( needTrace )
			JdbcOdbc.trace("after getMaxByteLen, type is" + type + ")");

		try
		{
			// character and binary columns are measured by reading the data
			if( type != Types.LONGVARCHAR && type != -10 &&
			    type != Types.VARCHAR && type != Types.CHAR 	 &&
				 type != 301 &&
				 type != Types.LONGVARBINARY &&
			    type != Types.BINARY &&
			    type != Types.VARBINARY 
			  )
			{
				// Types other than character and binary take their length from integer column
				// attribute 1003.
				len  = odbcApi.jdbcColAttributeInt( hstmt, columnIndex, 1003);
			}
			else
			{
				byte[] data = new byte[1];
				// A zero-length read into a one-byte array returns the length that is used.
				len = odbcApi.jdbcGetDataStream( hstmt, columnIndex, Types.BINARY, data, 0);
			}
		}
		catch(SQLWarning warning) {lastWarning = warning;}

		// the buffer length must be at least 1
		if(len < 1)
			len = 1;

		// An empty binary value that measures 0 still gets a one-byte buffer in getBytes.
		return len;
	}

	private long getMaxU16Len( int columnIndex ) throws SQLException
	{
		long len = -1;

		if( needTrace ) JdbcOdbc.trace("getMaxU16Len" + columnIndex + ")");

		int type = selectCol[columnIndex - 1].sqltype;

		if( needTrace ) JdbcOdbc.trace("after getMaxU16Len, type is" + type + ")");

		try
		{
			if( type != Types.LONGVARCHAR && type != -10 &&
			    type != Types.VARCHAR && type != Types.CHAR 	 &&
				 type != 301 &&
				 type != Types.LONGVARBINARY &&
			    type != Types.BINARY &&
			    type != Types.VARBINARY )
			{
				// Other types take integer column attribute 6 and double it, so 10 gives 20 bytes.
				len = 2L * odbcApi.jdbcColAttributeInt( hstmt, columnIndex, 6);
			}
			else
			{
				byte[] data = new byte[1];
				// Character and binary columns are measured as in getMaxByteLen, but with type -8.
				len = odbcApi.jdbcGetDataStream( hstmt, columnIndex, -8, data, 0);
			}
		}
		catch(SQLWarning warning){lastWarning = warning;}

		// No lower bound is applied here; getString adds 2 to the result.
		return len;
	}

	private void freeBindColumns() throws NullPointerException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.freeBindColumns()");
		
		// Releases the native buffers bindColumn recorded in each bindCol entry, where a zero
		// handle means none was allocated. It walks the array bindCol points at now, so it has to
		// run before bindCol is switched.
		for( int i = 0; i < numResultCols; i++ )
		{
			if( bindCol[i].pgDataBuf != 0 )
				odbcApi.releaseStoredBytes( bindCol[i].pgDataBuf, bindCol[i].pgDataValBuf);
			if( bindCol[i].pgLenBuf != 0 )
			{
				odbcApi.releaseStoredBytes( bindCol[i].pgLenBuf, bindCol[i].pgLenValBuf);
			}
		}
	}

	/**
	 * Same flag that isClosed reports.
	 */
	public boolean isClose() throws SQLException { return rsClose; }
	
	/**
	 * Binds every staged column of bindCol to the handle by its staged type tag and records the
	 * native buffer handles in the pg fields for freeBindColumns. Scalars get a data buffer only
	 * and zero length handles; character, binary and ignored columns get data and length buffers.
	 */
	private void bindColumn() throws SQLException
	{
		if( needTrace ) JdbcOdbc.trace("ResultSet.bindColumn()");

		// a warning on one column leaves the others to be bound
		for( int i = 0; i < numResultCols; i++ )
		{
			try
			{
				int type = bindCol[i].getType();
	
				switch( type )
				{
					// Tag -25 takes a staged Long and binds it from an 8-byte buffer.
					case -25 :
						long[] longNativeBufs = new long[2];
						byte[] longBuf  = bindCol[i].allocBindDataBuf(8);
						long longValue   = ((Long) bindCol[i].getData()).longValue();
		
						odbcApi.jdbcBindColLong( hstmt, i+1, type, longValue, longBuf, longNativeBufs);
						bindCol[i].pgDataBuf    = longNativeBufs[0];
						bindCol[i].pgDataValBuf = longNativeBufs[1];
						bindCol[i].pgLenBuf		= 0;
						bindCol[i].pgLenValBuf  = 0;
						break;
		
					// character, date and time values are bound as strings
					case -8 :
					case -1 :
					case 1 :
					case 12 :
					case 91 :
					case 92 :
					case 93 :
						long[] strNativeBufs  = new long[4];
	
						// A staged stream binds only a 4-byte placeholder; its data is sent later
						// by putData when the driver asks for this column.
						if( bindCol[i].getStreamType() != 0 )
						{
							byte [] streamBuf = bindCol[i].allocBindDataBuf(4);
							long [] strLen = bindCol[i].getBinaryLen();
		
							odbcApi.jdbcBindColAtExec( hstmt, i+1, type, streamBuf, strLen, strNativeBufs);
							bindCol[i].pgDataBuf    = strNativeBufs[0];
							bindCol[i].pgDataValBuf = strNativeBufs[1];
							bindCol[i].pgLenBuf		= strNativeBufs[2];
							bindCol[i].pgLenValBuf  = strNativeBufs[3];
							break;
						}
						else
						{
							// For date and time tags too, the staged object's toString() text is
							// what gets bound.
							Object data = bindCol[i].getData();
							String strValue = null;
		
							if( data != null )
								strValue = data.toString();
		
							if(strValue == null)
							{
								long [] strLen = bindCol[i].getBinaryLen();
								byte[] strBuf	 = bindCol[i].allocBindDataBuf(1);
		
								odbcApi.jdbcBindColNull(hstmt, i+1, strBuf, strLen, strNativeBufs);
								bindCol[i].pgDataBuf    = strNativeBufs[0];
								bindCol[i].pgDataValBuf = strNativeBufs[1];
								bindCol[i].pgLenBuf		= strNativeBufs[2];
								bindCol[i].pgLenValBuf  = strNativeBufs[3];
								break;
							}
		
							long [] strLen = bindCol[i].getBinaryLen();
							byte[] strBuf	 = null;
		
							// The buffer holds the DM_UNICODE bytes plus 2: if "abc" encodes to 6
							// bytes, the buffer gets 8.
							try{strBuf = bindCol[i].allocBindDataBuf(strValue.getBytes(ODBCDef.DM_UNICODE).length + 2);}
							catch(UnsupportedEncodingException e){throw new SQLException("encoding unsupported");}
		
							odbcApi.jdbcBindColStr(hstmt, i+1, strValue, strBuf, strLen, strNativeBufs);
							bindCol[i].pgDataBuf    = strNativeBufs[0];
							bindCol[i].pgDataValBuf = strNativeBufs[1];
							bindCol[i].pgLenBuf		= strNativeBufs[2];
							bindCol[i].pgLenValBuf  = strNativeBufs[3];
						}
						break;
	
					case -4 :
					case -3 :
					case -2 :
						long[] binLen      = bindCol[i].getBinaryLen();
						long[] binNativeBufs       = new long[4];
		
						if( bindCol[i].getStreamType() != 0 )
						{
							byte[] streamBuf = bindCol[i].allocBindDataBuf(4);
		
							odbcApi.jdbcBindColAtExec( hstmt, i+1, type, streamBuf, binLen, binNativeBufs);
							bindCol[i].pgDataBuf    = binNativeBufs[0];
							bindCol[i].pgDataValBuf = binNativeBufs[1];
							bindCol[i].pgLenBuf		= binNativeBufs[2];
							bindCol[i].pgLenValBuf  = binNativeBufs[3];
							break;
						}
						else {
							// Non-stream binary data is bound from the staged array, with a buffer
							// of exactly its length.
							byte[] binValue = (byte [])bindCol[i].getData();
		
							byte[] binBuf  = bindCol[i].allocBindDataBuf(binValue.length);
		
							odbcApi.jdbcBindColBinary( hstmt, i+1, type, binValue, binBuf, binLen, binNativeBufs);
							bindCol[i].pgDataBuf    = binNativeBufs[0];
							bindCol[i].pgDataValBuf = binNativeBufs[1];
							bindCol[i].pgLenBuf		= binNativeBufs[2];
							bindCol[i].pgLenValBuf  = binNativeBufs[3];
						}
						break;
	
					case 4 :
						byte[]   intBuf    = bindCol[i].allocBindDataBuf(4);
						int   intValue        = ((Integer) bindCol[i].getData()).intValue();
						long[] intNativeBufs       = new long[2];
		
						odbcApi.jdbcBindColInt( hstmt, i+1, type, intValue, intBuf, intNativeBufs);
						bindCol[i].pgDataBuf    = intNativeBufs[0];
						bindCol[i].pgDataValBuf = intNativeBufs[1];
						bindCol[i].pgLenBuf		= 0;
						bindCol[i].pgLenValBuf  = 0;
						break;
	
					case 5 :
						byte[]  shortBuf  = bindCol[i].allocBindDataBuf(2);
						short shortValue     = ((Short) bindCol[i].getData()).shortValue();
						long[] shortNativeBufs    = new long[2];
		
						odbcApi.jdbcBindColShort(hstmt, i+1, type, shortValue, shortBuf, shortNativeBufs);
						bindCol[i].pgDataBuf    = shortNativeBufs[0];
						bindCol[i].pgDataValBuf = shortNativeBufs[1];
						bindCol[i].pgLenBuf		= 0;
						bindCol[i].pgLenValBuf  = 0;
						break;
	
					case 6 :
						byte[]  floatBuf	  = bindCol[i].allocBindDataBuf(8);
						float floatValue		   = ((Float) bindCol[i].getData()).floatValue();
						long[] floatNativeBufs	     = new long[2];
						odbcApi.jdbcBindColFloat(hstmt, i+1, floatValue, floatBuf, floatNativeBufs);
						bindCol[i].pgDataBuf    = floatNativeBufs[0];
						bindCol[i].pgDataValBuf = floatNativeBufs[1];
						bindCol[i].pgLenBuf		= 0;
						bindCol[i].pgLenValBuf  = 0;
						break;
	
					case 8 :
						byte[]  doubleBuf    = bindCol[i].allocBindDataBuf(8);
						double doubleValue        = ((Double) bindCol[i].getData()).doubleValue();
						long[] doubleNativeBufs      = new long[2];
		
						odbcApi.jdbcBindColDouble(hstmt, i+1, doubleValue, doubleBuf, doubleNativeBufs);
						bindCol[i].pgDataBuf    = doubleNativeBufs[0];
						bindCol[i].pgDataValBuf = doubleNativeBufs[1];
						bindCol[i].pgLenBuf		= 0;
						bindCol[i].pgLenValBuf  = 0;
						break;
	
					// column not set: ignored by the driver
					case 99 :
						long[] ignoreLen = bindCol[i].getBinaryLen();
						long[] ignoreNativeBufs  = new long[4];
						byte[] ignoreBuf  = bindCol[i].allocBindDataBuf(1);
		
						odbcApi.jdbcBindColIgnore( hstmt, i+1, ignoreBuf, ignoreLen, ignoreNativeBufs);
						bindCol[i].pgDataBuf    = ignoreNativeBufs[0];
						bindCol[i].pgDataValBuf = ignoreNativeBufs[1];
						bindCol[i].pgLenBuf		= ignoreNativeBufs[2];
						bindCol[i].pgLenValBuf  = ignoreNativeBufs[3];
						break;
	
					// Any other tag is reported as an internal error.
					default : JDBCError( "JERR_INTERNAL_ERROR", "ResultSet.bindColumn(" + type + ")");
				}
			}
			catch( SQLWarning warning ) {lastWarning = warning;}
		}
	}

	/**
	 * Clears each entry of the array bindCol points at now, so cursor moves on the insert row
	 * clear insertCol and leave updateCol alone.
	 */
	private void resetBindCol() throws SQLException
	{
		for( int i = 0; i < numResultCols; i++ ) {bindCol[i].clear();}
	}

	/**
	 * The types getBlob and getClob accept, tested on the column's SQL type from the metadata:
	 * LONGVARBINARY, LONGVARCHAR, -10 and 301.
	 */
	private boolean isBlobType( int columnIndex ) throws SQLException
	{
		int columnType = selectCol[columnIndex -1].sqltype;

		if( columnType == Types.LONGVARBINARY
		 || columnType == Types.LONGVARCHAR
		 || columnType == -10
		 || columnType == 301 )
		 	return true;

		return false;
	}

	/**
	 * Feeds streamed columns after updateRow or insertRow: jdbcParamData returns the 1-based index
	 * of the next column that needs data, and a result of 0 or below ends the loop. Each column's
	 * stream is read in chunks of INPUT_STREAM_BUF_LEN and sent with jdbcPutData; a stream that
	 * ends before anything was sent in this call is reported as JERR_CANNOT_GET_ENOUGH_STREAM.
	 */
	private void putData() throws SQLException
	{
		boolean needData = true;
		boolean putOne   = false;
		long len;


		try
		{
			while ( needData)
			{
				int index  = odbcApi.jdbcParamData( hstmt);
	
				if(index > 0) {
					int		streamType = bindCol[index -1].getStreamType();
					InputStream is = null;
					byte [] buf  = new byte[INPUT_STREAM_BUF_LEN];
					// remainLen starts at the staged length, where Integer.MAX_VALUE marks an
					// unknown length.
					long remainLen = bindCol[index -1].getStreamLen();
	
					// reader stream
					if( streamType == 2 )
					{
						// Stream kind 2 takes the staged Reader, and its chunks are counted in
						// chars.
						long charsRead;
						Reader r = bindCol[index -1].getReader();
						char [] cbuf  = new char[INPUT_STREAM_BUF_LEN];
						do
						{
							try	{charsRead = r.read(cbuf);}
							catch(java.io.IOException e) {throw new SQLException(e.getMessage());}
	
							if(charsRead != -1)
							{
								byte [] bytes;
								// Characters are re-encoded as ODBCDef.DM_UNICODE before the put,
								// so the bytes sent per chunk can differ from the chars read.
								// remainLen counts down by the chars read but does not trim
								// these puts.
								try{bytes = new String(cbuf, 0,(int)charsRead).getBytes(ODBCDef.DM_UNICODE);}
								catch(UnsupportedEncodingException e){throw new SQLException("encoding unsupported");}
	
								odbcApi.jdbcPutData( hstmt, bytes, bytes.length);
								putOne = true;
							}
							else
							{
								if(putOne) break;
								JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
							}
	
							remainLen = remainLen - charsRead;
						} while( remainLen > 0 );
	
						continue;
					}
	
					// Kinds 4 and 3 read from a staged Blob or Clob; anything else uses the staged
					// InputStream.
					if( streamType == 4 )
						is = (bindCol[index - 1].getBlob()).getBinaryStream();
					else if( streamType == 3 )
							is = (bindCol[index - 1].getClob()).getAsciiStream();
						else
							is = bindCol[index -1].getInputStream();
	
					if(remainLen == Integer.MAX_VALUE) //no length specified
					{
						// A length of Integer.MAX_VALUE marks an unknown length. Reading goes on
						// until the stream ends.
						do
						{
								try	{len = is.read(buf);}
								catch(java.io.IOException e) {throw new SQLException(e.getMessage());}
	
								if(len != -1)
								{
									odbcApi.jdbcPutData( hstmt, buf, len);
									putOne = true;
								}
								else
								{
									if(putOne) break;
									JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
								}
						} while( len != -1 );
	
						continue;
					}
	
					do	//read buffer one by one
					{
						// Each read asks for no more than is still owed: with a length of 5000,
						// the reads ask for 2048, 2048 and 904.
						try	{len = is.read(buf, 0, (int) Math.min(remainLen, INPUT_STREAM_BUF_LEN));}
						catch(java.io.IOException e) {throw new SQLException(e.getMessage());}
	
						if(len != -1)
						{
							// Each put sends the bytes this read gave, never more than are still
							// owed.
							odbcApi.jdbcPutData( hstmt, buf, len);
							putOne = true; //at least get data from buffer
						}
						else
						{
							if(putOne) break;
							JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
						}
	
						// A short read is fine; the loop goes on until the owed count reaches 0 or
						// the stream ends.
						remainLen = remainLen - len;
					} while( remainLen > 0 );
				} else needData = false;
			}
		}
		catch( SQLWarning warning ) {lastWarning = warning;}
	}

	/**
	 * Caches the statement's result-set type on first use, so later changes to the statement are
	 * not seen here.
	 */
	private int getCursorType() throws SQLException
	{
		if( myCursorType == -1 )
		{
			myCursorType = statement.getResultSetType();
		}

		return myCursorType;
	}

	private long getSvrstmt() throws SQLException
	{
		return odbcApi.jdbcGetStmtAttrLong( hstmt, 1117);
	}

	/**
	 * Same as getString, with no separate national-character handling.
	 */
	public String getNString(int index) throws SQLException
	{
		return getString(index);
	}

	public String getNString(String col) throws SQLException
	{
		return getNString(findColumn(col));
	}
	
	/**
	 * Same flag as isClose.
	 */
	public boolean isClosed() throws SQLException
	{		
		return isClose();
	}
	
	public void updateAsciiStream(int columnIndex, java.io.InputStream is) 
	throws SQLException
	{
		try
		{
			// Integer.MAX_VALUE marks an unknown length, so putData reads is to its end. Any
			// failure becomes an SQLException with the same message.
			updateAsciiStream(columnIndex, is, Integer.MAX_VALUE);
		}
		catch( Exception e )
		{
			throw new SQLException(e.getMessage());
		}
	}
	
	public void updateAsciiStream(String colName, java.io.InputStream is) 
	throws SQLException
	{
		updateAsciiStream(findColumn(colName), is);
	}
	
	public void updateAsciiStream(String colName, java.io.InputStream is, long length) 
	throws SQLException
	{
		updateAsciiStream(findColumn(colName), is, length);
	}


	public void updateBinaryStream(int columnIndex, java.io.InputStream is) 
	throws SQLException
	{
		try
		{
			// Integer.MAX_VALUE marks an unknown length, as in updateAsciiStream.
			updateBinaryStream(columnIndex, is, Integer.MAX_VALUE);
		}
		catch( Exception e )
		{
			throw new SQLException(e.getMessage());
		}
	}	
	
	public void updateBinaryStream(String colName, java.io.InputStream is)
	throws SQLException
	{
		updateBinaryStream(findColumn(colName), is);
	}

	public void updateBinaryStream(String colName, java.io.InputStream is, long length) 
	throws SQLException
	{
		updateBinaryStream(findColumn(colName), is, length);
	}

	/**
	 * The updateBlob forms stage a binary stream, so the data is read by putData, and the unsized
	 * form uses the Integer.MAX_VALUE length.
	 */
	public void updateBlob(int columnIndex, java.io.InputStream is)
	throws SQLException
	{
		updateBinaryStream(columnIndex, is);
	}
	
	public void updateBlob(String colName, java.io.InputStream is) 
	throws SQLException
	{
		updateBlob(findColumn(colName), is);
	}

	public void updateBlob(int columnIndex, java.io.InputStream is, long length)
	throws SQLException
	{
		updateBinaryStream(columnIndex, is, length);
	}
	
	public void updateBlob(String colName, java.io.InputStream is, long length) 
	throws SQLException
	{
		updateBinaryStream(findColumn(colName), is, length);
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader reader)
	throws SQLException	
	{
		// Integer.MAX_VALUE marks an unknown length. putData then reads until the reader returns
		// -1.
		updateCharacterStream(columnIndex, reader, Integer.MAX_VALUE);
	}

	public void updateCharacterStream(String colName, java.io.Reader reader) 
	throws SQLException
	{
		updateCharacterStream(findColumn(colName), reader);
	}

	public void updateCharacterStream(String colName, java.io.Reader reader, long len) 
	throws SQLException
	{
		updateCharacterStream(findColumn(colName), reader, len);
	}

	/**
	 * The updateClob forms stage a character stream, as updateCharacterStream does.
	 */
	public void updateClob(int columnIndex, java.io.Reader reader) 
	throws SQLException
	{
		updateCharacterStream(columnIndex, reader);
	}

	public void updateClob(String colName, java.io.Reader reader) 
	throws SQLException
	{
		updateClob(findColumn(colName), reader);
	}

	public void updateClob(int columnIndex, java.io.Reader reader, long len) 
	throws SQLException
	{
		updateCharacterStream(columnIndex, reader, len);
	}

	public void updateClob(String colName, java.io.Reader reader, long len) 
	throws SQLException
	{
		updateClob(findColumn(colName), reader, len);
	}

	/**
	 * Message lookups use the owning statement's bundle.
	 */
	protected ResourceBundle getResourceBundle() {
	 return statement.getResourceBundle();
	}

}

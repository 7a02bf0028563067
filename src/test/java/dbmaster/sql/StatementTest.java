/*
 * Runs plain SQL through Statement and checks update counts, the execute and getMoreResults
 * sequence, max rows, cursor names and cancel. It also checks the SQL state and message of failed
 * statements, every getter by index and by label with conversions and nulls, a time-zone calendar,
 * result metadata, and scrolling in both directions with its refusal on a forward-only set. Each
 * test opens its own connection and recreates its tables.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** Running SQL, reading rows and their metadata, scrolling. */
public class StatementTest extends DbTest {
	@Test
	public void runsSqlAndCountsRows() throws Exception {
		try (Connection conn = open(); Statement stmt = conn.createStatement()) {
			// A drop statement reports an update count of 0.
			assertEquals(0, stmt.executeUpdate("drop table if exists st_t"));
			stmt.executeUpdate("create table st_t (id int, name varchar(10))");
			assertEquals(3, stmt.executeUpdate("insert into st_t values (1, 'a'), (2, 'b'), (3, 'c')"));
			assertEquals(2, stmt.executeUpdate("update st_t set name = 'x' where id > 1"));
			// execute returns false when the result is a count. Once that count is read,
			// getMoreResults finds nothing more and the count turns to -1, the end marker.
			assertFalse(stmt.execute("delete from st_t where id = 3"));
			assertEquals(1, stmt.getUpdateCount());
			assertFalse(stmt.getMoreResults());
			assertEquals(-1, stmt.getUpdateCount());
			assertTrue(stmt.execute("select id from st_t order by id"));
			ResultSet rs = stmt.getResultSet();
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			rs.close();
			// After a result set, getMoreResults likewise reports nothing more and a count of -1.
			assertFalse(stmt.getMoreResults());
			assertEquals(-1, stmt.getUpdateCount());
			// st_t now holds two rows, and a max of 1 lets only one through; setting 0 removes the
			// cap.
			stmt.setMaxRows(1);
			assertEquals(1, stmt.getMaxRows());
			rs = stmt.executeQuery("select id from st_t");
			assertTrue(rs.next());
			assertFalse(rs.next());
			rs.close();
			stmt.setMaxRows(0);
			stmt.setQueryTimeout(5);
			stmt.setCursorName("st_cursor");
			rs = stmt.executeQuery("select id from st_t");
			assertEquals("st_cursor", rs.getCursorName());
			rs.close();
			stmt.cancel();
			// After cancel the statement reports no current result set.
			assertNull(stmt.getResultSet());
		}
	}

	@Test
	public void badSqlCarriesStateAndCode() throws Exception {
		try (Connection conn = open(); Statement stmt = conn.createStatement()) {
			try {
				stmt.execute("select * from no_such_table_here");
				fail("bad SQL ran");
			} catch (SQLException e) {
				assertEquals("42P01", e.getSQLState());
				assertTrue(e.getMessage(), e.getMessage().contains("no_such_table_here"));
			}
			try {
				stmt.executeQuery(null);
				fail("null SQL ran");
			} catch (SQLException e) {
				// Null SQL is refused with the general error state.
				assertEquals("HY000", e.getSQLState());
			}
		}
	}

	@Test
	public void readsEveryTypeByIndexAndName() throws Exception {
		try (Connection conn = open(); Statement stmt = conn.createStatement()) {
			exec(conn, "drop table if exists get_t",
					"create table get_t (i int, b bigint, s smallint, d double precision, n numeric(10,3),"
							+ " v varchar(20), f boolean, dt date, tm time, ts timestamp, by bytea, z int)",
					"insert into get_t values (7, 9000000000, 3, 2.5, 12.345, 'hello', true, '2024-02-29',"
							+ " '13:45:10', '2024-02-29 13:45:10.5', '\\x0102ff', null)",
					"insert into get_t (i, by) values (8, '\\x07')");
			ResultSet rs = stmt.executeQuery("select * from get_t order by i");
			assertTrue(rs.next());
			assertEquals(7, rs.getInt(1));
			assertEquals(9000000000L, rs.getLong("b"));
			assertEquals(3, rs.getShort(3));
			assertEquals(3, rs.getByte(3));
			assertEquals(2.5, rs.getDouble("d"), 0);
			assertEquals(2.5f, rs.getFloat(4), 0);
			assertEquals(new BigDecimal("12.345"), rs.getBigDecimal("n"));
			assertEquals("hello", rs.getString(6));
			assertTrue(rs.getBoolean("f"));
			assertEquals(java.sql.Date.valueOf("2024-02-29"), rs.getDate(8));
			assertEquals(java.sql.Time.valueOf("13:45:10"), rs.getTime("tm"));
			assertEquals(Timestamp.valueOf("2024-02-29 13:45:10.5"), rs.getTimestamp(10));
			// A timestamp read as a date or a time keeps only that part, and a date read as a
			// timestamp gets midnight.
			assertEquals("2024-02-29", rs.getDate("ts").toString());
			assertEquals("13:45:10", rs.getTime("ts").toString());
			assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), rs.getTimestamp("dt"));
			Calendar gmtPlus2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
			// The calendar getter reads the stored wall time as GMT+2, so the result differs from
			// the default reading by the default zone's offset minus two hours; in UTC, for
			// example, shift is -7200000 ms.
			long shift = TimeZone.getDefault().getOffset(rs.getTimestamp(10).getTime()) - 2 * 3600 * 1000;
			assertEquals(rs.getTimestamp(10).getTime() + shift, rs.getTimestamp("ts", gmtPlus2).getTime());
			assertArrayEquals(new byte[] { 1, 2, (byte) 0xff }, rs.getBytes("by"));
			assertEquals(7, ((Number) rs.getObject("i")).intValue());
			assertEquals("hello", rs.getObject(6));
			assertEquals(2.5, rs.getObject("d"));
			assertFalse(rs.wasNull());
			// z is NULL, so getInt returns 0 and wasNull turns true, while the non-null read just
			// before left it false.
			assertEquals(0, rs.getInt("z"));
			assertTrue(rs.wasNull());
			assertNull(rs.getString(12));
			assertEquals(6, rs.findColumn("v"));
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(12, md.getColumnCount());
			assertEquals("v", md.getColumnName(6));
			assertEquals(Types.INTEGER, md.getColumnType(1));
			assertEquals(Types.VARCHAR, md.getColumnType(6));
			// numeric(10,3) reports precision 10 and scale 3.
			assertEquals(10, md.getPrecision(5));
			assertEquals(3, md.getScale(5));
			assertEquals(ResultSetMetaData.columnNullable, md.isNullable(1));
			try {
				// There are 12 columns, so index 13 fails with the bad-column prefix.
				rs.getString(13);
				fail("column 13 read");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("bad column:"));
			}
			assertTrue(rs.next());
			assertArrayEquals(new byte[] { 7 }, rs.getBytes("by"));
			// The second row set only i and by, so n is null and getBigDecimal returns null.
			assertNull(rs.getBigDecimal("n"));
			assertFalse(rs.next());
			rs.close();
			// A second close is allowed, but next after close fails with the closed prefix.
			rs.close();
			try {
				rs.next();
				fail("next on a closed result set");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("closed:"));
			}
			try (ResultSet schemas = conn.getMetaData().getSchemas()) {
				assertTrue(schemas.next());
				// A metadata listing gives the same value through getString and getObject.
				assertEquals(schemas.getString(1), schemas.getObject(1));
			}
		}
	}

	@Test
	public void scrollsBothWays() throws Exception {
		try (Connection conn = open();
				Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
			exec(conn, "drop table if exists scroll_t", "create table scroll_t (id int)",
					"insert into scroll_t select generate_series(1, 5)");
			ResultSet rs = stmt.executeQuery("select id from scroll_t order by id");
			assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
			assertTrue(rs.isBeforeFirst());
			assertFalse(rs.isAfterLast());
			// The rows hold 1 to 5, so row number and value match; for example, absolute(3)
			// followed by relative(-1) lands on 2.
			assertTrue(rs.last());
			assertEquals(5, rs.getInt(1));
			assertEquals(5, rs.getRow());
			assertTrue(rs.first());
			assertEquals(1, rs.getInt(1));
			assertTrue(rs.absolute(3));
			assertEquals(3, rs.getInt(1));
			assertTrue(rs.relative(-1));
			assertEquals(2, rs.getInt(1));
			assertTrue(rs.previous());
			assertEquals(1, rs.getInt(1));
			// Calling previous on the first row moves before the first row and returns false.
			assertFalse(rs.previous());
			rs.beforeFirst();
			assertTrue(rs.isBeforeFirst());
			rs.afterLast();
			assertTrue(rs.isAfterLast());
			assertTrue(rs.previous());
			assertEquals(5, rs.getInt(1));
			rs.beforeFirst();
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			rs.setFetchDirection(ResultSet.FETCH_FORWARD);
			assertEquals(ResultSet.FETCH_FORWARD, rs.getFetchDirection());
			try {
				// Only forward fetching is accepted; reverse is refused with the general error
				// state.
				rs.setFetchDirection(ResultSet.FETCH_REVERSE);
				fail("reverse fetching accepted");
			} catch (SQLException e) {
				assertEquals("HY000", e.getSQLState());
			}
			rs.setFetchSize(2);
			assertEquals(2, rs.getFetchSize());
			rs.close();
		}
		try (Connection conn = open(); Statement stmt = conn.createStatement()) {
			ResultSet rs = stmt.executeQuery("select 1");
			try {
				// A plain createStatement gives a forward-only result set, so last must fail.
				rs.last();
				fail("last on a forward-only result set");
			} catch (SQLException e) {
				assertEquals(ResultSet.TYPE_FORWARD_ONLY, rs.getType());
			}
		}
	}
}

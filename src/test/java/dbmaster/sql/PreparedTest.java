/*
 * Drives a 14-parameter insert through every setter, then reads the rows back through a prepared
 * query. Streams are passed with an exact length, an oversized length or no length, and are read
 * from a source that returns two bytes per read. Parameter values persist between executions until
 * changed or cleared, so rows 4 and 5 set only the values that differ. The second test calls
 * functions with INOUT and OUT parameters, reusing one CallableStatement across executions.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

/** Prepared statements with every setter, and stored procedures with OUT parameters. */
public class PreparedTest extends DbTest {
	/** A stream that gives two bytes a read and reports none available, as a socket may. */
	static InputStream trickle(String s) {
		// Only array reads are capped at two bytes, so a reader must loop until end of stream.
		// available always returns 0, so a reader that relies on it sees nothing waiting.
		return new FilterInputStream(new ByteArrayInputStream(s.getBytes())) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 2));
			}

			public int available() {
				return 0;
			}
		};
	}

	@Test
	public void setsEveryTypeAndReadsItBack() throws Exception {
		try (Connection conn = open()) {
			exec(conn, "drop table if exists ps_t", "create table ps_t (i int, b bigint, s smallint, d double precision,"
					+ " r real, n numeric(10,2), v varchar(20), f boolean, dt date, tm time, ts timestamp,"
					+ " by bytea, tx text, z int)");
			PreparedStatement ps = conn.prepareStatement("insert into ps_t values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// Parameter metadata is known before any value is set: parameter 1 is int4, mapped to
			// Integer.
			ParameterMetaData pmd = ps.getParameterMetaData();
			assertEquals(14, pmd.getParameterCount());
			assertEquals(Types.INTEGER, pmd.getParameterType(1));
			assertEquals("int4", pmd.getParameterTypeName(1));
			assertEquals("java.lang.Integer", pmd.getParameterClassName(1));
			// Each value depends on row; for example, row 2 gives bigint 9000000002, smallint 4,
			// double 2.5, real 2.25, numeric 12.32 and date 2024-03-02, which the query below
			// reads back.
			for (int row = 1; row <= 2; row++) {
				ps.setInt(1, row);
				ps.setLong(2, 9000000000L + row);
				ps.setShort(3, (short) (row + 2));
				ps.setDouble(4, row + 0.5);
				ps.setFloat(5, row + 0.25f);
				ps.setBigDecimal(6, new BigDecimal("12.3" + row));
				ps.setString(7, "row " + row);
				ps.setBoolean(8, row == 1);
				ps.setDate(9, java.sql.Date.valueOf("2024-03-0" + row));
				ps.setTime(10, java.sql.Time.valueOf("10:20:3" + row));
				ps.setTimestamp(11, Timestamp.valueOf("2024-03-01 10:20:30.25"));
				ps.setBinaryStream(12, new ByteArrayInputStream(new byte[] { 1, (byte) row, -1 }), 3);
				// The reader holds exactly 11 chars, "long text " plus the row digit, which
				// matches the stated length.
				ps.setCharacterStream(13, new StringReader("long text " + row), 11);
				ps.setNull(14, Types.INTEGER);
				assertEquals(1, ps.executeUpdate());
			}
			// Row 4 changes only parameters 1, 7, 12 and 13; the others keep the values of row 2.
			ps.setInt(1, 4);
			ps.setBinaryStream(12, trickle("bytes"), 5);
			ps.setCharacterStream(13, new InputStreamReader(trickle("some chars")), 10);
			// The stream holds 10 bytes while the stated length is Long.MAX_VALUE, so the stored
			// value must still be just "any length".
			ps.setAsciiStream(7, trickle("any length"), Long.MAX_VALUE);
			assertEquals(1, ps.executeUpdate());
			ps.setInt(1, 5);
			// Setters without a length must read the stream through to its end.
			ps.setBinaryStream(12, trickle("no length"));
			ps.setAsciiStream(13, trickle("no length either"));
			assertEquals(1, ps.executeUpdate());
			// After clearParameters every parameter must be set again, so parameters 4 to 14 get
			// nulls before 7 and 12 are overwritten.
			ps.clearParameters();
			ps.setObject(1, 3);
			ps.setObject(2, 5L);
			ps.setObject(3, (short) 1, Types.SMALLINT);
			for (int i = 4; i <= 14; i++)
				ps.setNull(i, Types.VARCHAR);
			ps.setObject(7, "object");
			ps.setBytes(12, new byte[] { 9 });
			assertEquals(1, ps.executeUpdate());
			try {
				// The statement has 14 markers, so index 15 is refused with the bad-parameter
				// prefix.
				ps.setInt(15, 0);
				fail("parameter 15 set");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("bad parameter:"));
			}
			ps.close();
			// A second close must not throw.
			ps.close();

			PreparedStatement q = conn.prepareStatement("select * from ps_t where i = ?");
			// Result metadata is available before execution and lists all 14 columns of ps_t.
			assertEquals(14, q.getMetaData().getColumnCount());
			q.setInt(1, 2);
			ResultSet rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals(9000000002L, rs.getLong(2));
			assertEquals(4, rs.getShort(3));
			assertEquals(2.5, rs.getDouble(4), 0);
			assertEquals(2.25f, rs.getFloat(5), 0);
			assertEquals(new BigDecimal("12.32"), rs.getBigDecimal(6));
			assertEquals("row 2", rs.getString(7));
			assertEquals(false, rs.getBoolean(8));
			assertEquals(java.sql.Date.valueOf("2024-03-02"), rs.getDate(9));
			assertEquals(java.sql.Time.valueOf("10:20:32"), rs.getTime(10));
			assertEquals(Timestamp.valueOf("2024-03-01 10:20:30.25"), rs.getTimestamp(11));
			assertArrayEquals(new byte[] { 1, 2, -1 }, rs.getBytes(12));
			assertEquals("long text 2", rs.getString(13));
			rs.getInt(14);
			// Column 14 holds SQL NULL, and only wasNull reveals it after getInt.
			assertTrue(rs.wasNull());
			rs.close();
			q.setInt(1, 3);
			rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals("object", rs.getString(7));
			assertNull(rs.getString(4));
			rs.close();
			// Rows 4 and 5 are read in order of i to show that every two-byte-at-a-time stream was
			// stored whole.
			try (ResultSet s = conn.createStatement().executeQuery("select by, tx, v from ps_t where i > 3 order by i")) {
				assertTrue(s.next());
				assertEquals("bytes some chars any length", new String(s.getBytes(1)) + " " + s.getString(2) + " " + s.getString(3));
				assertTrue(s.next());
				assertEquals("no length no length either", new String(s.getBytes(1)) + " " + s.getString(2));
			}
			q.close();
		}
	}

	@Test
	public void callsProceduresWithOutParameters() throws Exception {
		try (Connection conn = open()) {
			// b is INOUT and c is OUT, so only a and b take input. With a = 2 and b = 400, b
			// becomes 402 and c becomes "sum 402".
			exec(conn, "create or replace function cs_f(a int, inout b int, out c varchar) as"
					+ " $$ begin b := a + b; c := 'sum ' || b; end $$ language plpgsql");
			CallableStatement cs = conn.prepareCall("{call cs_f(?, ?, ?)}");
			// The out parameters are registered once and stay in force for every execution in the
			// loop.
			cs.registerOutParameter(2, Types.INTEGER);
			cs.registerOutParameter(3, Types.VARCHAR);
			for (int a = 1; a <= 2; a++) {
				cs.setInt(1, a);
				cs.setInt(2, 400);
				cs.execute();
				assertEquals(400 + a, cs.getInt(2));
				assertEquals("sum " + (400 + a), cs.getString(3));
			}
			try {
				// The call has three markers, so registering a fourth fails.
				cs.registerOutParameter(4, Types.INTEGER);
				fail("parameter 4 registered");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("bad parameter:"));
			}
			cs.close();
			exec(conn, "create or replace function cs_g(inout s smallint, inout d float8) as"
					+ " $$ begin s := s + 1; d := d * 2; end $$ language plpgsql");
			cs = conn.prepareCall("{call cs_g(?, ?)}");
			cs.registerOutParameter(1, Types.SMALLINT);
			cs.registerOutParameter(2, Types.DOUBLE);
			cs.setShort(1, (short) 4);
			cs.setDouble(2, 1.234567890123);
			cs.execute();
			// s goes from 4 to 5 and is read as a byte. d doubles to 2.469135780246, and getObject
			// must return it as a Double equal to that value.
			assertEquals(5, cs.getByte(1));
			assertEquals(2.469135780246, cs.getObject(2));
			cs.close();
		}
	}
}

/*
 * Stores one row holding a 5000-byte array and a long text with a non-ASCII character. It then
 * reads them back as Blob and Clob, checking lengths, 1-based slices, the binary, character and
 * ASCII streams, copying a Clob into a new row, and the error for a Blob asked of an int column.
 * Auto-commit is off while the locators are in use, and the work is committed at the end.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** Large values through locators and streams. */
public class LobTest extends DbTest {
	@Test
	public void readsBlobsAndClobs() throws Exception {
		// Byte i holds i*7 cut to a byte, so negative values also occur; for example, i = 40 gives
		// 280, stored as 24.
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		StringBuilder text = new StringBuilder();
		// Every piece ends in é, so the Clob length counted in chars differs from any UTF-8 byte
		// length; for example, "line0é" is 6 chars.
		for (int i = 0; i < 700; i++)
			text.append("line").append(i).append('\u00e9');
		try (Connection conn = open()) {
			exec(conn, "drop table if exists lob_t", "create table lob_t (id int, b bytea, t text)");
			try (java.sql.PreparedStatement ps = conn.prepareStatement("insert into lob_t values (?, ?, ?)")) {
				ps.setInt(1, 1);
				ps.setBytes(2, data);
				ps.setString(3, text.toString());
				ps.executeUpdate();
			}
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select id, b, t from lob_t");
			assertTrue(rs.next());
			Blob b = rs.getBlob(2);
			assertEquals(data.length, b.length());
			// Blob positions are 1-based: position 4001 is data[4000].
			byte[] part = b.getBytes(4001, 10);
			for (int i = 0; i < 10; i++)
				assertEquals(data[4000 + i], part[i]);
			assertArrayEquals(data, b.getBinaryStream().readAllBytes());
			Clob c = rs.getClob(3);
			assertEquals(text.length(), c.length());
			// getSubString is also 1-based, so start 101 with length 20 matches
			// text.substring(100, 120).
			assertEquals(text.substring(100, 120), c.getSubString(101, 20));
			char[] chars = new char[text.length()];
			Reader r = c.getCharacterStream();
			int n = 0, k;
			// read may return fewer chars than asked for, so the loop keeps filling from offset n
			// until read returns -1 at end of stream.
			while ((k = r.read(chars, n, chars.length - n)) > 0)
				n += k;
			assertEquals(text.toString(), new String(chars, 0, n));
			InputStream ascii = c.getAsciiStream();
			assertEquals('l', ascii.read());
			// The Clob taken from the open result set is passed as a parameter, and the copied row
			// must hold the whole text.
			try (java.sql.PreparedStatement ps = conn.prepareStatement("insert into lob_t values (2, null, ?)")) {
				ps.setClob(1, c);
				ps.executeUpdate();
			}
			try (Statement s = conn.createStatement(); ResultSet copy = s.executeQuery("select t from lob_t where id = 2")) {
				assertTrue(copy.next());
				assertEquals(text.toString(), copy.getString(1));
			}
			try {
				rs.getBlob(1);
				fail("blob of an int column");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("no blob:"));
			}
			b.free();
			rs.close();
			stmt.close();
			conn.commit();
		}
	}
}

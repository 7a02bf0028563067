/*
 * Changes up_t through a scrollable, updatable result set. It updates a row, cancels a pending
 * change and deletes the row, refreshes a row changed by a separate statement, and inserts two
 * rows through the insert row using stream values. A plain query then checks the whole table
 * against one expected string. A read-only result set must refuse updates.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** Changing rows through an updatable result set. */
public class ResultSetUpdateTest extends DbTest {
	@Test
	public void updatesInsertsAndDeletesRows() throws Exception {
		try (Connection conn = open()) {
			exec(conn, "drop table if exists up_t", "create table up_t (id int primary key, name varchar(20), n int, t text)",
					"insert into up_t values (1, 'one', 10), (2, 'two', 20), (3, 'three', 30)");
			Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("select id, name, n, t from up_t order by id");
			assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
			assertTrue(rs.next());
			rs.updateString(2, "uno");
			rs.updateInt("n", 11);
			rs.updateRow();
			assertTrue(rs.next());
			rs.updateString(2, "dropped");
			// cancelRowUpdates drops the pending "dropped", so row 2 is deleted with its original
			// values.
			rs.cancelRowUpdates();
			rs.deleteRow();
			assertTrue(rs.next());
			// The cursor has moved on to row 3, which is not deleted.
			assertFalse(rs.rowDeleted());
			exec(conn, "update up_t set n = 33 where id = 3");
			// refreshRow rereads the current row, picking up the n = 33 written by the separate
			// statement, while name stays "three".
			rs.refreshRow();
			assertEquals("three", rs.getString(2));
			assertEquals(33, rs.getInt(3));
			rs.updateString(2, "tres");
			rs.updateRow();
			rs.moveToInsertRow();
			rs.updateInt(1, 4);
			rs.updateString(2, "four");
			rs.updateNull(3);
			rs.updateAsciiStream(4, PreparedTest.trickle("no length"));
			rs.insertRow();
			rs.updateInt(1, 5);
			// Row 5 takes its name from an ASCII stream with a stated length of 5 and its text
			// from a reader, each read two bytes at a time.
			rs.updateAsciiStream(2, PreparedTest.trickle("fifth"), 5);
			rs.updateCharacterStream(4, new InputStreamReader(PreparedTest.trickle("read in bits")), 12);
			rs.insertRow();
			rs.moveToCurrentRow();
			rs.beforeFirst();
			// After beforeFirst, last lands on the row with id 5, so that row receives n = 34.
			assertTrue(rs.last());
			rs.updateInt(3, 34);
			rs.updateRow();
			rs.close();
			stmt.close();

			StringBuilder rows = new StringBuilder();
			try (Statement s = conn.createStatement(); ResultSet all = s.executeQuery("select * from up_t order by id")) {
				while (all.next())
					rows.append(all.getInt(1)).append(all.getString(2)).append(all.getString(3)).append(all.getString(4)).append(' ');
			}
			// Row 2 is gone, rows 1 and 3 show their updates, and rows 4 and 5 hold the values
			// from the insert row.
			assertEquals("1uno11null 3tres33null 4fournullno length 5fifth34read in bits ", rows.toString());

			try (Statement s = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					ResultSet ro = s.executeQuery("select * from up_t")) {
				ro.next();
				ro.updateInt(3, 1);
				ro.updateRow();
				fail("updated a read-only result set");
			} catch (SQLException e) {
				// The read-only set refuses the update with the read-only prefix.
				assertTrue(e.getMessage(), e.getMessage().startsWith("read only:"));
			}
		}
	}
}

/*
 * Creates two linked tables, an index and an SQL function, then checks the driver's
 * DatabaseMetaData. It covers fixed facts and capability flags, and the listings for tables,
 * columns, keys, indexes, row identifiers, version columns, procedures, types, schemas, catalogs
 * and table types. Listings are read both by column label and by position, and each one is closed
 * before the next is opened. An invalid scope must be refused with the general error state.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Database metadata, facts, capabilities and listings. */
public class MetaDataTest extends DbTest {
	@Test
	public void answersFactsAndListings() throws Exception {
		try (Connection conn = open()) {
			// md_child is dropped first because it references md_parent; create or replace lets
			// the function be defined again on a rerun.
			exec(conn, "drop table if exists md_child", "drop table if exists md_parent",
					"create table md_parent (id int primary key, name varchar(30) not null, note text)",
					"create table md_child (cid int primary key, pid int references md_parent(id))",
					"create index md_parent_name on md_parent (name)",
					"create or replace function md_add(a int, b int) returns int as 'select a + b' language sql");
			DatabaseMetaData md = conn.getMetaData();
			assertEquals("PostgreSQL", md.getDatabaseProductName());
			assertEquals(1, md.getDriverMajorVersion());
			assertEquals("1.0", md.getDriverVersion());
			assertTrue(md.getDatabaseMajorVersion() >= 9);
			assertTrue(md.supportsTransactions());
			assertTrue(md.storesLowerCaseIdentifiers());
			assertFalse(md.storesUpperCaseIdentifiers());
			assertFalse(md.supportsMixedCaseIdentifiers());
			assertFalse(md.dataDefinitionCausesTransactionCommit());
			assertFalse(md.supportsOrderByUnrelated());
			assertTrue(md.supportsConvert(Types.INTEGER, Types.VARCHAR));
			assertFalse(md.supportsConvert(Types.INTEGER, Types.DATE));
			assertEquals("\"", md.getIdentifierQuoteString());

			// md_% is a LIKE pattern that matches both tables. The names are collected into a set
			// because row order is not checked.
			ResultSet rs = md.getTables(null, "public", "md_%", new String[] { "TABLE" });
			Set<String> tables = new HashSet<>();
			while (rs.next())
				tables.add(rs.getString("TABLE_NAME"));
			rs.close();
			assertEquals(Set.of("md_parent", "md_child"), tables);

			// Columns come in ordinal order, so id comes first and name second. The second row is
			// read by position, where 4 is COLUMN_NAME and 5 is DATA_TYPE in the standard layout.
			rs = md.getColumns(null, "public", "md_parent", "%");
			assertTrue(rs.next());
			assertEquals("id", rs.getString("COLUMN_NAME"));
			assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
			assertEquals(1, rs.getInt("ORDINAL_POSITION"));
			assertTrue(rs.next());
			assertEquals("name", rs.getString(4));
			assertEquals(Types.VARCHAR, rs.getInt(5));
			assertEquals(30, rs.getInt("COLUMN_SIZE"));
			// name was declared not null, so NULLABLE must be columnNoNulls.
			assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
			rs.close();

			rs = md.getPrimaryKeys(null, "public", "md_parent");
			assertTrue(rs.next());
			assertEquals("id", rs.getString("COLUMN_NAME"));
			rs.close();
			rs = md.getImportedKeys(null, "public", "md_child");
			assertTrue(rs.next());
			assertEquals("md_parent", rs.getString("PKTABLE_NAME"));
			assertEquals("pid", rs.getString("FKCOLUMN_NAME"));
			rs.close();
			rs = md.getIndexInfo(null, "public", "md_parent", false, false);
			Set<String> indexes = new HashSet<>();
			while (rs.next())
				indexes.add(rs.getString("INDEX_NAME"));
			rs.close();
			assertTrue(indexes.toString(), indexes.contains("md_parent_name"));
			rs = md.getBestRowIdentifier(null, "public", "md_parent", DatabaseMetaData.bestRowSession, false);
			// Only the label of column 8 is checked here, not any row.
			assertEquals("PSEUDO_COLUMN", rs.getMetaData().getColumnName(8).toUpperCase());
			rs.close();
			rs = md.getVersionColumns(null, "public", "md_parent");
			assertTrue(rs.next());
			assertEquals("xmin", rs.getString("COLUMN_NAME"));
			rs.close();

			rs = md.getProcedures(null, "public", "md_add");
			assertTrue(rs.next());
			assertEquals("md_add", rs.getString("PROCEDURE_NAME"));
			rs.close();
			rs = md.getProcedureColumns(null, "public", "md_add", "%");
			Set<String> params = new HashSet<>();
			while (rs.next())
				params.add(rs.getString("COLUMN_NAME") + ":" + rs.getInt("DATA_TYPE"));
			rs.close();
			assertTrue(params.toString(), params.contains("a:" + Types.INTEGER));

			rs = md.getTypeInfo();
			Set<String> types = new HashSet<>();
			while (rs.next())
				types.add(rs.getString("TYPE_NAME"));
			rs.close();
			assertTrue(types.contains("int4"));
			// rows counts the exact matches in the first column, so each listing must name its
			// entry exactly once.
			assertEquals(1, rows(md.getSchemas(), "public"));
			assertEquals(1, rows(md.getCatalogs(), "dmtest"));
			assertEquals(1, rows(md.getTableTypes(), "VIEW"));
			try {
				// 9 is not one of the bestRow scope values, so the call must fail with the general
				// error state.
				md.getBestRowIdentifier(null, null, "md_parent", 9, false);
				fail("scope 9 accepted");
			} catch (SQLException e) {
				assertEquals("HY000", e.getSQLState());
			}
		}
	}

	/** The rows of rs whose first column holds value. */
	static int rows(ResultSet rs, String value) throws SQLException {
		// Scans every row and then closes rs, so the caller must not use rs afterwards; an empty
		// result gives 0.
		int found = 0;
		while (rs.next())
			found += value.equals(rs.getString(1)) ? 1 : 0;
		rs.close();
		return found;
	}
}

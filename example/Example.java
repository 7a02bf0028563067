/*
 * Runs the driver end to end. It connects through DriverManager with a jdbc:dbmaster: URL built
 * from the data source argument, recreates table example_city, inserts three rows through one
 * prepared statement and prints them ordered by id. The try-with-resources closes the connection
 * even when a step throws.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Opens a connection by the driver's URL, creates a table, inserts a few rows with a prepared
 * statement, reads them back and prints them. Arguments: data source, user, password.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Each argument falls back to its default on its own, so giving only a data source keeps
		// the default user and password.
		String dsn = args.length > 0 ? args[0] : "DMTEST";
		String user = args.length > 1 ? args[1] : "dbmaster";
		String password = args.length > 2 ? args[2] : "dbmaster";
		try (Connection conn = DriverManager.getConnection("jdbc:dbmaster:" + dsn, user, password)) {
			Statement stmt = conn.createStatement();
			// Dropping the table first lets the example run again without the create failing on a
			// table left from an earlier run.
			stmt.executeUpdate("drop table if exists example_city");
			stmt.executeUpdate("create table example_city (id int, name varchar(40), people int)");
			PreparedStatement ps = conn.prepareStatement("insert into example_city values (?, ?, ?)");
			String[] names = { "Taipei", "Hsinchu", "Tainan" };
			int[] people = { 2470000, 450000, 1860000 };
			for (int i = 0; i < names.length; i++) {
				// Ids are i + 1, so the three rows get ids 1, 2 and 3 in array order, which the
				// final query sorts by.
				ps.setInt(1, i + 1);
				ps.setString(2, names[i]);
				ps.setInt(3, people[i]);
				ps.executeUpdate();
			}
			ps.close();
			ResultSet rs = stmt.executeQuery("select id, name, people from example_city order by id");
			while (rs.next())
				System.out.println(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt("people"));
			rs.close();
			stmt.close();
		}
	}
}

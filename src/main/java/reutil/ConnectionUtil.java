/*
 * Runs a query on a lent connection and returns all its rows as a DataTable.
 */
package reutil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionUtil
{
	public static DataTable query(ConnectionLease con, String sql) throws SQLException
	{
		DataTable t = new DataTable();
		try (Statement st = con.connection.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				Object[] row = new Object[n];
				for (int x=0; x<n; x++) row[x] = rs.getObject(x + 1);
				t.rows.add(row);
			}
		}
		return t;
	}
}

/*
 * Keeps one open JDBC connection per configuration, opened on first use.
 */
package reutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

public class Database
{
	private static HashMap<String, Connection> connections = new HashMap<String, Connection>();
	
	public static synchronized Connection getConnection(DbConfig cfg) throws SQLException
	{
		// Connections are keyed by url and user; the password is not part of the key.
		String key = cfg.url + "\n" + cfg.user;
		Connection con = connections.get(key);
		// A cached connection that was closed is replaced; the method is synchronized because all
		// callers share the map.
		if (con == null || con.isClosed())
		{
			con = DriverManager.getConnection(cfg.url, cfg.user, cfg.password);
			connections.put(key, con);
		}
		return con;
	}
}

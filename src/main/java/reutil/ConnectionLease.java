/*
 * An open connection lent to a caller, with the name of its database.
 */
package reutil;

import java.sql.Connection;

public class ConnectionLease
{
	public Connection connection;
	public String databaseName;
	
	public ConnectionLease(Connection connection, String databaseName) { this.connection = connection; this.databaseName = databaseName; }
}

/*
 * How to reach a database: JDBC url, user and password.
 */
package reutil;

import java.io.Serializable;

public class DbConfig implements Serializable
{
	public String url = "", user = "", password = "";
}

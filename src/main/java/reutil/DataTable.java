/*
 * The rows of a query result, each an array of the JDBC column values.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class DataTable implements Serializable
{
	public Vector rows = new Vector();
	
	public int rowCount() { return rows.size(); }
	
	public Object getValue(int row, int col) { return ((Object[]) rows.get(row))[col]; }
}

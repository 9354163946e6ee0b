/*
 * One cached row: its table, its id and its fields.
 */
package reutil;

import java.io.Serializable;
import java.util.ArrayList;

public class TableRow implements Serializable
{
	public int tableId, rowId;
	public ArrayList fields = new ArrayList();
	
	public void dump()
	{
		String s = "tabla " + tableId + ", registro " + rowId + ":";
		for (int x=0; x<fields.size(); x++)
		{
			CacheField cf = (CacheField) fields.get(x);
			s += " " + cf.fieldId + "=" + cf.value;
		}
		System.out.println(s);
	}
}

/*
 * A table the DetailCache loads: its id, name and field names. The program fills all with the
 * tables to cache; loadAll numbers every field name (the same name, the same number).
 */
package reutil;

import java.util.Vector;

public class TableSpec
{
	public static Vector all = new Vector();
	private static Vector fieldIds = new Vector();
	
	public int id;
	public String tableName;
	public Vector fieldNames;
	
	public TableSpec(int id, String tableName, Vector fieldNames) { this.id = id; this.tableName = tableName; this.fieldNames = fieldNames; }
	
	public static void loadAll()
	{
		fieldIds = new Vector();
		for (int x=0; x<all.size(); x++)
		{
			Vector v = ((TableSpec) all.get(x)).fieldNames;
			for (int y=0; y<v.size(); y++)
				if (getFieldId((String) v.get(y)) == 0) fieldIds.add(((String) v.get(y)).toUpperCase());
		}
	}
	
	/** El número del campo (desde 1), o 0 si no está. */
	public static int getFieldId(String name) { return fieldIds.indexOf(name.toUpperCase()) + 1; }
}

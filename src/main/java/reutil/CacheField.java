/*
 * A field of a cached row.
 */
package reutil;

import java.io.Serializable;

public class CacheField implements Serializable
{
	public int fieldId;
	public String value;
	
	public void setValue(String value) { this.value = value; }
}

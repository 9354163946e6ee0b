/*
 * A field value sent to DetailCache.addRecords.
 */
package reutil;

import java.io.Serializable;

public class FieldValue implements Serializable
{
	public int fieldId;
	public String value;
}

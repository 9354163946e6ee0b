/*
 * Holds a generic record: an id, a description, date parts, status and count fields, a priority
 * and contact texts. reset sets every number to 0 and every text to "". decodeFields runs
 * Util.decode over the text fields, and copy returns a clone or null if cloning fails.
 */
package reutil;

import java.io.Serializable;

/** Un registro con una descripción y campos numéricos y de texto. */
public class Record implements Serializable, Cloneable
{
	/** Identificador del registro. */
	public int id;
	public String description;

	public int year, month, day, status, count;
	public int priority;

	public String notes, address, phone, email, website;

	public Record() { reset(); }
	
	/**
	 * Text fields start as "" and not null, so decodeFields and toString can be called on a new
	 * object.
	 */
	public void reset() { id = 0; description = ""; year = 0; month = 0; day = 0; status = 0; count = 0; notes = ""; priority = 0; address = ""; phone = ""; email = ""; website = ""; }
	
	/** Devuelve la descripción. */
	@Override
	public String toString() { return description; }
	
	/** Decodifica todos los campos de texto. **/
	public void decodeFields() throws AppException
	{
		// Each field is replaced by its decoded form. If Util.decode throws AppException partway,
		// the fields before that one are already decoded.
		description = Util.decode(description);
		notes = Util.decode(notes);
		address = Util.decode(address);
		phone = Util.decode(phone);
		email = Util.decode(email);
		website = Util.decode(website);
	}

	/** Devuelve una copia de sí mismo, o null si no se puede copiar. */
	public Record copy()
	{
		// clone is Object's field-by-field copy. Strings are shared, which is harmless because
		// they are immutable.
		try { return (Record) clone(); }
		catch (Exception e) { return null; }
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }
}

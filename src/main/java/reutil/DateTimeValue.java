/*
 * A date with a time of day.
 */
package reutil;

import java.io.Serializable;

public class DateTimeValue implements Serializable
{
	public DateValue date;
	public TimeOfDay time;
	
	public DateTimeValue(DateValue date, TimeOfDay time) { this.date = date; this.time = time; }
	
	/** Segundos desde el 1 de enero de 1970: días * 86400 más los segundos del día. */
	public long getSerial() { return date.getDays() * 86400L + time.getSeconds(); }
}

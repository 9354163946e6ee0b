/*
 * A range of dates from..to, both ends included.
 */
package reutil;

import java.io.Serializable;

/** Un rango de fechas, desde y hasta inclusive. */
public class DateRange implements Serializable
{
	public DateValue from, to;
	
	public DateRange(DateValue from, DateValue to) { this.from = from; this.to = to; }
	
	/** El mes completo. */
	public DateRange(int month, int year)
	{
		from = new DateValue(1, month, year);
		to = new DateValue(DateUtil.daysInMonth(from), month, year);
	}
	
	/** Desde el mismo día del mes anterior (o su último día) hasta hoy. */
	public void setLastMonthToDate()
	{
		from = DateUtil.lastDayOfPreviousMonth();
		to = new DateValue();
	}
}

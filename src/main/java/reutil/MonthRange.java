/*
 * A range of whole months from..to, both included.
 */
package reutil;

import java.io.Serializable;

public class MonthRange implements Serializable
{
	public MonthYear from, to;
	
	public MonthRange(MonthYear from, MonthYear to) { this.from = from; this.to = to; }
	
	/** Los últimos n meses, terminando en el mes actual. */
	public static MonthRange lastMonths(int n)
	{
		DateValue today = new DateValue();
		DateValue first = today.withDay(1).addMonths(-(n - 1));
		return new MonthRange(new MonthYear(first.month, first.year), new MonthYear(today.month, today.year));
	}
}

/*
 * A calendar date as day, month (1 to 12) and year. The no-argument constructor gives today;
 * the String one reads "d-m-yyyy". Arithmetic goes through DateUtil and returns new objects.
 */
package reutil;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Una fecha: día, mes y año. */
public class DateValue implements Serializable
{
	public int day, month, year;
	
	public DateValue() { this(new Date()); }
	
	public DateValue(int day, int month, int year) { this.day = day; this.month = month; this.year = year; }
	
	/** Lee una fecha en formato "d-m-yyyy". */
	public DateValue(String s) { this(DateUtil.parseDate(s)); }
	
	public DateValue(Date d)
	{
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(d);
		day = c.get(Calendar.DATE);
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
	}
	
	public DateValue(long millis) { this(new Date(millis)); }
	
	public DateValue copy() { return new DateValue(day, month, year); }
	
	/** Negativo si esta fecha es anterior a la otra, 0 si es la misma, positivo si es posterior. */
	public int compareTo(DateValue o)
	{
		if (year != o.year) return year - o.year;
		if (month != o.month) return month - o.month;
		return day - o.day;
	}
	
	public int compare(DateValue o) { return compareTo(o); }
	
	/** Indica si la fecha está en el rango, incluidos sus extremos. */
	public boolean isIn(DateRange r) { return compareTo(r.from) >= 0 && compareTo(r.to) <= 0; }
	
	public DateValue plusDays(int n) { return DateUtil.addDays(this, n); }
	
	public DateValue addMonths(int n) { return DateUtil.addMonths(this, n); }
	
	public DateValue withDay(int d) { return new DateValue(d, month, year); }
	
	public java.sql.Date toSqlDate() { return java.sql.Date.valueOf(LocalDate.of(year, month, day)); }
	
	/** Días desde el 1 de enero de 1970. */
	public int getDays() { return (int) LocalDate.of(year, month, day).toEpochDay(); }
	
	/** La fecha como "dd-mm-yyyy". */
	@Override
	public String toString() { return DateUtil.formatDateWithSeparator(day, month, year, "-"); }
}

/*
 * A month (1 to 12) of a year.
 */
package reutil;

import java.io.Serializable;

public class MonthYear implements Serializable
{
	public int month, year;
	
	public MonthYear(int month, int year) { this.month = month; this.year = year; }
	
	/**
	 * Strictly later: the same month gives false, and 1/2025 is after 12/2024 because years are
	 * compared first.
	 */
	public boolean isAfter(MonthYear o) { return year > o.year || (year == o.year && month > o.month); }
}

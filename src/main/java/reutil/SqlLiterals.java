/*
 * Static helpers that render Java values as SQL literal text for concatenation into statements,
 * mapping absent values to NULL, plus helpers that build yyyymmdd-shaped integers bounding a year
 * or month.
 */
package reutil;

import java.sql.SQLException;

public class SqlLiterals {

	public static String toSqlList (long ...code) {
		String r = "";
		for (int i = 0; i < code.length; ++i) {
			if (i > 0) r += ", ";
			// Both 0 and -1 mean no code, so codes 5, 0, 7 yield "5, NULL, 7"; an empty array
			// yields an empty string.
			if (code[i] == 0 || code[i] == -1) r += "NULL";
			else r += code[i];
		}
		return r;
	}
	
	/*
	 SQL literal conversions with null handling.
	*/
	public static String toSqlLong (long value) {
		if (value == 0 || value == -1) return "NULL";
		return "" + value;
	}

	public static String toSqlString (String s) {
		// Only null maps to NULL; any other text is placed between single quotes, each quote doubled.
		if (s == null) return "NULL";
		String v = "'";
		v += s.replace("'", "''");
		v += "'";
		return v;
	}
	
	public static String toSqlIdF (DateValue value) throws SQLException {
		if (value == null) return "NULL";
		return "" + value.getDays();
	}
	
	public static String toSqlRefE (DateTimeValue timestamp) throws SQLException {
		if (timestamp == null) return "NULL";
		return "" + timestamp.getSerial();
	}
	
	public static String toSqlRefF (DateValue date) throws SQLException {
		if (date == null) return "NULL";
		return "" + date.getDays();
	}
	
	public static String toSqlRefC (TimeOfDay time) throws SQLException {
		if (time == null) return "NULL";
		return "" + time.getSeconds();
	}
	
	/*
	 Date range computations.
	*/
	public static int firstDayOfYear (int year) {
		// Multiplying the year by 10000 leaves the low four digits for month and day, so 101 means
		// month 01, day 01.
		return year * 10000 + 101;
	}
	
	public static int lastDayOfYear (int year) {
		return year * 10000 + 1231;
	}
	
	public static int firstDayOfMonth (MonthYear ym) {
		return ym.year * 10000 + ym.month * 100 + 1;
	}
	
	public static int lastDayOfMonth (MonthYear ym) {
		// Day 31 is used for every month, so any yyyymmdd value inside that month is at most this
		// bound.
		return ym.year * 10000 + ym.month * 100 + 31;
	}
}

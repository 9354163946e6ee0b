/*
 * Checks date arithmetic, validation, parsing, formatting and range building on DateValue,
 * DateUtil, DateRange, MonthRange and SqlLiterals, mostly with fixed dates. Dates print as
 * dd-MM-yyyy, which is what most assertions compare. The tests that depend on today's date check
 * results against DateValue's own arithmetic, so they hold on any run day.
 */
package reutil;

import static org.junit.Assert.*;

import java.sql.Time;

import org.junit.Test;

public class DateUtilTest {

  /**
   * Takes day, month and year in that order, the same order as the DateValue constructor.
   */
  private static DateValue d(int day, int month, int year) {
    return new DateValue(day, month, year);
  }

  @Test
  public void arithmeticCarriesAcrossMonthAndYearEnds() {
    assertEquals("02-02-2024", DateUtil.addDays(d(30, 1, 2024), 3).toString());
    assertEquals("01-01-2025", DateUtil.addDays(d(31, 12, 2024), 1).toString());
    // Adding a month clamps the day to the target month's length: 31 January plus one month gives
    // 29 February in 2024 and 28 February in 2023.
    assertEquals("29-02-2024", DateUtil.addMonths(d(31, 1, 2024), 1).toString());
    assertEquals("28-02-2023", DateUtil.addMonths(d(31, 1, 2023), 1).toString());
    assertEquals("15-11-2023", d(15, 1, 2024).addMonths(-2).toString());
    assertEquals("29-02-2024", d(1, 3, 2024).plusDays(-1).toString());
    assertEquals(29, DateUtil.daysInMonth(d(10, 2, 2024)));
    // 2100 is a century year not divisible by 400, so it is not a leap year and February has 28
    // days.
    assertEquals(28, DateUtil.daysInMonth(d(10, 2, 2100)));
    assertEquals(31, DateUtil.daysInMonth(d(5, 12, 2023)));
  }

  @Test
  public void previousMonthLookups() {
    // Looks up the same day one month back and clamps it to that month's end. There is no 31
    // February 2023, so 28 February results.
    assertEquals("28-02-2023", DateUtil.findLastValidDayBefore(d(31, 3, 2023)).toString());
    assertEquals("15-12-2023", DateUtil.findLastValidDayBefore(d(15, 1, 2024)).toString());
    assertEquals("29-02-2024", DateUtil.findLastDayOfPreviousMonth(d(15, 3, 2024)).toString());
  }

  @Test
  public void validDatesAndDateStrings() {
    assertTrue(DateUtil.isValidDate("29", "2", "2024"));
    assertFalse(DateUtil.isValidDate("29", "2", "2023"));
    assertFalse(DateUtil.isValidDate("31", "4", "2024"));
    assertFalse(DateUtil.isValidDate("1", "13", "2024"));
    assertFalse(DateUtil.isValidDate("x", "1", "2024"));
    assertTrue(DateUtil.isValidDateTime("05-03-2024"));
    // Day and month must both be two digits, so 5-3-2024 is refused even though the DateValue
    // string constructor accepts it.
    assertFalse(DateUtil.isValidDateTime("5-3-2024"));
    assertFalse(DateUtil.isValidDateTime("05032024xx"));
    assertFalse(DateUtil.isValidDateTime("31-02-2024"));
    assertTrue(DateUtil.isValidTime("23", "59"));
    assertFalse(DateUtil.isValidTime("24", "00"));
  }

  @Test
  public void weeksRunMondayToSunday() {
    DateRange w = DateUtil.weekRange(d(6, 3, 2024)); // miércoles
    assertEquals("04-03-2024", w.from.toString());
    assertEquals("10-03-2024", w.to.toString());
    DateRange s = DateUtil.weekRange(d(10, 3, 2024)); // domingo
    assertEquals("04-03-2024", s.from.toString());
    // Monday counts as 0, so Sunday is 6 and belongs to the week that began the Monday before.
    assertEquals(6, DateUtil.dayOfWeek(d(10, 3, 2024)));
  }

  @Test
  public void daysBetweenBothWays() {
    // The result is the first date minus the second, so an earlier first date gives a negative
    // count. 2024 is a leap year, hence -366.
    assertEquals(-2, DateUtil.daysBetween(d(1, 1, 2024), d(3, 1, 2024)));
    assertEquals(2, DateUtil.daysBetween(d(3, 1, 2024), d(1, 1, 2024)));
    assertEquals(-366, DateUtil.daysBetween(d(1, 1, 2024), d(1, 1, 2025)));
    assertEquals(0, DateUtil.daysBetween(d(9, 9, 2024), d(9, 9, 2024)));
  }

  @Test
  public void parsingAndFormatting() {
    DateTimeValue dt = DateUtil.parseDateTime("2024-03-05 10:20:30");
    assertEquals("05-03-2024", dt.date.toString());
    // The time part is compared as seconds since midnight: 10*3600 + 20*60 + 30 = 37230.
    assertEquals(10 * 3600 + 20 * 60 + 30, dt.time.getSeconds());
    assertEquals("05-03-2024", new DateValue("5-3-2024").toString());
    assertEquals("2024-03-05", new DateValue(DateUtil.parseDate("05-03-2024")).toSqlDate().toString());
    assertEquals("5 de Marzo de 2024", DateUtil.toLongString(d(5, 3, 2024)));
    assertEquals("5 Marzo 2024", DateUtil.toUiString(d(5, 3, 2024)));
    assertEquals("03/07/2024", DateUtil.formatDateWithSeparator(3, 7, 2024, "/"));
    assertEquals("07-03-2024", DateUtil.formatDateParts("7", "3", "2024"));
    assertEquals("09:05:07", DateUtil.formatTime(Time.valueOf("09:05:07")));
  }

  @Test
  public void rangesOfTodayAndMonths() {
    DateValue today = new DateValue();
    DateRange cur = DateUtil.currentMonthRange();
    assertEquals(today.withDay(1).toString(), cur.from.toString());
    assertEquals(today.toString(), cur.to.toString());
    assertEquals(today.withDay(1).addMonths(-1).toString(), DateUtil.previousMonthRange().from.toString());
    // Six months back is a fixed 182 days, not a shift by calendar months.
    assertEquals(today.plusDays(-182).toString(), DateUtil.lastSixMonthsRange().from.toString());
    DateRange mtd = new DateRange(null, null);
    mtd.setLastMonthToDate();
    assertEquals(DateUtil.lastDayOfPreviousMonth().toString(), mtd.from.toString());
    DateRange feb = new DateRange(2, 2024);
    assertEquals("01-02-2024", feb.from.toString());
    assertEquals("29-02-2024", feb.to.toString());
    // Both ends of the range count as inside.
    assertTrue(d(29, 2, 2024).isIn(feb));
    assertTrue(d(1, 2, 2024).isIn(feb));
    assertFalse(d(1, 3, 2024).isIn(feb));
    assertTrue(DateUtil.isZeroDate(new DateValue()));
    assertFalse(DateUtil.isZeroDate(null));
    assertTrue(DateUtil.isWithinNextMonths(today));
    assertFalse(DateUtil.isWithinNextMonths(today.addMonths(3)));
    assertTrue(DateUtil.isValidRange(new DateRange(new DateValue(), new DateValue())));
  }

  @Test
  public void monthRanges() {
    DateValue today = new DateValue();
    // Three months means the current month plus the two before it, so from is the month two months
    // back.
    MonthRange r = MonthRange.lastMonths(3);
    DateValue first = today.withDay(1).addMonths(-2);
    assertEquals(first.month, r.from.month);
    assertEquals(first.year, r.from.year);
    assertEquals(today.month, r.to.month);
    assertTrue(new MonthYear(1, 2025).isAfter(new MonthYear(12, 2024)));
    // isAfter is strict: an equal month is not after.
    assertFalse(new MonthYear(12, 2024).isAfter(new MonthYear(12, 2024)));
    // Day bounds come back as yyyymmdd integers.
    assertEquals(20240301, SqlLiterals.firstDayOfMonth(new MonthYear(3, 2024)));
    assertEquals(20240331, SqlLiterals.lastDayOfMonth(new MonthYear(3, 2024)));
    assertEquals(20240101, SqlLiterals.firstDayOfYear(2024));
    assertEquals(20241231, SqlLiterals.lastDayOfYear(2024));
  }
}

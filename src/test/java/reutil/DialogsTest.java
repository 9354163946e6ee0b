/*
 * Drives the date, date-range, month-range and password dialogs as a user would. Widgets are found
 * through Gui by position or button text, fields get text, buttons get clicked, and Enter is
 * simulated with postActionEvent. Each dialog is shown without blocking the test thread, and
 * Gui.answering closes the error boxes it raises and returns their texts. After a valid accept the
 * dialog is disposed and its getter holds the result. After a rejection it stays up with a null
 * result, and Cancelar or closing the window also leaves the result null.
 */
package reutil;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class DialogsTest {

  /**
   * Fields and combos come back in the order they were added to the content pane, so the tests
   * address them by index.
   */
  static List<JTextField> fields(JDialog d) {
    return Gui.all(d.getContentPane(), JTextField.class);
  }

  static List<JComboBox> combos(JDialog d) {
    return Gui.all(d.getContentPane(), JComboBox.class);
  }

  static void click(JDialog d, String text) {
    Gui.button(d.getContentPane(), text).doClick();
  }

  static DateValue today() {
    return new DateValue();
  }

  // DateDialog ************************************************************

  static DateDialog dateDialog() {
    DateDialog d = new DateDialog((JDialog) null, false);
    d.setVisible(true);
    return d;
  }

  @Test
  public void dateDialogTypedDateAndShortcuts() {
    // The start date 1-3-2024 only seeds the fields. Combo index 4 selects May, since the combo
    // counts months from 0.
    DateDialog d = new DateDialog((JDialog) null, false, new DateValue(1, 3, 2024));
    d.setVisible(true);
    fields(d).get(0).setText("20");
    combos(d).get(0).setSelectedIndex(4);
    click(d, "Aceptar");
    assertEquals("20-05-2024", d.getDate().toString());
    assertTrue(d.isChanged());
    assertFalse(d.isDisplayable());

    DateDialog dash = dateDialog();
    // The day field also accepts day-month text. With the year field set, Enter in the day field
    // accepts 15-3 as 15 March 2030 without pressing Aceptar.
    fields(dash).get(0).setText("15-3");
    fields(dash).get(1).setText("2030");
    fields(dash).get(0).postActionEvent();
    assertEquals("15-03-2030", dash.getDate().toString());

    DateDialog hoy = dateDialog();
    click(hoy, "HOY");
    assertEquals(today().toString(), hoy.getDate().toString());
    DateDialog ayer = dateDialog();
    click(ayer, "AYER");
    assertEquals(today().plusDays(-1).toString(), ayer.getDate().toString());
  }

  @Test
  public void dateDialogRejectsBadDatesAndCancels() throws Exception {
    DateDialog d = dateDialog();
    fields(d).get(0).setText("30");
    combos(d).get(0).setSelectedIndex(1);
    fields(d).get(1).setText("2024");
    // 30 February 2024 does not exist, so Aceptar shows exactly one error box and keeps the dialog
    // open.
    assertEquals(List.of("La fecha es inv\u00e1lida."), Gui.answering(() -> click(d, "Aceptar")));
    fields(d).get(0).setText("10");
    fields(d).get(1).setText("1999");
    // 10 February 1999 is a real calendar date but is refused too, so the year is checked beyond
    // calendar validity.
    assertEquals(List.of("La fecha es inv\u00e1lida."), Gui.answering(() -> click(d, "Aceptar")));
    assertTrue(d.isDisplayable());
    assertNull(d.getDate());
    click(d, "Cancelar");
    assertNull(d.getDate());
    assertFalse(d.isDisplayable());
    DateDialog closed = dateDialog();
    // A window-closing event acts like Cancelar: the date stays null and the dialog is disposed.
    Gui.close(closed);
    assertNull(closed.getDate());
    assertFalse(closed.isDisplayable());
  }

  // DateRangeDialog *******************************************************

  static DateRangeDialog rangeDialog() {
    DateRangeDialog d = new DateRangeDialog((JFrame) null, false);
    d.setVisible(true);
    return d;
  }

  static void assertRange(DateValue from, DateValue to, DateRange r) {
    assertEquals(from.toString(), r.from.toString());
    assertEquals(to.toString(), r.to.toString());
  }

  /**
   * Clicks one shortcut and returns the range it produced. Each shortcut closes the dialog by
   * itself, with no Aceptar.
   */
  static DateRange pick(String button) {
    DateRangeDialog d = rangeDialog();
    click(d, button);
    assertFalse(d.isDisplayable());
    return d.getSelection();
  }

  @Test
  public void dateRangeShortcuts() {
    DateValue t = today();
    assertRange(t, t, pick("HOY"));
    assertRange(t.plusDays(-1), t.plusDays(-1), pick("AYER"));
    DateRange month = new DateRange(t.month, t.year);
    assertRange(month.from, month.to, pick("Mes Actual"));
    DateValue prev = t.withDay(1).addMonths(-1);
    DateRange prevMonth = new DateRange(prev.month, prev.year);
    assertRange(prevMonth.from, prevMonth.to, pick("Mes Anterior"));
    assertRange(DateUtil.lastDayOfPreviousMonth(), t, pick("Mes Anterior a la Fecha"));
    // The numbered shortcuts differ. 3 goes back 90 days and 6 goes back 182 days from today,
    // while 12 goes back twelve calendar months to the first of that month.
    assertRange(t.plusDays(-90), t, pick("3"));
    assertRange(t.plusDays(-182), t, pick("6"));
    assertRange(t.addMonths(-12).withDay(1), t, pick("12"));

    DateRangeDialog preset = rangeDialog();
    // Choosing entry 4 of the third combo sets the selection at once, without Aceptar, to the
    // whole calendar month three months before the current one.
    combos(preset).get(2).setSelectedIndex(4);
    DateValue back = t.withDay(1).addMonths(-3);
    assertRange(back, new DateRange(back.month, back.year).to, preset.getSelection());
  }

  @Test
  public void dateRangeChecksDatesAndOrder() throws Exception {
    DateRangeDialog empty = rangeDialog();
    assertEquals(List.of("Ingrese fechas v\u00e1lidas."), Gui.answering(() -> click(empty, "Aceptar")));
    click(empty, "Cancelar");
    assertNull(empty.getSelection());

    // A start of 15-3-2024 after an end of 1-3-2024 fills the fields but fails the order check on
    // Aceptar.
    DateRangeDialog d = new DateRangeDialog(null, false, new DateValue(15, 3, 2024), new DateValue(1, 3, 2024));
    d.setVisible(true);
    assertEquals("15", fields(d).get(0).getText());
    assertEquals(List.of("La primera fecha no puede ser posterior a la segunda."), Gui.answering(() -> click(d, "Aceptar")));
    assertTrue(d.isDisplayable());
    assertNull(d.getSelection());
    fields(d).get(2).setText("31");
    // Setting the end day to 31 puts the dates in order, and Enter in the end-year field accepts
    // the range.
    fields(d).get(3).postActionEvent();
    assertRange(new DateValue(15, 3, 2024), new DateValue(31, 3, 2024), d.getSelection());

    DateRangeDialog closed = rangeDialog();
    Gui.close(closed);
    assertNull(closed.getSelection());
    assertFalse(closed.isDisplayable());
  }

  // MonthRangeDialog ******************************************************

  static MonthRangeDialog monthDialog(MonthRange r) {
    MonthRangeDialog d = new MonthRangeDialog(null, false, r);
    d.setVisible(true);
    return d;
  }

  static String months(MonthRange r) {
    return r.from.month + "/" + r.from.year + "-" + r.to.month + "/" + r.to.year;
  }

  static String pickMonths(String button) {
    MonthRangeDialog d = monthDialog(null);
    click(d, button);
    assertFalse(d.isDisplayable());
    return months(d.getSelection());
  }

  @Test
  public void monthRangeShortcutsAndTypedRange() {
    int y = today().year;
    assertEquals("1/" + y + "-12/" + y, pickMonths("A\u00f1o Actual"));
    assertEquals("1/" + (y - 1) + "-12/" + (y - 1), pickMonths("A\u00f1o Pasado"));
    DateValue t = today();
    // Each n-month shortcut runs from the month n-1 months back to the current month. For n = 3 in
    // May, that is March to May.
    for (int n : new int[] {3, 6, 12}) {
      DateValue first = t.withDay(1).addMonths(1 - n);
      assertEquals(first.month + "/" + first.year + "-" + t.month + "/" + t.year, pickMonths("" + n));
    }

    MonthRangeDialog d = monthDialog(new MonthRange(new MonthYear(11, 2023), new MonthYear(2, 2024)));
    click(d, "Aceptar");
    assertEquals("11/2023-2/2024", months(d.getSelection()));
  }

  @Test
  public void monthRangeChecksYearsAndOrder() throws Exception {
    // May to April of the same year fails the order check.
    MonthRangeDialog d = monthDialog(new MonthRange(new MonthYear(5, 2024), new MonthYear(4, 2024)));
    assertEquals(List.of("El primer mes no puede ser posterior al segundo."), Gui.answering(() -> click(d, "Aceptar")));
    // Field 0 is the start year and field 1 the end year. A value of 99 is refused with a message
    // naming the start month's year.
    fields(d).get(0).setText("99");
    assertEquals(List.of("Ingrese a\u00f1o de mes inicial."), Gui.answering(() -> click(d, "Aceptar")));
    fields(d).get(0).setText("2023");
    fields(d).get(1).setText("dos mil");
    // Enter in the end-year field runs the same checks as Aceptar.
    assertEquals(List.of("Ingrese a\u00f1o de mes final."), Gui.answering(() -> fields(d).get(1).postActionEvent()));
    assertTrue(d.isDisplayable());
    assertNull(d.getSelection());
    click(d, "Cancelar");
    assertNull(d.getSelection());
    MonthRangeDialog closed = monthDialog(null);
    Gui.close(closed);
    assertNull(closed.getSelection());
  }

  // PasswordDialog ********************************************************

  @Test
  public void passwordIsCheckedAndTrimmed() throws Exception {
    PasswordDialog d = new PasswordDialog(null, false, "Clave");
    d.setVisible(true);
    JTextField field = fields(d).get(0);
    field.setText("abc12");
    // Five characters are too few, since at least six are required.
    assertEquals(List.of("El password debe tener al menos 6 caracteres"), Gui.answering(() -> click(d, "Aceptar")));
    field.setText("abc 123!");
    // A space and an exclamation mark are refused. Enter runs the same check as Aceptar, and only
    // the start of the message is compared.
    List<String> shown = Gui.answering(() -> field.postActionEvent());
    assertTrue(shown.get(0).startsWith("Ingrese un password s\u00f3lo con letras"));
    assertTrue(d.isDisplayable());
    assertNull(d.getPassword());
    // Surrounding spaces are trimmed before the password is stored, and the underscore passes the
    // character check.
    field.setText("  abc_123 ");
    click(d, "Aceptar");
    assertEquals("abc_123", d.getPassword());
    assertFalse(d.isDisplayable());

    PasswordDialog cancelled = new PasswordDialog(null, false, null);
    cancelled.setVisible(true);
    fields(cancelled).get(0).setText("abc123");
    click(cancelled, "Cancelar");
    assertNull(cancelled.getPassword());
    PasswordDialog closed = new PasswordDialog(null, false, null);
    closed.setVisible(true);
    Gui.close(closed);
    assertNull(closed.getPassword());
  }
}

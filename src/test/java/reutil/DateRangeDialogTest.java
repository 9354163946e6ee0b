/*
 * Fills a date-range dialog's day and year fields and its month combos by position, presses
 * Aceptar, and checks both the selected range and that the dialog was disposed.
 */
package reutil;

import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class DateRangeDialogTest {

  @Test
  public void typedRangeIsAcceptedWithAceptar() {
    DateRangeDialog d = new DateRangeDialog((JFrame) null, false);
    List<JTextField> fields = Gui.all(d.getContentPane(), JTextField.class);
    // The month combos come in the reverse order of the fields: index 0 holds the end month and
    // index 1 the start month. In both, index 1 selects February.
    List<JComboBox> combos = Gui.all(d.getContentPane(), JComboBox.class);
    fields.get(0).setText("3");      // desde: día
    combos.get(1).setSelectedIndex(1);  // desde: febrero
    fields.get(1).setText("2024");   // desde: año
    fields.get(2).setText("29");     // hasta: día
    combos.get(0).setSelectedIndex(1);  // hasta: febrero
    fields.get(3).setText("2024");   // hasta: año
    Gui.button(d.getContentPane(), "Aceptar").doClick();
    DateRange r = d.getSelection();
    assertEquals("03-02-2024", r.from.toString());
    assertEquals("29-02-2024", r.to.toString());
    assertFalse(d.isDisplayable());
  }
}

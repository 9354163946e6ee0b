/*
 * Checks small helpers: the SQL literal builders, the case-insensitive ParamMap, URL-decoding of
 * parameters and records, AppException message mapping, cloning of labeled values, Rectangle hit
 * tests and a color-key image filter. Each test feeds fixed inputs and compares exact outputs or
 * exception messages.
 */
package reutil;

import static org.junit.Assert.*;

import java.awt.Color;
import java.math.BigDecimal;
import java.rmi.RemoteException;

import org.junit.Test;

public class HelpersTest {

  @Test
  public void sqlLiteralsOfValuesAndNulls() throws Exception {
    // Both 0 and -1 become NULL, while positive values print as plain numbers. An empty argument
    // list gives an empty string.
    assertEquals("5, NULL, 7, NULL", SqlLiterals.toSqlList(5, 0, 7, -1));
    assertEquals("", SqlLiterals.toSqlList());
    assertEquals("NULL", SqlLiterals.toSqlLong(-1));
    assertEquals("42", SqlLiterals.toSqlLong(42));
    assertEquals("'o''k'", SqlLiterals.toSqlString("o'k"));
    assertEquals("NULL", SqlLiterals.toSqlString(null));
    DateValue day = new DateValue(2, 1, 1970);
    // Date references count days from 1 January 1970: 2 January 1970 is 1, and 5 March 2024 is
    // 19787.
    assertEquals("1", SqlLiterals.toSqlIdF(day));
    assertEquals("19787", SqlLiterals.toSqlRefF(new DateValue(5, 3, 2024)));
    assertEquals("NULL", SqlLiterals.toSqlRefF(null));
    // Times count seconds since midnight (1*3600 + 2*60 + 3 = 3723). A date-time adds its day
    // count times 86400 to that.
    assertEquals("3723", SqlLiterals.toSqlRefC(new TimeOfDay(1, 2, 3)));
    assertEquals("" + (86400 + 3723), SqlLiterals.toSqlRefE(new DateTimeValue(day, new TimeOfDay(1, 2, 3))));
    assertEquals("NULL", SqlLiterals.toSqlRefE(null));
    assertEquals("1970-01-02", DateUtil.toSqlString(day));
  }

  @Test
  public void paramMapLooksUpIgnoringCase() {
    ParamMap p = new ParamMap();
    p.put("Cuenta", 1L << 33 | 7);
    p.put("nombre", "Ana");
    // Names match ignoring case, so NOMBRE replaces both the value and the spelling of nombre in
    // names while keeping its place. That leaves four names.
    p.put("NOMBRE", "Eva");
    p.put("monto", new BigDecimal("1.5"));
    p.put("n", 3);
    assertEquals("NOMBRE", p.names.get(1));
    assertEquals(4, p.names.size());
    assertEquals("Eva", p.getString("nombre"));
    // getInt of the long (1 << 33) | 7 yields 7, as a narrowing to int would. getLong returns that
    // long whole and widens the int 3.
    assertEquals(7, p.getInt("cuenta"));
    assertEquals((1L << 33) | 7, p.getLong("CUENTA"));
    assertEquals(3L, p.getLong("n"));
    assertEquals(new BigDecimal("1.5"), p.getDecimal("Monto"));
    assertEquals(new BigDecimal(3), p.getDecimal("n"));
    assertMissing(() -> p.get("otro"));
    // A value of the wrong type fails like a missing name, with the same NullPointerException
    // message.
    assertMissing(() -> p.getString("n"));
    assertMissing(() -> p.getDecimal("nombre"));
    assertMissing(() -> p.getLong("otro"));
  }

  private static void assertMissing(Runnable r) {
    try {
      r.run();
      fail("no exception");
    } catch (NullPointerException e) {
      assertTrue(e.getMessage().startsWith("No existe par"));
    }
  }

  @Test
  public void decodingParamsAndRecords() throws Exception {
    ParamMap p = new ParamMap();
    p.put("a%20b", "Jos%C3%A9+Mar%C3%ADa");
    p.put("n", 10);
    // Names and string values are URL-decoded as UTF-8, with plus read as a space.
    p.decodeAll();
    assertEquals("José María", p.getString("a b"));
    ParamMap bad = new ParamMap();
    // A percent sign with no two hex digits after it makes decodeAll fail with an AppException.
    bad.put("x", "100%");
    try {
      bad.decodeAll();
      fail("no exception");
    } catch (AppException e) { }
    ParamMap changed = new ParamMap();
    // A StringBuilder value makes decodeAll throw an AppException with this fixed message.
    changed.put("x", new StringBuilder("a+b"));
    try {
      changed.decodeAll();
      fail("no exception");
    } catch (AppException e) {
      assertEquals("Error en parámetros de entrada", e.getMessage());
    }

    Record r = new Record();
    r.description = "Caf%C3%A9";
    r.website = "a%2Fb";
    r.email = "%zz";
    try {
      // The bad escape in email throws, yet description was already decoded and keeps its new
      // value.
      r.decodeFields();
      fail("no exception");
    } catch (AppException e) { }
    assertEquals("Café", r.description);
    r.email = "x%40y.cl";
    r.decodeFields();
    assertEquals("x@y.cl", r.email);
    assertEquals("a/b", r.website);
    Record c = r.copy();
    assertNotSame(r, c);
    // The copy is a separate object whose toString is its description, and reset blanks only the
    // copy.
    assertEquals("Café", c.toString());
    c.reset();
    assertEquals("", c.description);
    assertEquals(0, c.id);
    assertEquals("Café", r.description);
  }

  @Test
  public void exceptionMessages() {
    String remote = AppException.fromException(new RemoteException("caído")).getMessage();
    assertTrue(remote.startsWith("No se ha logrado conectar con el servidor"));
    String nul = AppException.fromException(new IllegalStateException()).getMessage();
    // An exception with no message, or with the text null, is reported as a NullPointerException.
    assertTrue(nul.endsWith("(NullPointerException)"));
    assertTrue(AppException.fromException(new Exception("null")).getMessage().endsWith("(NullPointerException)"));
    String plain = AppException.fromException(new Exception("columna demasiado larga")).getMessage();
    assertTrue(plain.endsWith("motor de base de datos es el siguiente:\ncolumna demasiado larga"));
    AppException own = new AppException("propio");
    AppException again = AppException.fromException(own);
    assertNotSame(own, again);
    assertEquals("propio", again.getMessage());
    assertTrue(AppException.staleData().getMessage().startsWith("Usted est\u00e1 trabajando"));
  }

  @Test
  public void labelsRectanglesAndColorKey() throws Exception {
    LabeledAmount a = new LabeledAmount("Total", 1500);
    assertEquals("Total: 1500", a.toString());
    LabeledAmount ac = (LabeledAmount) a.clone();
    ac.label = "Otro";
    assertEquals("Total", a.label);
    a.reset();
    assertEquals(": 0", a.toString());
    LabeledDecimal dcm = new LabeledDecimal("IVA", new BigDecimal("19.5"));
    assertEquals("IVA: 19.5", dcm.toString());
    // Cloning a LabeledDecimal shares the same BigDecimal. By contrast, changing the label on a
    // LabeledAmount clone left the original label untouched.
    assertSame(dcm.amount, ((LabeledDecimal) dcm.clone()).amount);

    Rectangle r = new Rectangle(0, 0, 10, 5);
    // Both far edges are inclusive: (10, 5) lies inside a 10 by 5 rectangle at the origin.
    assertTrue(r.contains(10, 5));
    assertTrue(r.contains(0, 0));
    assertFalse(r.contains(11, 5));
    assertFalse(new Rectangle(10, 0, 0, 5).contains(5, 2));

    ColorKeyFilter f = new ColorKeyFilter(Color.MAGENTA);
    // A pixel of the key color keeps its RGB but gets alpha 0, while other pixels pass through
    // unchanged.
    assertEquals(0x00FF00FF, f.filterRGB(0, 0, 0xFFFF00FF));
    assertEquals(0xFF00FF00, f.filterRGB(0, 0, 0xFF00FF00));
  }
}

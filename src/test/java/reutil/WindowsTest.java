/*
 * Drives the Swing dialogs PairEditorDialog, InstructionsDialog and VImpresionImagen by clicking
 * their buttons, which it finds by label text. Gui.answering and Gui.handling reply to the prompts
 * and file choosers each click opens; the list answering returns is then compared with the exact
 * messages shown. Table rows are rendered as "key=value;" strings, and the image window's output
 * is checked by painting its preview into a BufferedImage and reading the page size and content
 * stream of the PDF it writes. The tests need a display and a system clipboard.
 */
package reutil;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

public class WindowsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Looks the button up by its text on every call, so a relabelled button fails the lookup instead
   * of clicking the wrong control.
   */
  static void click(JDialog d, String text) {
    Gui.button(d.getContentPane(), text).doClick();
  }

  /**
   * Reads only columns 0 and 1 of every row, so ("A","1"),("B","2") renders as "A=1;B=2;".
   */
  static String rows(JTable t) {
    String s = "";
    for (int r = 0; r < t.getRowCount(); r++) s += t.getValueAt(r, 0) + "=" + t.getValueAt(r, 1) + ";";
    return s;
  }

  /**
   * Pairs up alternating arguments as StringPair entries. An odd count throws when kv[n + 1] is
   * read.
   */
  static Vector pairs(String... kv) {
    Vector v = new Vector();
    for (int n = 0; n < kv.length; n += 2) v.add(new StringPair(kv[n], kv[n + 1]));
    return v;
  }

  @Test
  public void pairEditorAddsEditsMovesDeletesAndAccepts() throws Exception {
    Vector input = pairs("A", "1", "B", "2", "C", "3");
    PairEditorDialog d = new PairEditorDialog(null, false, input);
    d.setVisible(true);
    // Edit and move state depends on the selection: with nothing selected "Modificar" is disabled,
    // and on row 0 only ">" is enabled.
    JTable table = Gui.all(d.getContentPane(), JTable.class).get(0);
    assertEquals("A=1;B=2;C=3;", rows(table));
    assertFalse(Gui.button(d.getContentPane(), "Modificar").isEnabled());
    table.setRowSelectionInterval(0, 0);
    assertFalse(Gui.button(d.getContentPane(), "<").isEnabled());
    assertTrue(Gui.button(d.getContentPane(), ">").isEnabled());

    // Each add asks for the label and then the content. The answers "D" and "4" append the row at
    // the end.
    assertEquals(List.of("Etiqueta?", "Contenido?"), Gui.answering(() -> click(d, "Agregar"), "D", "4"));
    table.setRowSelectionInterval(1, 1);
    Gui.answering(() -> click(d, "Modificar"), "B2", "22");
    table.setRowSelectionInterval(2, 2);
    // A double click (click count 2) on the selected row opens the same two prompts as
    // "Modificar".
    Gui.answering(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 5, 5, 2, false)), "C3", "33");
    assertEquals("A=1;B2=22;C3=33;D=4;", rows(table));
    Gui.answering(() -> click(d, "Modificar"), (String) null);     // cancelled: no change
    assertEquals("A=1;B2=22;C3=33;D=4;", rows(table));

    // The selection follows the moved row. ">" twice takes A from index 0 to 1 and then to 2
    // (B2,C3,A,D), and "<" brings it back to index 1 (B2,A,C3,D).
    table.setRowSelectionInterval(0, 0);
    click(d, ">");
    click(d, ">");
    assertEquals("B2=22;C3=33;A=1;D=4;", rows(table));
    click(d, "<");
    assertEquals("B2=22;A=1;C3=33;D=4;", rows(table));
    table.setRowSelectionInterval(3, 3);
    assertFalse(Gui.button(d.getContentPane(), ">").isEnabled());
    click(d, "Eliminar");
    assertEquals("B2=22;A=1;C3=33;", rows(table));
    // The dialog edits its own copy, so the caller's vector keeps "B" and its three entries until
    // and after accept.
    assertEquals("B", ((StringPair) input.get(1)).first);   // the input is not touched
    assertEquals(3, input.size());

    click(d, "Aceptar");
    Vector out = d.getPairs();
    assertEquals(3, out.size());
    assertEquals("22", ((StringPair) out.get(0)).second);
    assertEquals("B", ((StringPair) input.get(1)).first);
  }

  @Test
  public void pairEditorRequiresValuesAndCancels() throws Exception {
    // The flags mark which column is required. An empty Nombre shows "Debe indicar Nombre" and
    // asks again, while an empty Valor is stored as is, giving "X=".
    PairEditorDialog d = new PairEditorDialog(null, false, pairs(), new String[] {"Nombre", "Valor"}, new boolean[] {true, false});
    d.setVisible(true);
    List<String> shown = Gui.answering(() -> click(d, "Agregar"), "", "X", "");
    assertEquals(List.of("Nombre?", "Debe indicar Nombre", "Nombre?", "Valor?"), shown);
    JTable table = Gui.all(d.getContentPane(), JTable.class).get(0);
    assertEquals("X=;", rows(table));

    PairEditorDialog free = new PairEditorDialog(null, false, pairs("A", "1"));
    free.setVisible(true);
    // Without required flags, two empty answers show the message at index 2, and the null answer
    // that follows cancels the add, so no row is added.
    shown = Gui.answering(() -> click(free, "Agregar"), "", "", null);
    assertEquals("Al menos uno de los dos debe indicarse", shown.get(2));
    assertEquals(1, Gui.all(free.getContentPane(), JTable.class).get(0).getRowCount());
    click(free, "Cancelar");
    // Cancelling or closing the window leaves getPairs returning null.
    assertNull(free.getPairs());
    Gui.close(d);
    assertNull(d.getPairs());
  }

  static String clipboard() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  @Test
  public void instructionsCopyThePathWithAndWithoutQuotes() throws Exception {
    String path = "\"/tmp/informe final.pdf\"";
    // The constructor shows the dialog at once and puts the path, quotes included, on the
    // clipboard.
    InstructionsDialog d = new InstructionsDialog((JDialog) null, false, path);
    assertTrue(d.isVisible());
    assertEquals(path, clipboard());
    List<javax.swing.AbstractButton> copy = new Vector<>();
    for (javax.swing.AbstractButton b : Gui.all(d.getContentPane(), javax.swing.AbstractButton.class))
      if (b.getText().equals("Copiar Ruta al Portapapeles")) copy.add(b);
    // The clipboard is set to another value first, so the next assertion shows that the button
    // wrote it. The second copy button strips the surrounding quotes and the first keeps them.
    UtilI.copyToClipboard("otro");
    copy.get(1).doClick();
    assertEquals("/tmp/informe final.pdf", clipboard());
    copy.get(0).doClick();
    assertEquals(path, clipboard());
    assertFalse(Gui.button(d.getContentPane(), "Guardar en...").isVisible());
    click(d, "Cerrar");
    assertFalse(d.isDisplayable());
  }

  static int dark(BufferedImage img, int x, int y) {
    // Reads only the low byte (blue), which is enough to tell black from white.
    return (img.getRGB(x, y) & 0xFF) < 128 ? 1 : 0;
  }

  static String pdfContent(File f) throws Exception {
    PdfReader r = new PdfReader(f.getPath());
    String s = r.getPageSize(1).getWidth() + "x" + r.getPageSize(1).getHeight() + " " + new String(r.getPageContent(1));
    r.close();
    return s;
  }

  @Test
  public void imageWindowPreviewsSavesPdfAndResizes() throws Exception {
    File png = tmp.newFile("imagen.png");
    // A new TYPE_INT_RGB image is all black, 40 by 20 pixels, so any pixel it covers reads as
    // dark.
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
    VImpresionImagen w = new VImpresionImagen(null, false);
    assertTrue(w.isVisible());
    Gui.handling(JFileChooser.class, fc -> {
      fc.setSelectedFile(png);
      fc.approveSelection();
    }, () -> click(w, "..."));
    List<JTextField> f = Gui.all(w.getContentPane(), JTextField.class);
    assertEquals("imagen.png", f.get(0).getText());
    File txt = tmp.newFile("notas.txt");
    // A file that ImageIO cannot read only shows the message and leaves the loaded image and its
    // name in place.
    assertEquals(List.of("El archivo no es una imagen reconocida"), Gui.answering(() -> {
      try {
        Gui.handling(JFileChooser.class, fc -> {
          fc.setSelectedFile(txt);
          fc.approveSelection();
        }, () -> click(w, "..."));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }));
    assertEquals("imagen.png", f.get(0).getText());   // the image and its name stay

    ImagePrinter preview = Gui.all(w.getContentPane(), ImagePrinter.class).get(0);
    BufferedImage shot = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
    preview.paint(shot.getGraphics());
    // The preview fits the 612 by 791 page into the component less a 10-pixel margin, offset 5
    // pixels, so page points are mapped to pixels the same way. A point near the top left falls on
    // the image, and the centre is blank page.
    double scale = Math.min((preview.getWidth() - 10) / 612.0, (preview.getHeight() - 10) / 791.0);
    assertEquals(1, dark(shot, 5 + (int) (30 * scale), 5 + (int) (10 * scale)));    // the image
    assertEquals(0, dark(shot, 5 + (int) (300 * scale), 5 + (int) (400 * scale)));  // white page

    f.get(3).setText("10");
    f.get(4).setText("20");
    String workDir = System.getProperty("user.dir");
    // The PDF is written under user.dir and named after the image, so user.dir is pointed at the
    // temp folder and restored in the finally block.
    System.setProperty("user.dir", tmp.getRoot().getPath());
    try {
      Gui.answering(() -> click(w, "PDF"));
      File pdf = new File(tmp.getRoot(), "imagen.pdf");
      assertTrue(pdfContent(pdf).startsWith("612.0x791.0 "));
      // The image matrix fits millimetres at 2.835 points each. An offset of 10 gives x 28, and
      // 791 − 20·2.835 − 20 ≈ 714 gives y. With the box checked, sizes 50 and 25 scale the image
      // to 142 by 71 at y 663.
      assertTrue(pdfContent(pdf).contains("40 0 0 20 28 714 cm"));

      Gui.all(w.getContentPane(), JCheckBox.class).get(0).setSelected(true);
      // With the box checked and the size fields still empty, the preview refuses to update and
      // asks for dimensions.
      assertEquals(List.of("Ingrese unas correctas dimensiones"), Gui.answering(() -> click(w, "Act.Preview")));
      f.get(5).setText("50");
      f.get(6).setText("25");
      Gui.answering(() -> click(w, "PDF"));
      assertTrue(pdfContent(pdf).contains("142 0 0 71 28 663 cm"));
    } finally {
      System.setProperty("user.dir", workDir);
    }

    // Without a printer the print attempt must still end in a dialog rather than an exception, so
    // the test only checks that some message appeared.
    assertFalse(Gui.answering(() -> click(w, "Imprimir")).isEmpty());   // no printer here
    f.get(1).setText("0");
    assertEquals(List.of("Ingrese un correcto porte"), Gui.answering(() -> click(w, "Act.Preview")));
    Gui.close(w);
    assertFalse(w.isDisplayable());
  }
}

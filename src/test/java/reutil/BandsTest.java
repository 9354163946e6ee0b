/*
 * Exercises the report bands in two ways: painting them onto a white 600×800 image and counting
 * dark pixels in chosen rectangles, and comparing measured heights, row counts and recorded
 * rectangles with font heights taken from a scratch image. Each test starts from a fresh page
 * through the @Before method, and calls page() again when a second drawing must not overlap the
 * first. Row-based parents are checked through a stub that logs the rows it is handed. Links are
 * checked by painting into a PDF content stream and reading the annotations back.
 */
package reutil;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.google.zxing.oned.Code128Writer;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.google.zxing.oned.EAN13Writer;

public class BandsTest {

  /**
   * Shared 12-point font; most expected sizes are multiples of its line height, so they are
   * computed rather than written as fixed numbers.
   */
  static final Font F12 = new Font("Dialog", Font.PLAIN, 12);

  BufferedImage img;
  Graphics2D g;

  /**
   * Runs before every test; tests also call it directly to wipe the page between two paints.
   */
  @Before
  public void page() {
    img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
    g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 600, 800);
    g.setColor(Color.BLACK);
  }

  /**
   * Line height of a font, measured on a throwaway 1×1 image so it does not depend on the page's
   * Graphics.
   */
  static int height(Font f) {
    return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(f).getHeight();
  }

  /** Dark pixels in x0..x1, y0..y1 (inclusive). */
  int dark(int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x <= x1; x++)
      for (int y = y0; y <= y1; y++)
        if ((img.getRGB(x, y) & 0xFF) < 128) n++;
    return n;
  }

  static BufferedImage black(int w, int h) {
    return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB); // every pixel 0: black
  }

  /** A band of n rows, each 10 high, that logs what it is asked to draw. */
  static class Rows extends Band {
    /**
     * Row count reported through getHeight2.
     */
    int n;
    List<String> calls = new ArrayList<>();
    Rows(int n) { this.n = n; }
    public int getHeight2() { return n; }
    /**
     * Logs "first-last@y", e.g. "0-1@60", so tests can check which local rows a parent passed down
     * and at what y.
     */
    public void draw(Canvas c, int y, int f, int l) { calls.add(f + "-" + l + "@" + y); }
    /**
     * Every row is 10 high, so measuring rows 2..4 gives 30.
     */
    public int measureHeight(Canvas c, int y, int f, int l) { return (l - f + 1) * 10; }
  }

  @Test
  public void textBandDrawsWrappedTextInAFrame() {
    int lh = height(F12);
    TextBand b = new TextBand(20, 220, "Hola mundo");
    b.setFont(F12);
    // The frame adds 12 pixels to the single text line.
    assertEquals(lh + 12, b.measure(g, 10, 0, 0));
    b.paint(g, 10, 0, 0);
    assertTrue(dark(26, 11, 200, 10 + lh) > 20);
    // The column at x 20, from y 10 through 10+lh+3, is dark in all lh+4 pixels: the frame's left
    // edge.
    assertEquals(lh + 4, dark(20, 10, 20, 10 + lh + 3));       // left side of the frame
    // No ink from the frame's bottom, 10+lh+5, downward.
    assertEquals(0, dark(0, 10 + lh + 5, 599, 799));

    TextBand longText = new TextBand(0, 100, "uno dos tres cuatro cinco seis siete ocho nueve diez");
    longText.setFont(F12);
    int h = longText.measure(g, 0, 0, 0);
    assertTrue(h >= 3 * lh + 12);
    // The wrapped height stays the 12-pixel frame plus whole lines: with lh 15 and four lines it
    // is 72, and 72−12 divides by 15.
    assertEquals(0, (h - 12) % lh);
    longText.setMinHeight(300);
    // A minimum height larger than the measured one replaces it.
    assertEquals(300, longText.measure(g, 0, 0, 0));
  }

  @Test
  public void headerBlockDrawsCenteredTitleAndBody() {
    Font bold = new Font("Dialog", Font.BOLD, 14);
    HeaderBlock hb = new HeaderBlock(20, 300);
    hb.setTitleFont(bold);
    hb.setBodyFont(F12);
    hb.setTitle("Factura");
    hb.setUnderline(true, Util.ALIGN_CENTER);
    hb.addLine("Linea uno");
    hb.addLine("Linea dos");
    // Title line, two body lines and 6 extra pixels.
    assertEquals(height(bold) + 2 * height(F12) + 6, hb.measure(g, 0, 0, 0));
    hb.paint(g, 0, 0, 0);
    int th = height(bold);
    assertEquals(0, dark(20, 0, 100, th));               // title centred: nothing at the left
    assertTrue(dark(120, 0, 200, th) > 20);
    assertTrue(dark(20, th + 1, 100, th + 2 * height(F12)) > 20); // body at the left
    // The centred underline leaves one Rectangle record, covering x 160 just above the title's
    // bottom but not x 30.
    assertEquals(1, hb.records.size());
    Rectangle r = (Rectangle) hb.records.get(0);
    assertTrue(r.contains(160, th - 2));
    assertFalse(r.contains(30, th - 2));

    HeaderBlock only = new HeaderBlock(20, 300);
    only.setTitleFont(bold);
    only.setTitle("Solo");
    // With no body lines the measure is twice the title height.
    assertEquals(2 * th, only.measure(g, 0, 0, 0));
  }

  /**
   * Builds a 12-point word; its position, type, link and underline keep Word's defaults.
   */
  static Word word(String text, int align) {
    Word w = new Word();
    w.text = text;
    w.font = F12;
    w.align = align;
    return w;
  }

  @Test
  public void textBlockWrapsBreaksAndSplitsPages() {
    TextBlock tb = new TextBlock(0, 400);
    Vector words = new Vector();
    // A trailing "//" forces a break: row 0 holds "uno" with the marker stripped.
    words.add(word("uno//", Util.ALIGN_LEFT));
    words.add(word("dos ", Util.ALIGN_LEFT));
    Word delimiter = word("", Util.ALIGN_LEFT);
    delimiter.type = 1;
    // type 1 makes this empty word a delimiter; it gets a row of its own, for which isBreak is
    // true.
    words.add(delimiter);
    words.add(word("tres", Util.ALIGN_LEFT));
    tb.layoutWords(words);
    assertEquals(4, tb.getHeight2());
    assertEquals("uno", ((Word) ((Line) tb.rows.get(0)).words.get(0)).text);
    assertEquals("dos ", ((Word) ((Line) tb.rows.get(1)).words.get(0)).text);
    assertTrue(((Line) tb.rows.get(2)).isBreak());

    // Splitting at the delimiter yields text, a SpacerBlock for the delimiter row, then text
    // again, and leaves tb's own four rows in place.
    Vector pages = tb.splitPages();
    assertEquals(3, pages.size());
    assertEquals(2, ((TextBlock) pages.get(0)).getHeight2());
    assertTrue(pages.get(1) instanceof SpacerBlock);
    assertEquals(1, ((TextBlock) pages.get(2)).getHeight2());
    assertEquals(4, tb.getHeight2());

    TextBlock after = new TextBlock(0, 120);
    Vector v = new Vector();
    v.add(word("xxxxxxxxxxxxxxxxx", Util.ALIGN_LEFT));
    v.add(delimiter);
    v.add(word("tres ", Util.ALIGN_LEFT));
    v.add(word("cuatro", Util.ALIGN_LEFT));
    after.layoutWords(v);
    // The long word fills row 0 and the delimiter takes row 1; row 2 then starts at the left edge
    // and holds both remaining words.
    assertEquals(2, ((Line) after.rows.get(2)).words.size());   // the row after a delimiter starts at left

    int lh = height(F12);
    // Rows 0..1 measure two lines plus (11+lh)/2: with lh 15 that is 30+13 = 43. setCompact cuts
    // the extra to (11+lh)/4, giving 36, and fixedHeight 3 replaces it, giving 33.
    assertEquals(2 * lh + (11 + lh) / 2, tb.measure(g, 0, 0, 1));
    tb.setCompact();
    assertEquals(2 * lh + (11 + lh) / 4, tb.measure(g, 0, 0, 1));
    tb.fixedHeight = 3;
    assertEquals(2 * lh + 3, tb.measure(g, 0, 0, 1));

    TextBlock wrapped = new TextBlock(0, 120);
    Vector many = new Vector();
    many.add(word("palabras que no caben en una sola fila del bloque", Util.ALIGN_LEFT));
    wrapped.layoutWords(many);
    assertTrue(wrapped.getHeight2() >= 3);
    // Painting every row must keep the ink within the 120-pixel width, and the third row must
    // carry ink.
    wrapped.paint(g, 0, 0, wrapped.getHeight2() - 1);
    assertEquals(0, dark(125, 0, 599, 799));
    assertTrue(dark(0, lh * 2, 120, lh * 3) > 10);
  }

  private int rightmostDark(int y0, int y1) {
    for (int x = 599; x >= 0; x--)
      if (dark(x, y0, x, y1) > 0) return x;
    return -1;
  }

  @Test
  public void justifiedRowsReachTheRightEdge() {
    // A single long word made of three-letter groups, so the 200-pixel block wraps it into several
    // rows.
    String text = "aaa bbb ccc ddd eee fff ggg hhh iii jjj kkk lll";
    int lh = height(F12);
    TextBlock left = new TextBlock(0, 200);
    Vector v1 = new Vector();
    v1.add(word(text, Util.ALIGN_LEFT));
    left.layoutWords(v1);
    left.paint(g, 0, 0, 0);
    // Where ink ends on the first row of the left-aligned block; this is the reference for the
    // justified block.
    int leftEnd = rightmostDark(2, lh);

    page();
    TextBlock just = new TextBlock(0, 200);
    Vector v2 = new Vector();
    v2.add(word(text, Util.ALIGN_JUSTIFY));
    // A second word, so the long justified word is not the last one.
    v2.add(word(" fin", Util.ALIGN_JUSTIFY));
    just.layoutWords(v2);
    // layoutWords rewrites the last word's alignment to left, so the paragraph's last row keeps
    // its natural width.
    assertEquals(Util.ALIGN_LEFT, ((Word) v2.get(1)).align);   // the last word is never justified
    just.paint(g, 0, 0, 0);
    int justEnd = rightmostDark(2, lh);
    assertTrue(leftEnd < 190);
    // The first row is justified: its ink reaches within 5 pixels of the 200-pixel edge, while the
    // left-aligned row stops before 190.
    assertTrue(justEnd >= 195);

    int last = just.getHeight2() - 1;
    page();
    // Painting only the last row, at y 0, shows that it is not stretched.
    just.paint(g, 0, last, last);
    assertTrue(rightmostDark(2, lh) < 190);   // the paragraph's last row is not stretched
  }

  @Test
  public void flowBlockFixedAndAutoModes() {
    Font small = new Font("Dialog", Font.PLAIN, 8);
    String shortText = "corto";
    FlowBlock fits = new FlowBlock(0, 200);
    fits.setFonts(F12, small);
    fits.setContent(new TextFlow(0, 200, shortText, 2));
    // In fixed mode a short text that fits is marked MODE_COMPLETE and measures one line of the
    // large font.
    fits.setMode(Band.MODE_FIXED);
    assertEquals(TextFlow.MODE_COMPLETE, fits.content.mode);
    assertEquals(height(F12), fits.measure(g, 0, 0, 0));

    String longText = "uno dos tres cuatro cinco seis siete ocho nueve diez once doce trece catorce";
    FlowBlock fb = new FlowBlock(0, 100);
    fb.setFonts(F12, small);
    fb.setContent(new TextFlow(0, 100, longText, 2));
    fb.setMode(Band.MODE_FIXED);
    // A text that does not fit in width 100 is marked MODE_PARTIAL. It measures two rows of the
    // small font, and after painting it leaves two records and no ink below those rows.
    assertEquals(TextFlow.MODE_PARTIAL, fb.content.mode);
    assertEquals(2, fb.getHeight2());
    assertEquals(2 * height(small), fb.measure(g, 0, 0, 1));
    // measureRange, which takes no Graphics, gives the same two small lines.
    assertEquals(2 * height(small), fb.measureRange(0, 0, 1));
    fb.paint(g, 0, 0, 1);
    assertEquals(2, fb.records.size());
    assertEquals(0, dark(0, 2 * height(small) + 3, 599, 799));

    fb.setMode(Band.MODE_AUTO_HEIGHT);
    // Auto height switches the flow to MODE_AUTO: every row is in the large font, and there are as
    // many rows as the text needs.
    assertEquals(TextFlow.MODE_AUTO, fb.content.mode);
    int rows = fb.getHeight2();
    assertTrue(rows > 2);
    assertEquals(rows * height(F12), fb.measure(g, 0, 0, rows - 1));

    fb.addRange(0, 500);
    // With range value 500 at key 0, measuring at y 100 returns 400, the distance from y to that
    // value.
    assertEquals(400, fb.measure(g, 100, 0, 1));
  }

  @Test
  public void stackedBandMapsRowsOntoItsChildren() {
    // Child a owns parent rows 0..2 and child b owns rows 3..6.
    Rows a = new Rows(3), b = new Rows(4);
    StackedBand s = new StackedBand(0, 100);
    s.addChild(a);
    s.addChild(b);
    assertEquals(7, s.getHeight2());
    // Rows 2..4 span three rows of 10; reversed bounds measure 0.
    assertEquals(30, s.measure(g, 0, 2, 4));
    assertEquals(70, s.measure(g, 0, 0, 6));
    assertEquals(0, s.measure(g, 0, 5, 4));
    // Row 2 goes to a at y 50. Rows 3..4 become b's local rows 0..1, placed at y 60, below a's
    // 10-pixel row.
    s.paint(g, 50, 2, 4);
    assertEquals(List.of("2-2@50"), a.calls);
    assertEquals(List.of("0-1@60"), b.calls);
    // Rows 4..6 lie entirely in b, so a is not called again and b draws its local rows 1..3 at the
    // given y.
    s.paint(g, 0, 4, 6);
    assertEquals(1, a.calls.size());
    assertEquals("1-3@0", b.calls.get(1));

    CompositeBand c = new CompositeBand(0, 200);
    c.addChild(new Rows(2));
    c.addChild(new ValueBand(35));
    // Each child of a composite is measured over its own full row range: Rows(2) gives 20 and the
    // value band 35, so 35. Adding Rows(5) raises it to 50, and that child is painted with rows
    // 0..4 at the composite's y.
    assertEquals(35, c.measure(g, 0, 0, 0));
    Rows side = new Rows(5);
    c.addChild(side);
    c.paint(g, 7, 0, 0);
    assertEquals(List.of("0-4@7"), side.calls);
    assertEquals(50, c.measure(g, 0, 0, 0));
  }

  @Test
  public void rangesAndCopies() {
    Band b = new Band();
    // Keys 5 and 8 carry 100 and 200, and findValue returns the value of the first key inside the
    // interval: 4..9 gives 100, 6..9 gives 200, and an interval holding no key gives -1.
    b.addRange(5, 100);
    b.addRange(8, 200);
    assertEquals(100, b.findValue(4, 9));
    assertEquals(200, b.findValue(6, 9));
    assertEquals(-1, b.findValue(10, 20));
    b.records.add(new Rectangle());
    // The copy gets its own ranges and its own records list, but the list holds the same Rectangle
    // objects.
    Band c = b.copy();
    c.addRange(12, 300);
    assertEquals(-1, b.findValue(10, 20));
    assertEquals(300, c.findValue(10, 20));
    assertNotSame(b.records, c.records);
    assertSame(b.records.get(0), c.records.get(0));

    ValueBand v = new ValueBand(25);
    assertEquals(25, v.measure(g, 0, 0, 0));
    v.paint(g, 0, 0, 0);
    new SpacerBlock(0, 100).paint(g, 0, 0, 0);
    assertEquals(0, new SpacerBlock(0, 100).measure(g, 0, 0, 0));
    // Value and spacer bands take up space but draw nothing.
    assertEquals(0, dark(0, 0, 599, 799));
  }

  @Test
  public void imageBandFitsAndCentresItsImage() {
    ImageBand ib = new ImageBand(0, 200);
    ib.addImage(black(100, 50));
    // The image height of 50 plus 3.
    assertEquals(53, ib.measure(g, 0, 0, 0));
    ib.paint(g, 10, 0, 0);
    assertEquals(100 * 50, dark(0, 0, 599, 799));
    // The image is pasted at 1:1, centred in the 200-wide band at x 50..149, starting 2 pixels
    // below the band's y of 10.
    assertEquals(100 * 50, dark(50, 12, 149, 61));

    ImageBand wide = new ImageBand(0, 200);
    wide.addImage(black(400, 100));
    // A 400-wide image is scaled down to fit the 200 width, giving 49 plus the same 3.
    assertEquals(49 + 3, wide.measure(g, 0, 0, 0));
    // An image band with no image still measures 1.
    assertEquals(1, new ImageBand(0, 200).measure(g, 0, 0, 0));   // no image yet
  }

  @Test
  public void signatureBlockDrawsLinesLabelsAndImage() {
    int fh = height(F12);
    SignatureBlockBand s = new SignatureBlockBand(0, 400);
    s.setFont(F12);
    SignatureEntry e1 = new SignatureEntry();
    e1.x = 20;
    e1.label = "Firma";
    e1.underlined = true;
    e1.image = black(60, 20);
    SignatureEntry e2 = new SignatureEntry();
    e2.x = 200;
    e2.lines.add("Juan");
    e2.lines.add("Gerente");
    s.addEntry(e1);
    s.addEntry(e2);
    // The height is the taller of the two entries' columns plus 41. The labelled entry's line lies
    // fh+11fh/3 below its top; the two-line entry's line lies at 7fh/3, with its two text lines
    // below it.
    assertEquals(Math.max(fh + 11 * fh / 3, 7 * fh / 3 + 2 * fh) + 41, s.measure(g, 0, 0, 0));
    s.paint(g, 0, 0, 0);
    // Both entries are laid out from y 30.
    int line1 = 30 + fh + 11 * fh / 3;
    // Each entry draws a 121-pixel horizontal line starting at its x.
    assertEquals(121, dark(20, line1, 140, line1));
    // The signature image sits just above the line at x 50..109, with its bottom 3 pixels above
    // the line.
    assertEquals(60 * 20, dark(50, line1 - 22, 109, line1 - 3));
    int line2 = 30 + 7 * fh / 3;
    assertEquals(121, dark(200, line2, 320, line2));
    // The second entry's text lines are drawn under its line.
    assertTrue(dark(200, line2 + 1, 320, line2 + 2 * fh) > 20);
  }

  @Test
  public void infoBlockBoxItemsAndEmpty() {
    InfoBlock box = new InfoBlock(10, 300);
    box.setFont(F12);
    box.setText("Acepto");
    // The box alone measures 14 + 9 = 23.
    assertEquals(14 + 9, box.measure(g, 0, 0, 0));
    box.paint(g, 0, 0, 0);
    // This is the 9×9 interior of the box, at x 13..21 and y 12..20; it holds 81 pixels when
    // filled.
    assertEquals(0, dark(13, 12, 21, 20));      // inside of the empty box
    // In this test, refresh is what fills the box.
    box.refresh();
    box.paint(g, 0, 0, 0);
    assertEquals(81, dark(13, 12, 21, 20));     // filled when selected
    assertTrue(dark(31, 9, 299, 23) > 20);      // text beside the box

    InfoBlock items = new InfoBlock(10, 300);
    items.setFont(F12);
    Vector pairs = new Vector();
    pairs.add(new StringPair("Ingles", "Alto"));
    pairs.add(new StringPair("Aleman", "Medio"));
    pairs.add(new StringPair("Frances", "Bajo"));
    items.setItems(pairs);
    // Three pairs measure 13+12+9 = 34; an info block with no content measures 0.
    assertEquals(13 + 12 + 9, items.measure(g, 0, 0, 0));
    assertEquals(0, new InfoBlock(0, 100).measure(g, 0, 0, 0));
  }

  /**
   * Checks one pixel per module along a row: module i must be dark exactly when the encoder marks
   * it.
   */
  private void assertBars(boolean[] modules, int x0, int y) {
    for (int i = 0; i < modules.length; i++)
      assertEquals("module " + i, modules[i], dark(x0 + i, y, x0 + i, y) == 1);
  }

  @Test
  public void barcodeBandDrawsEan13AndCode128Bars() {
    BarcodeBand ean = new BarcodeBand(20, 320);
    ean.setBarHeight(60);
    ean.configureBarcode(DocumentType.TYPE_13_DIGITS, "780123456789");
    ean.setDisplayMode("b");
    // With display mode "b" only bars are drawn, and measure equals the bar height.
    assertEquals(60, ean.measure(g, 20, 0, 0));
    ean.paint(g, 20, 0, 0);
    boolean[] modules = new EAN13Writer().encode("780123456789");
    // Each module is one pixel wide starting at x 20, checked at y 50, inside the bars.
    assertBars(modules, 20, 50);
    assertEquals(0, dark(0, 81, 599, 799));     // bars end at 20 + 5 + 55
    // No ink above y 25 either.
    assertEquals(0, dark(0, 0, 599, 24));

    page();
    BarcodeBand code = new BarcodeBand(20, 320);
    code.setBarHeight(40);
    // A foreign id is encoded as Code 128 rather than EAN-13.
    code.configureBarcode(DocumentType.TYPE_FOREIGN_ID, "E-1234567");
    code.setDisplayMode("b");
    code.paint(g, 100, 0, 0);
    // Painted at y 100, the Code 128 modules are checked at y 120.
    assertBars(new Code128Writer().encode("E-1234567"), 20, 120);

    page();
    BarcodeBand text = new BarcodeBand(20, 320);
    text.setBarHeight(60);
    text.configureBarcode(DocumentType.TYPE_13_DIGITS, "780123456789");
    // With an empty display mode the added text is drawn instead of bars.
    text.addText("780123456789", 0, 0, 0);
    text.setDisplayMode("");
    text.paint(g, 20, 0, 0);
    assertTrue(dark(30, 20, 310, 80) > 20);
    assertEquals(0, dark(20, 25, 22, 50));       // no guard bars
  }

  @Test
  public void textBlockLinksWordsOnAPdfPage() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Document doc = new Document(PageSize.A4);
    PdfWriter writer = PdfWriter.getInstance(doc, out);
    doc.open();
    TextBlock tb = new TextBlock(50, 400);
    Vector words = new Vector();
    words.add(word("Visite ", Util.ALIGN_LEFT));
    Word link = word("www.example.com", Util.ALIGN_LEFT);
    // Only linked words yield annotations, so two are expected.
    link.link = "www.example.com";
    link.underline = 1;
    words.add(link);
    Word secure = word(" y https://a.example", Util.ALIGN_LEFT);
    secure.link = "https://a.example";
    words.add(secure);
    tb.layoutWords(words);
    // PdfContext is static. Painting while content is set adds link annotations, and the finally
    // block clears content so later drawing does not go to this writer.
    PdfContext.content = writer.getDirectContent();
    PdfContext.pageHeight = PageSize.A4.getHeight();
    Graphics2D pg = PdfContext.content.createGraphics(PageSize.A4.getWidth(), PageSize.A4.getHeight());
    try {
      tb.paint(pg, 100, 0, tb.getHeight2() - 1);
    } finally {
      pg.dispose();
      PdfContext.content = null;
    }
    doc.close();

    PdfArray annots = new PdfReader(out.toByteArray()).getPageN(1).getAsArray(PdfName.ANNOTS);
    assertEquals(2, annots.size());
    PdfDictionary first = annots.getAsDict(0);
    assertEquals("http://www.example.com", first.getAsDict(PdfName.A).getAsString(PdfName.URI).toString());
    assertEquals("https://a.example", annots.getAsDict(1).getAsDict(PdfName.A).getAsString(PdfName.URI).toString());
    PdfArray rect = first.getAsArray(PdfName.RECT);
    int baseline = 100 + height(F12);
    assertTrue(rect.getAsNumber(0).floatValue() > 50);                  // after "Visite "
    // The rectangle's y is flipped into PDF coordinates: page height minus (baseline + 2).
    assertEquals(PageSize.A4.getHeight() - (baseline + 2), rect.getAsNumber(1).floatValue(), 0.01);
  }
}

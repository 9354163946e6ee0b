/*
 * Ejemplo: una página con un encabezado, un bloque de texto con un enlace, un código de barras y
 * una firma, escrita en ejemplo.png y en ejemplo.pdf (donde el enlace se puede pulsar).
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import reutil.Band;
import reutil.BarcodeBand;
import reutil.DocumentType;
import reutil.HeaderBlock;
import reutil.PdfContext;
import reutil.SignatureBlockBand;
import reutil.SignatureEntry;
import reutil.TextBlock;
import reutil.Util;
import reutil.Word;

public class Ejemplo {

  /**
   * Page size in units shared by both outputs: pixels in the PNG and PDF points of 1/72 inch, so
   * the same drawing code fits both.
   */
  static final int WIDTH = 595, HEIGHT = 420;

  /**
   * Each word is plain Dialog 12 and justified; a non-empty link turns underline on (1), an empty
   * one leaves it off (0). The link must not be null, since its length is read.
   */
  static Word word(String text, String link) {
    Word w = new Word();
    w.text = text;
    w.font = new Font("Dialog", Font.PLAIN, 12);
    w.align = Util.ALIGN_JUSTIFY;
    w.link = link;
    w.underline = link.length() > 0 ? 1 : 0;
    return w;
  }

  /**
   * Every call builds new band objects, so the PNG pass and the PDF pass each lay out and paint
   * their own set.
   */
  static Vector bands() {
    HeaderBlock header = new HeaderBlock(40, 555);
    header.setTitleFont(new Font("Dialog", Font.BOLD, 18));
    header.setBodyFont(new Font("Dialog", Font.PLAIN, 12));
    header.setTitle("Comprobante de entrega");
    header.setUnderline(true, Util.ALIGN_CENTER);
    header.addLine("Cliente: Comercial Los Andes Ltda.   RUT 12.345.678-5");

    TextBlock text = new TextBlock(40, 555);
    Vector words = new Vector();
    words.add(word("Se deja constancia de la entrega de los productos detallados en la orden de compra, "
        + "en buen estado y dentro del plazo convenido. Puede revisar el estado del pedido en ", ""));
    // Only this word carries a link; when drawn into the PDF, TextBlock attaches it through
    // PdfContext.
    words.add(word("www.example.com", "www.example.com"));
    words.add(word(" con el número de documento indicado abajo.", ""));
    // The words are laid out here, before drawPage paints and measures this band.
    text.layoutWords(words);

    BarcodeBand barcode = new BarcodeBand(40, 300);
    barcode.setBarHeight(60);
    barcode.configureBarcode(DocumentType.TYPE_13_DIGITS, "780123456789");
    barcode.setDisplayMode("b");

    SignatureBlockBand signature = new SignatureBlockBand(40, 555);
    signature.setFont(new Font("Dialog", Font.PLAIN, 11));
    SignatureEntry e = new SignatureEntry();
    e.x = 400;
    e.label = "Recibí conforme";
    e.underlined = true;
    e.lines.add("Nombre y RUT");
    signature.addEntry(e);

    Vector v = new Vector();
    v.add(header);
    v.add(text);
    v.add(barcode);
    v.add(signature);
    return v;
  }

  static void drawPage(Graphics2D g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, WIDTH, HEIGHT);
    g.setColor(Color.BLACK);
    // Bands stack downward from y 30, each starting where the previous one's measured height ends.
    int y = 30;
    for (Object o : bands()) {
      Band b = (Band) o;
      // Paint and measure get the same y and row range, so the advance matches what was drawn.
      b.paint(g, y, 0, b.getHeight2() - 1);
      y += b.measure(g, y, 0, b.getHeight2() - 1);
    }
  }

  public static void main(String[] args) throws Exception {
    BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    // The PNG pass runs while PdfContext.content is still null, so no links are attached for it.
    drawPage(g);
    g.dispose();
    ImageIO.write(img, "png", new File("ejemplo.png"));

    // Zero margins keep the drawing's origin at the page corner, the same as in the PNG.
    Document doc = new Document(new Rectangle(WIDTH, HEIGHT), 0, 0, 0, 0);
    PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream("ejemplo.pdf"));
    doc.open();
    // Must be set before drawPage so TextBlock can add link areas, with pageHeight used to flip y
    // to PDF coordinates.
    PdfContext.content = writer.getDirectContent();
    PdfContext.pageHeight = HEIGHT;
    Graphics2D pg = PdfContext.content.createGraphics(WIDTH, HEIGHT);
    drawPage(pg);
    pg.dispose();
    // Cleared so later drawing is not taken as PDF output.
    PdfContext.content = null;
    doc.close();
    System.out.println("ejemplo.png y ejemplo.pdf escritos");
  }
}

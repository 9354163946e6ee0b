/*
 * Shows, prints and saves as PDF one image on a page of a given paper size, with its top-left
 * corner at an offset in millimetres. The panel is placed in the preview panel it is given and
 * paints the page white, scaled to fit, with the image on it. Page units are 1/72 inch, the unit
 * of Java 2D printing and of PDF, so one image pixel is one unit.
 */
package reutil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.JPanel;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

public class ImagePrinter extends JPanel implements Printable {

  private JDialog owner;
  private BufferedImage image;
  private PageDimensions page = new PageDimensions();
  private int offsetX = 0, offsetY = 0;

  public ImagePrinter(JDialog owner, JPanel preview) {
    this.owner = owner;
    setBackground(Color.GRAY);
    preview.add(this);
    preview.revalidate();
  }

  public void setImage(BufferedImage image, PageDimensions page) {
    this.image = image;
    this.page = page;
  }

  public void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  // Dibuja la hoja en coordenadas de página (1/72 pulgada).
  private void drawPage(Graphics g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, PageDimensions.toPixels(page.width), PageDimensions.toPixels(page.height));
    if (image != null)
      g.drawImage(image, PageDimensions.toPixels(offsetX), PageDimensions.toPixels(offsetY), null);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    int w = PageDimensions.toPixels(page.width), h = PageDimensions.toPixels(page.height);
    if (w <= 0 || h <= 0) return;
    double scale = Math.min((getWidth() - 10) / (double)w, (getHeight() - 10) / (double)h);
    Graphics2D g2 = (Graphics2D)g.create();
    g2.translate(5, 5);
    g2.scale(scale, scale);
    g2.clipRect(0, 0, w, h);
    drawPage(g2);
    g2.dispose();
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) {
    if (pageIndex > 0) return NO_SUCH_PAGE;
    drawPage(g);
    return PAGE_EXISTS;
  }

  // Imprime con el tamaño de hoja indicado; false si se cancela o falla.
  public boolean print() {
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat pf = job.defaultPage();
    Paper paper = new Paper();
    int w = PageDimensions.toPixels(page.width), h = PageDimensions.toPixels(page.height);
    paper.setSize(w, h);
    paper.setImageableArea(0, 0, w, h);
    pf.setPaper(paper);
    job.setPrintable(this, pf);
    try {
      if (!job.printDialog()) return false;
      job.print();
      return true;
    } catch (Exception e) {
      UtilI.showError(owner, e);
      return false;
    }
  }

  // Una página del tamaño de la hoja con la imagen en su posición; sin imagen, en blanco.
  public void savePdf(String path) throws Exception {
    int w = PageDimensions.toPixels(page.width), h = PageDimensions.toPixels(page.height);
    Document doc = new Document(new com.lowagie.text.Rectangle(w, h), 0, 0, 0, 0);
    PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(path));
    doc.open();
    if (image != null) {
      Image img = Image.getInstance(image, null);
      img.scaleAbsolute(image.getWidth(), image.getHeight());
      img.setAbsolutePosition(PageDimensions.toPixels(offsetX), h - PageDimensions.toPixels(offsetY) - image.getHeight());
      doc.add(img);
    } else {
      writer.setPageEmpty(false);
    }
    doc.close();
  }
}

/*
 * Draws signature entries, each at its own x from a shared top 30 pixels below sy: an optional
 * label, a signature line columnWidth wide, extra text lines beneath, and an optional image fitted
 * above the line. measureHeight repeats draw's vertical arithmetic for each entry and returns the
 * tallest entry plus 11 and the 30-pixel top offset.
 */
package reutil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

public class SignatureBlockBand extends Band {

  // Ancho de la línea de firma.
  private final int columnWidth = 120;

  private Vector entries = new Vector();
  private Font font;
  private boolean compact = false;

  public SignatureBlockBand(int left, int right) {
    super();
    this.left = left;
    this.right = right;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void addEntry(SignatureEntry entry) {
    entries.add(entry);
  }

  public void draw(Canvas c, int sy, int first, int last) {
    sy += 30;
    c.setFont(font);

    int fontHeight = UtilI.fontHeight(font);

    for (int k = 0; k < entries.size(); k++) {
      int lineY = -1;

      SignatureEntry e = (SignatureEntry)entries.get(k);

      int y = sy;

      if (e.label.length() != 0) {
        if (e.underlined) {
          c.drawText(e.label, e.x, y = y + fontHeight);
          // The line sits 11/3 font heights below the label; with fontHeight 12 that is 44 pixels.
          lineY = y = y + 11 * fontHeight / 3;
          c.drawLine(e.x, y, e.x + columnWidth, y);
        } else {
          c.drawText(e.label, e.x, y = y + fontHeight);
          // A non-underlined label draws no line, so lineY stays -1 and no image is placed for
          // this entry.
          y += fontHeight;
        }
      } else {
        if (e.underlined) {
          lineY = y = y + 11 * fontHeight / 3;
          c.drawLine(e.x, y, e.x + columnWidth, y);
        } else {
          lineY = y = y + 7 * fontHeight / 3;
          c.drawLine(e.x, y, e.x + columnWidth, y);
        }
      }

      for (int i = 0; i < e.lines.size(); i++) {
        String s = (String)e.lines.get(i);
        y = y + fontHeight;
        c.drawText(s, e.x, y);
      }

      // An image needs a line to anchor to; it is fitted into 120 by 36 and placed so its bottom
      // sits 2 pixels above the line.
      if (e.image != null && lineY != -1) {
        // La imagen se centra sobre la línea de firma.
        int width = columnWidth;
        int height = 36;
        Dimension fit = Util.fitSize(e.image, width, height);
        c.drawImage(e.image, e.x + width / 2 - fit.width / 2, lineY - 2 - fit.height, fit.width, fit.height);
      }
    }
  }

  public int measureHeight(Canvas c, int sy, int first, int last) {
    int h = 0;

    int fh = UtilI.fontHeight(font);

    for (int k = 0; k < entries.size(); k++) {
      SignatureEntry e = (SignatureEntry)entries.get(k);

      int linesTop = 0;

      if (e.label.length() != 0) {
        if (e.underlined) {
          // Each case mirrors the offsets used in draw; with fh 12, an underlined label gives 12 +
          // 44 = 56 before the extra lines.
          linesTop = fh + 11 * fh / 3;
        } else {
          linesTop = 2 * fh;
        }
      } else {
        if (e.underlined) {
          linesTop = 11 * fh / 3;
        } else {
          linesTop = 7 * fh / 3;
        }
      }

      int entryHeight = linesTop + e.lines.size() * fh;

      if (entryHeight > h) h = entryHeight;
    }

    return h + 11 + 30;
  }

}

/*
 * A band that wraps its text to the band width minus 10, draws it line by line inset 5 pixels,
 * optionally bolding and underlining the first line, and frames it with a rectangle; measureHeight
 * reports the wrapped height plus padding, never less than minHeight.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class TextBand extends Band {

  public String text = "";
  public int minHeight = 0;

  private Font font;
  private boolean boldFirstLine = false;

  private int mode = 0;

  public TextBand(int x0, int x1, String text) {
    super();
    left = x0;
    right = x1;
    this.text = text;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setBoldFirstLine(boolean bold) {
    this.boldFirstLine = bold;
  }

  public void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public void draw(Canvas c, int sy, int first, int last) {

    int y = sy;

    c.setFont(font);
    int lineHeight = UtilI.fontHeight(c, font);

    Vector lines = UtilI.wrapText(text, c, font, right - left - 10, null);

    for (int k = 0; k < lines.size(); k++) {
      String s = (String)lines.get(k);
      // y advances before each line is drawn, so the first line sits one lineHeight below sy.
      y += lineHeight;

      if (k == 0 && boldFirstLine) {
        c.setFont(new Font(font.getFamily(), Font.BOLD, font.getSize()));
        c.drawText(s, left + 5, y);

        int w0 = UtilI.textWidth(s, c);
        c.drawLine(left + 5, y + 2, left + 5 + w0, y + 2);

        // The plain font is restored so that the remaining lines are not drawn in bold.
        c.setFont(font);
      } else {
        c.drawText(s, left + 5, y);
      }
    }

    // The frame is drawn in mode 0, and in auto-height mode only when wrapping yields lines; other
    // modes draw no frame.
    if (mode == 0 || (mode == Band.MODE_AUTO_HEIGHT && lines.size() > 0)) {
      if (minHeight - 9 > (y + 3 - sy)) {
        c.drawRect(left, sy, right - left, minHeight - 9);
      } else {
        c.drawRect(left, sy, right - left, y + 3 - sy);
      }
    }
  }

  public int measureHeight (Canvas c, int sy, int first, int last) {

    int offsetH = 0;
    int lineHeight = UtilI.fontHeight(c, font);

    Vector lines = UtilI.wrapText(text, c, font, right - left - 10, null);
    for (int k = 0; k < lines.size(); k++) {
      offsetH += lineHeight;
    }

    // Three lines of height 14 give 42 + 12 = 54, which is returned unless minHeight is larger.
    offsetH += 3 + 9;
    if (offsetH >= minHeight) return offsetH;
    return minHeight;
  }

  public void setMode (int mode) {
    this.mode = mode;
  }

}

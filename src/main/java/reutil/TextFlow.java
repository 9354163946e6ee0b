/*
 * A text wrapped into rows between left and right, drawn by FlowBlock. The first font is the normal
 * one; the second is for text that does not fit in maxRows rows. In MODE_PARTIAL the rows are
 * wrapped in the second font and cut to maxRows; in MODE_COMPLETE and MODE_AUTO they are wrapped
 * in the first font, all of them. draw leaves one Rectangle per drawn row in records.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class TextFlow {

  public static int MODE_COMPLETE = 1, MODE_PARTIAL = 2, MODE_AUTO = 3;

  public int mode = MODE_AUTO;
  public Vector records = new Vector();

  private int left, right, maxRows;
  private String text;
  private Font font = Util.DEFAULT_FONT, secondFont = Util.DEFAULT_FONT;

  public TextFlow(int left, int right, String text, int maxRows) {
    this.left = left;
    this.right = right;
    this.text = text;
    this.maxRows = maxRows;
  }

  public void setFont(Font f) {
    font = f;
  }

  public void setSecondFont(Font f) {
    secondFont = f;
  }

  public void updateFonts() {
    if (font.isBold()) font = Util.plainFont(font);
    if (secondFont.isBold()) secondFont = Util.plainFont(secondFont);
  }

  // El texto completo cabe en maxRows filas con la primera fuente.
  public boolean isComplete() {
    return UtilI.splitLines(text, font, right - left, null).size() <= maxRows;
  }

  private Font rowFont() {
    return (mode == MODE_PARTIAL) ? secondFont : font;
  }

  private Vector rows() {
    Vector v = UtilI.splitLines(text, rowFont(), right - left, null);
    if (mode == MODE_PARTIAL) v.setSize(Math.min(v.size(), maxRows));
    return v;
  }

  public int getRowCount() {
    return rows().size();
  }

  public int draw(Canvas g, int y, int start, int from, int to) {
    records = new Vector();
    Vector v = rows();
    Font f = rowFont();
    g.setFont(f);
    int fs = UtilI.lineHeight(f);
    int y2 = y;
    for (int n = from; n <= to; n++) {
      y2 += fs;
      g.drawString((String)v.get(n), left, y2);
      records.add(new Rectangle(left, y2 - fs, right, y2 + 2));
    }
    if (start >= 0) return start - y;
    return y2 - y;
  }

  public int measureHeight(Canvas g, int from, int to) {
    return measureRange(from, to);
  }

  public int measureRange(int from, int to) {
    return (to - from + 1) * UtilI.lineHeight(rowFont());
  }
}

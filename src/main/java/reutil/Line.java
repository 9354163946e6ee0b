/*
 * One row of a TextBlock: its words, and an alignment that, when not set, is the last word's, so
 * the row that ends a paragraph takes the left alignment of the paragraph's last word.
 */
package reutil;

import java.util.Vector;

public class Line {
  public Vector words = new Vector();
  private int align = -1;

  public void addWord(Word w) {
    words.add(w);
  }

  public void setAlign(int align) {
    this.align = align;
  }

  public int getAlign() {
    if (align != -1 || words.size() == 0) return align;
    return ((Word)words.lastElement()).align;
  }

  // Alto de la palabra de fuente más alta.
  public int getHeight(Canvas c) {
    int h = 0;
    for (int n = 0; n < words.size(); n++) {
      h = Math.max(h, UtilI.fontHeight(c, ((Word)words.get(n)).getFont()));
    }
    return h;
  }

  public int getWidth(Canvas c) {
    int w = 0;
    for (int n = 0; n < words.size(); n++) {
      Word word = (Word)words.get(n);
      w += UtilI.textWidth(word.text, c, word.getFont());
    }
    return w;
  }

  // Una fila de quiebre contiene un delimitador horizontal.
  public boolean isBreak() {
    for (int n = 0; n < words.size(); n++) {
      if (((Word)words.get(n)).type == 1) return true;
    }
    return false;
  }
}

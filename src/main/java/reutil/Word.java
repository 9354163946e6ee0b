/*
 * A piece of text of a TextBlock with its font, alignment, link and underline. type 1 marks a
 * horizontal delimiter, underline 1 an underlined word.
 */
package reutil;

import java.awt.Font;

public class Word implements Cloneable {
  public String text = "";
  public Font font = Util.DEFAULT_FONT;
  public String fontName = null;
  public int x = 0, y = 0;
  public int align = Util.ALIGN_LEFT;
  public int type = 0;
  public String link = "";
  public int underline = 0;

  // La fuente, con el nombre fontName si está indicado.
  public Font getFont() {
    if (fontName == null || fontName.length() == 0) return font;
    return new Font(fontName, font.getStyle(), font.getSize());
  }

  public Word copy() {
    try {
      return (Word)clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}

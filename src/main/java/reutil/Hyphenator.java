/*
 * Font settings of a Canvas (the font a null setFont takes: plain Tahoma 10 by default). Handed to
 * UtilI.wrapWord, it makes a word cut inside end in a hyphen.
 */
package reutil;

import java.awt.Font;

public class Hyphenator {
  public int fontStyle = Font.PLAIN;
  public String fontName = "Tahoma";
  public int fontSize = 10;
}

/*
 * Wraps the Graphics a band draws on. setFont with a null font takes the font of the Hyphenator
 * given to the constructor; every other call draws straight onto graphics.
 */
package reutil;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class Canvas {

  public Graphics graphics;
  public boolean printMode = false;

  private Hyphenator hyphenator;

  public Canvas(Hyphenator h) {
    hyphenator = h;
  }

  public void setFont(Font f) {
    if (f == null) f = new Font(hyphenator.fontName, hyphenator.fontStyle, hyphenator.fontSize);
    graphics.setFont(f);
  }

  public void drawString(String s, int x, int y) {
    graphics.drawString(s, x, y);
  }

  public void drawText(String s, int x, int y) {
    drawString(s, x, y);
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1, y1, x2, y2);
  }

  public void drawRect(int x, int y, int w, int h) {
    graphics.drawRect(x, y, w, h);
  }

  public void fillRect(int x, int y, int w, int h) {
    graphics.fillRect(x, y, w, h);
  }

  public void drawImage(Image img, int x, int y) {
    graphics.drawImage(img, x, y, null);
  }

  public void drawImage(Image img, int x, int y, int w, int h) {
    graphics.drawImage(img, x, y, w, h, null);
  }

  public void drawScaledImage(Image img, int x, int y, int w, int h) {
    drawImage(img, x, y, w, h);
  }
}

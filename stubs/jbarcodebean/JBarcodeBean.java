/*
 * Stand-in for JBarcodeBean, which no registry serves: a Swing component that draws a one-row
 * barcode. The code type (one of Ean13, Ean8, Code39, Code128) turns the code into modules; each
 * dark module is drawn as a bar narrowestBarWidth wide and barcodeHeight high over the background,
 * with the code written below when showText is on. A code the type can't encode draws no bars.
 */
package jbarcodebean;

import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class JBarcodeBean extends JComponent {

  private OneDimensionalCodeWriter codeType;
  private String code = "";
  private boolean showText = true;
  private int barcodeHeight = 40;
  private int narrowestBarWidth = 1;

  public void setCodeType(OneDimensionalCodeWriter codeType) {
    this.codeType = codeType;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setShowText(boolean showText) {
    this.showText = showText;
  }

  public void setBarcodeHeight(int barcodeHeight) {
    this.barcodeHeight = barcodeHeight;
  }

  public void setNarrowestBarWidth(int narrowestBarWidth) {
    this.narrowestBarWidth = narrowestBarWidth;
  }

  @Override
  protected void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    if (codeType == null) return;
    boolean[] modules;
    try {
      modules = codeType.encode(code);
    } catch (IllegalArgumentException e) {
      modules = new boolean[0]; // a code its type can't encode draws no bars
    }
    g.setColor(Color.BLACK);
    for (int i = 0; i < modules.length; i++) {
      if (modules[i]) g.fillRect(i * narrowestBarWidth, 0, narrowestBarWidth, barcodeHeight);
    }
    if (showText) g.drawString(code, 0, barcodeHeight + g.getFontMetrics().getAscent());
  }
}

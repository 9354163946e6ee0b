/*
 * A band that lays its children side by side over the same vertical span: refresh and setMode are
 * passed to each child in turn, and the composite's height is that of its tallest child.
 */
package reutil;

import java.util.Vector;

public class CompositeBand extends Band {

  private Vector children = new Vector();

  public CompositeBand(int x0, int x1) {
    super();
    left = x0;
    right = x1;
  }

  public void refresh() {
    for (int c = 0; c < children.size(); c++) {
      Band b = (Band)children.get(c);    
      b.refresh();
    }
  }

  public void addChild(Band band) {
    children.add(band);
  }

  public void draw(Canvas c, int sy, int first, int last) {
    for (int i = 0; i < children.size(); i++) {
      Band band = (Band)children.get(i);
      // Each child draws its full row range at the same sy, ignoring first and last, so children
      // are separated only by their own left and right.
      band.draw(c, sy, 0, band.getHeight2() - 1);
    }
  }

  // La altura es la de la hija más alta.
  public int measureHeight (Canvas c, int sy, int first, int last) {
    int mayor = 0;

    for (int i = 0; i < children.size(); i++) {
      Band b = (Band)children.get(i);
      int altoSegmento = b.measureHeight(c, 0, 0, b.getHeight2() - 1);
      if (altoSegmento >= mayor) {
        mayor = altoSegmento;
      }
    }
    return mayor;
  }

  public void setMode (int mode) {
    for (int i = 0; i < children.size(); i++) {
      Band b = (Band)children.get(i);
      b.setMode(mode);
    }
  }
}

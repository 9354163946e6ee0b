/*
 * Base class of the report bands: it holds the horizontal extent left..right, and subclasses
 * override draw, measureHeight, getHeight2, setMode and refresh. paint and measure wrap an AWT
 * Graphics in a print-mode Canvas before delegating, and the first..last row ranges passed around
 * count in the units reported by getHeight2, which is 1 by default.
 */
package reutil;

import java.awt.Graphics;
import java.util.Vector;

public class Band implements Cloneable {

  public static int MODE_FIXED = 1;
  public static int MODE_AUTO_HEIGHT = 2;

  private boolean visible = false;
  private boolean canSplit = false;

  private Vector ranges = new Vector();
  public Vector records = new Vector();

  public boolean keepTogether = false;
  public boolean pinned = false;

  public int left = 0, right = 0;

  private Hyphenator hyphenator = new Hyphenator();

  public Band() {
    super();
  }

  public void setRange(int x0, int x1) {
    left = x0;
    right = x1;
  }

  public int getHeight2() {
    return 1;
  }

  public void paint (Graphics g, int y, int start, int end) {
    Canvas c = new Canvas(hyphenator);
    c.graphics = g;
    c.printMode = true;
    draw(c, y, start, end);
  }

  public int measure (Graphics g, int y, int start, int end) {
    Canvas c = new Canvas(hyphenator);
    c.graphics = g;
    c.printMode = true;
    return measureHeight(c, y, start, end);
  }

  public void draw(Canvas c, int sy, int first, int last) {
  }

  public int measureHeight (Canvas c, int sy, int first, int last) {
    return 1;
  }

  public int measureFullHeight(Canvas c) {
    // Measures every row, 0 through getHeight2() - 1, starting at position 0.
    return measureHeight(c, 0, 0, getHeight2() - 1);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setCanSplit(boolean split) {
    canSplit = split;
  }

  public void setKeepTogether(boolean keepTogether) {
    this.keepTogether = keepTogether;
  }

  public void addRange(int key0, int key1) {
    ranges.add(new Range(key0, key1));
  }

  public int findValue(int key0, int key1) {
    // Returns the value of the first range, in insertion order, whose key lies within key0..key1
    // inclusive, or -1 when none does.
    for (Range r : (Vector<Range>)ranges) {
      if (r.key >= key0 && r.key <= key1) return r.value;
    }
    return -1;
  }

  public void setMode(int mode) {
  }

  public void refresh() {
  }

  public Band copy() {
    try {
      return (Band)this.clone();
    } catch (Exception ex) {
      // Si la copia falla, se devuelve null.
    }
    // Any clone failure yields null, so callers must check the result.
    return null;
  }
  
  public Object clone() throws CloneNotSupportedException {
    Band b = (Band)super.clone();
    
    // The ranges vector gets copies of each Range, while records gets a new vector holding the
    // same Rectangle objects.
    b.ranges = new Vector();
    for (Range e : (Vector<Range>)ranges) {
      b.ranges.add(e.copy());
    }
    
    b.records = new Vector();
    for (Rectangle e : (Vector<Rectangle>)records) {
      b.records.add(e);
    }
    
    return b;
  }
  
}

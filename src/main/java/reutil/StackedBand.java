/*
 * A band that stacks its children vertically and treats their row counts from getHeight2 as one
 * continuous range, so a caller can draw or measure only rows first..last of the stack. For each
 * child, draw and measureHeight both map the global range onto that child's local rows, skip
 * children lying outside it, and advance by the child's measured height; draw also gathers the
 * children's records.
 */
package reutil;

import java.util.Vector;

public class StackedBand extends Band {

  private Vector children = new Vector();

  public StackedBand() {
  }

  public StackedBand(int x0, int x1) {
    super();
    left = x0;
    right = x1;
  }

  public void addChild(Band b) {
    children.add(b);
  }

  public void draw(Canvas c, int sy, int first, int last) {
    int offsetY = 0;
    int dy = sy;
    // records is replaced on every draw, so it holds only rectangles from the latest pass.
    records = new Vector();
    for (int k = 0; k < children.size(); k++) {
      Band b = (Band)children.get(k);
      int a0 = offsetY;
      int a1 = offsetY + b.getHeight2() - 1;
      // Children of 3 and 4 rows occupy rows 0-2 and 3-6; first 2 and last 4 give the first child
      // f=2, l=2 and the second f=0, l=1.
      int f = -1, l = -1;
      if (first >= a0 && first <= a1) f = first - a0;
      if (last >= a0 && last <= a1) l = b.getHeight2() - 1 - (a1 - last);
      if (first < a0 && last > a1) {
        f = 0;
        l = b.getHeight2() - 1;
      }
      if (f >= 0 && l == -1) {
        l = b.getHeight2() - 1;
      } else if (l >= 0 && f == -1) {
        f = 0;
      }
      if (f != -1) {
        b.draw(c, dy, f, l);
        records.addAll(b.records);
        System.out.println(b.getClass().getCanonicalName() + " en " + dy);
        // The next child is placed below the pixel height just measured, not below its row count.
        dy += b.measureHeight(c, dy, f, l);
      }
      offsetY += b.getHeight2();
    }
  }

  public int measureHeight (Canvas c, int sy, int first, int last) {

    // An inverted range contributes zero height.
    if (first > last) return 0;
    int offsetY = 0;
    int offsetH = 0;

    for (int k = 0; k < children.size(); k++) {
      Band b = (Band)children.get(k);

      int a0 = offsetY;
      int a1 = offsetY + b.getHeight2() - 1;

      int f = -1, l = -1;
      if (first >= a0 && first <= a1) f = first - a0;
      if (last >= a0 && last <= a1) l = b.getHeight2() - 1 - (a1 - last);
      if (first < a0 && last > a1) {
        f = 0;
        l = b.getHeight2() - 1;
      }

      if (f >= 0 && l == -1) {
        l = b.getHeight2() - 1;
      } else if (l >= 0 && f == -1) {
        f = 0;
      }

      if (f != -1) {
        int h = b.measureHeight(c, -1, f, l);
        System.out.println(b.getClass().getCanonicalName() + ", posY=" + offsetH + ", alto=" + h + ", quedamos en " + (offsetH + h));
        offsetH += h;
      }

      offsetY += b.getHeight2();
    }

    return offsetH;
  }

  public void setMode(int mode) {
    for (int i = 0; i < children.size(); i++) {
      Band b = (Band)children.get(i);
      b.setMode(mode);
    }
  }

  public int getHeight2() {
    // The stack's row count is the sum of its children's rows.
    int h = 0;
    for (int k = 0; k < children.size(); k++) {
      Band b = (Band)children.get(k);
      h += b.getHeight2();
    }
    return h;
  }

}

/*
 * A single-row band that routes draw and measureHeight to drawValue and measureValue; by default
 * nothing is drawn, and the height is the one given to the int constructor, or zero otherwise.
 */
package reutil;

public class ValueBand extends Band {
  
  private int fixedHeight = 0;
  private Object value = null;
  
  public ValueBand() {
  }
  
  public ValueBand(Object value) {
    this.value = value;
  }
  
  public Object getValue () {
    return value;
  }
  
  public void reset () {
  }
  
  public ValueBand(int height) {
    fixedHeight = height;
  }
  
  public int getHeight2() {
    return 1;
  }
  
  public void draw (Canvas c, int sy, int first, int last) {
    drawValue(c, sy);
  }
  
  public void drawValue (Canvas c, int sy) {
  }
  
  public int measureHeight (Canvas c, int sy, int first, int last) {
    return measureValue(c, sy);
  }
  
  public int measureValue (Canvas c, int sy) {
    return fixedHeight;
  }
  
}

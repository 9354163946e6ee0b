/*
 * A paper size in millimetres; toPixels converts millimetres to Java 2D's print unit, 1/72 inch.
 */
package reutil;

public class PageDimensions {
  public int width, height;

  public static int toPixels(int mm) {
    return (int)Math.round(mm * 72 / 25.4);
  }
}

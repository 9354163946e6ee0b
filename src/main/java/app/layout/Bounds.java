/*
 * The constraint of ConstraintLayout: position and size of a component, where a width or height
 * of -1 means the component's preferred size.
 */
package app.layout;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class Bounds extends AbsoluteConstraints {

  public Bounds(int x, int y, int width, int height) {
    super(x, y, width, height);
  }
}

/*
 * The absolute layout under the name the dialogs use: each component is placed at the x, y and
 * size given by its Bounds.
 */
package app.layout;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ConstraintLayout extends AbsoluteLayout {
}

/*
 * A band that shows only its first added image, scaled to fit a box the band width minus 4 wide
 * and the full band width high, centered horizontally 2 pixels below sy; measureHeight returns
 * that fitted height plus 3.
 */
package reutil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class ImageBand extends Band {
  
  private Vector images = new Vector();
  private int margin = Util.DEFAULT_MARGIN;
  
  public ImageBand(int left0, int right0) {
    super();
    left = left0;
    right = right0;
  }
  
  public void addImage (BufferedImage img) {
    images.add(img);
  }
  
  public void draw (Canvas c, int sy, int first, int last) {
    
    sy += 2;
    
    // Without an added image there is nothing to draw.
    BufferedImage img = images.isEmpty() ? null : (BufferedImage)images.get(0);
    if (img == null) return;
    
    Dimension dim = Util.fitSize(img, right - left - 4, right - left);
    
    c.drawImage(img, (right + left - dim.width) / 2, sy, dim.width, dim.height);
  }
  
  public int measureHeight (Canvas c, int sy, int first, int last) {
    
    BufferedImage img = images.isEmpty() ? null : (BufferedImage)images.get(0);
    if (img != null)
      return Util.fitSize(img, right - left - 4, right - left).height + 3;
    
    return 1;
  }
  
}

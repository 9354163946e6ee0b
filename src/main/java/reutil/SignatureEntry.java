/*
 * One signature of a SignatureBlockBand: its x, an optional label and image, whether the label is
 * underlined, and the text lines written below the signature line.
 */
package reutil;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class SignatureEntry {
  public int x = 0;
  public String label = "";
  public boolean underlined = false;
  public Vector lines = new Vector();
  public BufferedImage image = null;
}

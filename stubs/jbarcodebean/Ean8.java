/*
 * Stand-in for the Ean8 code type of JBarcodeBean, which no registry serves: encode(String) gives
 * the modules of the code, with the EAN-8 encoding done by ZXing's EAN8Writer.
 */
package jbarcodebean;

import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

public class Ean8 extends OneDimensionalCodeWriter {

  @Override
  public boolean[] encode(String contents) {
    return new EAN8Writer().encode(contents);
  }
}

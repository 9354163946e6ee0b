/*
 * Stand-in for the Ean13 code type of JBarcodeBean, which no registry serves: encode(String) gives
 * the modules of the code, with the EAN-13 encoding done by ZXing's EAN13Writer.
 */
package jbarcodebean;

import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

public class Ean13 extends OneDimensionalCodeWriter {

  @Override
  public boolean[] encode(String contents) {
    return new EAN13Writer().encode(contents);
  }
}

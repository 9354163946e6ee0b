/*
 * Stand-in for the Code128 code type of JBarcodeBean, which no registry serves: encode(String) gives
 * the modules of the code, with the Code 128 encoding done by ZXing's Code128Writer.
 */
package jbarcodebean;

import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

public class Code128 extends OneDimensionalCodeWriter {

  @Override
  public boolean[] encode(String contents) {
    return new Code128Writer().encode(contents);
  }
}

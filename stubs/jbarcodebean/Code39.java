/*
 * Stand-in for the Code39 code type of JBarcodeBean, which no registry serves: encode(String) gives
 * the modules of the code, with the Code 39 encoding done by ZXing's Code39Writer.
 */
package jbarcodebean;

import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

public class Code39 extends OneDimensionalCodeWriter {

  @Override
  public boolean[] encode(String contents) {
    return new Code39Writer().encode(contents);
  }
}

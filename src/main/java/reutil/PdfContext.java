/*
 * The PDF page being written, set by whoever writes it: TextBlock attaches word links to content,
 * flipping y with pageHeight. A null content means no PDF output.
 */
package reutil;

import com.lowagie.text.pdf.PdfContentByte;

public class PdfContext {
  public static PdfContentByte content = null;
  public static float pageHeight = 0;
}

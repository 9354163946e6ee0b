/*
 * The pieces UtilI.wrapWord cuts a text into: lines, and per line whether it ends by a forced
 * break (lineEnds); endX is where the next word starts, link the word's link.
 */
package reutil;

import java.util.Vector;

public class WrapResult {
  public Vector lines = new Vector();
  public Vector lineEnds = new Vector();
  public int endX = 0;
  public String link = "";

  public int getLineCount() {
    return lines.size();
  }

  public void addLine(String s, boolean lineEnd) {
    lines.add(s);
    lineEnds.add(Boolean.valueOf(lineEnd));
  }
}

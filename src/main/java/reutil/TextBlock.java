/*
 * Lays a list of Word objects into Line rows between left and right, wrapping each word with
 * UtilI.wrapWord and carrying the x position from word to word so that words share rows. draw and
 * measureHeight work on inclusive ranges of rows, so layout or relayout must run before them. draw
 * aligns each row left, centred, right or justified, underlines words and, when PdfContext.content
 * is set, attaches a link action over each linked word. splitPages cuts the rows into separate
 * blocks at break rows, with a SpacerBlock between them.
 */
package reutil;

import com.lowagie.text.pdf.PdfAction;

import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

/*
 This is the presentation element for a block of words wrapped into aligned rows
*/

// the rows can be laid out again from the word list whenever needed
// words have an underline attribute, a link, and an alignment that may request full justification

public class TextBlock extends Band {

    /**
     * Words of the last layout; layout replaces it with the vector it is given, so relayout reruns
     * on those same words.
     */
    private Vector _words = new Vector();

    /**
     * Line objects built by layout; getHeight2 reports their count.
     */
    public Vector rows = new Vector();

    public int fixedHeight = -1;// extra space below the last row; -1 uses the default spacing

    /**
     * Set by setCompact; it halves the spacing measureHeight adds below the last row.
     */
    private boolean compact = false;

    public TextBlock(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public void addWord(Word w) {
        _words.add(w);
    }

    public Vector getWords() {
        return _words;
    }

    /**
     * Scanning from the end, only the first word that is or ends with "//" is touched: a bare "//"
     * word is removed, otherwise the slashes are cut, so ["a", "b//", "c"] becomes ["a", "b",
     * "c"].
     */
    public void trimTrailingBreak() {
        for (int n = _words.size() - 1; n >= 0; n--) {
            Word w = (Word) _words.get(n);
            if (w.text.equals("//")) {
                _words.removeElementAt(n);
                break;
            }
            if (w.text.endsWith("//")) {
                w.text = w.text.substring(0, w.text.length() - 2);
                break;
            }
        }
    }

    public void relayout() {
        layout(_words, null);
    }

    public void layoutWords(Vector words) {
        layout(words, null);
    }

    public void layout(Vector words, Hyphenator h) {
        _words = words;
        rows = new Vector();
        Line currRow = new Line();
        rows.add(currRow);
        // The x where the next word starts; it carries over between words, so a word continues on
        // the row where the previous one ended.
        int newx = left;

        for (int n = 0; n < words.size(); n++) {
            Word w = (Word) words.get(n);
            // the last word is never fully justified
            if (w.align == Util.ALIGN_JUSTIFY && n == words.size() - 1) {
                w.align = Util.ALIGN_LEFT;
            }
            if (w.type == 1) //horizontal delimiter
            {
                // A delimiter gets a row of its own, the row before it is forced left-aligned, and
                // the next word starts a row at left.
                currRow.setAlign(Util.ALIGN_LEFT);
                if (n > 0) { //for a delimiter in first position keep the row created at initialization
                    currRow = new Line();
                    rows.add(currRow);
                }

                currRow.addWord(w);
                currRow = new Line();
                rows.add(currRow);
                newx = left;
            }
            else {
                Font f = w.getFont();

                // wrapWord splits the text into pieces that fit from newx onward; a piece whose
                // lineEnds flag is true makes its row left-aligned instead of justified.
                WrapResult wr = UtilI.wrapWord(w.text, f, left, right, newx, h);
                wr.link = w.link;
                // a short single word split in two: retry with leading padding
                if (wr.getLineCount() == 2)
                    if (w.text.length() >= 1 && w.text.length() <= 22)
                        if (w.text.substring(1).indexOf(' ') == -1)
                            wr = UtilI.wrapWord("  " + w.text, f, left, right, newx, h);

                newx = wr.endX;

                // The extra empty line pushes the next word onto a new row; the empty word it
                // leaves is dropped by the clean-up loop below.
                if (w.text.endsWith("//")) {
                    wr.addLine("", true); //end the row if requested
                    newx = left;
                }

                // With no pieces the word is copied unchanged into the current row.
                if (wr.getLineCount() == 0)
                    currRow.addWord(w.copy());
                else if (wr.getLineCount() == 1) {
                    Word w2 = w.copy();
                    w2.text = (String) wr.lines.get(0);
                    currRow.addWord(w2);
                    if (w2.align == Util.ALIGN_JUSTIFY &&
                        ( (Boolean) wr.lineEnds.get(0)).booleanValue())
                        currRow.setAlign(Util.ALIGN_LEFT);
                }
                else {
                    Word w2 = w.copy();
                    w2.text = (String) wr.lines.get(0);
                    currRow.addWord(w2);
                    if (w2.align == Util.ALIGN_JUSTIFY &&
                        ( (Boolean) wr.lineEnds.get(0)).booleanValue())
                        currRow.setAlign(Util.ALIGN_LEFT);

                    // Each later piece opens a new row, which the next word then continues.
                    for (int n2 = 1; n2 < wr.getLineCount(); n2++) {
                        Word w3 = w.copy();
                        w3.text = (String) wr.lines.get(n2);
                        currRow = new Line();
                        rows.add(currRow);
                        currRow.addWord(w3);
                        if (w3.align == Util.ALIGN_JUSTIFY &&
                            ( (Boolean) wr.lineEnds.get(n2)).booleanValue())
                            currRow.setAlign(Util.ALIGN_LEFT);

                    }
                }

            }
        }
        // A trailing empty row, for example after a delimiter, is removed.
        if ( ( (Line) rows.lastElement()).words.size() == 0)
            rows.remove(rows.size() - 1);

        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            Line line = (Line) it.next();
            // A row starting with an empty word, as left by a forced break, loses that word when
            // other words follow.
            if (line.words.size() >= 2 && ( (Word) line.words.get(0)).text.length() == 0)
                line.words.remove(0);
        }
    }

    @Override
    public int getHeight2() {
        return rows.size();
    }

    @Override
    public void draw(Canvas g, int y, int from, int to) {
        int y2 = y;
        // from and to are inclusive row indices; y2 grows by each row's height before drawing, so
        // it is that row's baseline.
        for (int n = from; n <= to; n++) {
            Line l = (Line) rows.get(n);
            int fs = l.getHeight(g);
            int align = l.getAlign();

            y2 += fs;
            int cx = left;
            int diffx = 0;
            int blankWidth = 0;
            if (align == Util.ALIGN_JUSTIFY) //fully justified
            {
                int w2 = l.getWidth(g);
                // Spare width plus 8; below -6 it is raised by 6, and from -6 to -1 it becomes 0.
                // Example: right - left = 400 with a 390-wide row gives 18.
                diffx = right - left - w2 + 8;
                if (diffx < -6)
                    diffx += 6;
                else if (diffx >= -6 && diffx < 0)
                    diffx = 0;
                // splitAndTrim changes this row's own word list in place, splitting out blanks and
                // dropping edge blanks; blankWidth then holds the total width of the blank words.
                splitAndTrim(l.words);
                blankWidth = measureWords(g, l.words);
            }
            else if (align == Util.ALIGN_CENTER) //center
            {
                int w2 = l.getWidth(g);
                cx = (right + left - w2) / 2;
            }
            else if (align == Util.ALIGN_RIGHT) //align right
            {
                int w2 = l.getWidth(g);
                cx = (right - w2);
            }

            for (int n2 = 0; n2 < l.words.size(); n2++) {
                Word w = (Word) l.words.get(n2);
                Font f = w.getFont();

                g.setFont(f);
                g.drawString(w.text, cx, y2);
                int twidth = UtilI.textWidth(w.text, g, f);

                // spread the spare width over the blank words
                if (align == Util.ALIGN_JUSTIFY && blankWidth > 0 && w.text.trim().length() == 0) {
                    int twidth2 = twidth;
                    // Each blank word is widened in proportion, and the remaining spare and blank
                    // widths are reduced so the last blank takes whatever rounding left. Example:
                    // two 4-wide blanks, blankWidth 8, diffx 6: the first becomes 4 * 14 / 8 = 7,
                    // leaving diffx 3 and blankWidth 4; the second becomes 4 * 7 / 4 = 7.
                    twidth = twidth * (blankWidth + diffx) / blankWidth;
                    diffx -= twidth - twidth2;
                    blankWidth -= twidth2;
                }

                // The underline and the next x both use the stretched width.
                if (w.underline == 1)
                    g.drawLine(cx, y2 + 2, cx + twidth, y2 + 2);

                // PDF output: attach the word's link
                if (PdfContext.content != null)
                {
                    if (w.link.length() != 0) {
                        String u = w.link;
                        if (!u.toUpperCase().startsWith("HTTP:") && !u.toUpperCase().startsWith("HTTPS:")) // links without a scheme get http://
                            u = "http://" + u;

                        PdfAction action = new PdfAction(u);
                        // The link area is flipped into page coordinates using pageHeight,
                        // spanning the word's width and 10 units up from 2 below the baseline.
                        PdfContext.content.setAction(action, cx, PdfContext.pageHeight - (y2 + 2), cx + twidth, PdfContext.pageHeight - (y2 + 2) + 10);
                    }
                }

                cx += twidth;

            }
        }
    }

    @Override
    public int measureHeight(Canvas g, int y, int from, int to) {
        int found = findValue(from, to);
        if (found >= 0)
            return found - y;

        // Sums the heights of rows from..to, then adds fixedHeight or a gap based on the last row:
        // a 13-high last row adds (11 + 13) / 2 = 12, or 6 when compact.
        int y2 = 0;
        int lastLineHeight = 0;
        for (int n = from; n <= to; n++) {
            Line l = (Line) rows.get(n);
            int fs = l.getHeight(g);
            y2 += fs;
            lastLineHeight = fs;
        }

        if (fixedHeight != -1) return y2 + fixedHeight;
        else if (compact) {
            return y2 + (11 + lastLineHeight) / 4;
        }
        else {
            return y2 + (11 + lastLineHeight) / 2;
        }
    }

    public void setCompact() {
        compact = true;
    }

    public Vector splitPages() {
        // Rows go into copies of this block; each break row closes the current copy if it has rows
        // and adds a SpacerBlock. A break as the last row leaves no trailing block, and no rows at
        // all give an empty vector.
        Vector v = new Vector();
        TextBlock tr = (TextBlock) copy();
        tr.rows = new Vector();
        for (int n = 0; n < rows.size(); n++) {
            Line l = (Line) rows.get(n);
            if (l.isBreak()) {
                if (tr.rows.size() > 0)
                    v.add(tr);
                v.add(new SpacerBlock(left, right));
                tr = (TextBlock) copy();
                tr.rows = new Vector();
            }
            else {
                tr.rows.add(l);
                if (n == rows.size() - 1)
                    v.add(tr);
            }
        }

        return v;
    }

    public void splitAndTrim(Vector words) {
        for (int n = 0; n < words.size(); n++) {
            Word w = (Word) words.get(n);
            // A word is split at its first switch between space and non-space, and the remainder
            // inserted next is examined in turn, so "ab  cd" becomes "ab", "  ", "cd".
            if (w.text.length() > 1) {
                boolean firstSpace = w.text.charAt(0) == ' ';
                for (int n2 = 1; n2 < w.text.length(); n2++)
                    if (firstSpace != (w.text.charAt(n2) == ' ')) {
                        Word w2 = w.copy();
                        w.text = w.text.substring(0, n2);
                        w2.text = w2.text.substring(n2);
                        words.add(n + 1, w2);
                        break;
                    }
            }
        }
        // Blank words at either end are removed so they take no share of the spare width.
        while (words.size() > 0 && ( (Word) words.firstElement()).text.trim().length() == 0)
            words.remove(0);
        while (words.size() > 0 && ( (Word) words.lastElement()).text.trim().length() == 0)
            words.remove(words.size() - 1);
    }

    /**
     * Total width of the blank words only, which draw uses as the base for stretching.
     */
    public int measureWords(Canvas g, Vector words) {
        int total = 0;
        for (int n = 0; n < words.size(); n++) {
            Word w = (Word) words.get(n);
            if (w.text.trim().length() == 0)
                total += UtilI.textWidth(w.text, g, w.getFont());
        }
        return total;
    }

}

/*
 * Draws an optional title line followed by body lines, and reports the matching height. Body text
 * is wrapped into lines when addLine is called, using _bodyFont and the band width, so the body
 * font must be set before lines are added. draw leaves in records one rectangle, around the title
 * or, without a title, around the first body line.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

/*
 This is the presentation element for a title followed by wrapped lines of body text
*/

public class HeaderBlock extends Band {
    public String title = null;

    public Vector lines = new Vector();

    public boolean separated = false;
    private Font _titleFont;
    private Font _bodyFont;
    private boolean _underline = false;
    /**
     * _titleAlign only decides whether the title is centred; _bodyAlign sets the alignment of the
     * body lines.
     */
    private int _titleAlign = Util.ALIGN_LEFT;
    private int _bodyAlign = Util.ALIGN_LEFT;

    public HeaderBlock(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void refresh() {
        if (_titleFont != null && _titleFont.isBold())
            _titleFont = Util.plainFont(_titleFont);
        if (_bodyFont != null && _bodyFont.isBold())
            _bodyFont = Util.plainFont(_bodyFont);
    }

    public void setUnderline(boolean flag, int align) {
        _underline = flag;
        _titleAlign = align;
    }

    public void setTitleFont(Font f) {
        _titleFont = f;
    }

    public void setBodyAlign(int align) {
        _bodyAlign = align;
    }

    public void setBodyFont(Font f) {
        _bodyFont = f;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addLine(String line) {
        // Wrapped once here; a later font change does not rewrap the stored lines.
        lines.addAll(UtilI.splitLines(line, _bodyFont, right - left, null));
    }

    /**
     * Moves the first body line into the title, set in Util.boldFont of the body font; with no
     * lines nothing changes.
     */
    public void promoteFirstLine() {
        if (lines.size() > 0) {
            setTitle( (String) lines.get(0));
            lines.remove(0);
            setTitleFont(Util.boldFont(_bodyFont));
        }
    }

    @Override
    public void draw(Canvas g, int y, int from, int to) {
        int y2 = y;
        records = new Vector();

        if (title != null) {
            g.setFont(_titleFont);
            int fs = UtilI.lineHeight(_titleFont);

            // y2 grows by the line height before drawing, so each string is drawn on its baseline.
            y2 += fs;
            int width = UtilI.canvasTextWidth(title, g);
            int cx = left;

            if (_titleAlign == Util.ALIGN_CENTER)
                cx = (right + left) / 2 - width / 2;
            g.drawString(title, cx, y2);

            if (_underline)
                g.drawLine(cx, y2 + 2, cx + width, y2 + 2);

            // Rectangle from (cx - 2, y2 - fs) to (cx + width + 2, y2 + 2) around the title text.
            records.add(new Rectangle(cx - 2, y2 - fs, cx + width + 2, y2 + 2));
        }

        if (lines.size() > 0) {
            g.setFont(_bodyFont);
            int fs = UtilI.lineHeight(_bodyFont);

            for (int n = 0; n < lines.size(); n++) {
                String s = (String) lines.get(n);
                y2 += fs;
                if (_bodyAlign == Util.ALIGN_CENTER) {
                    int twidth = UtilI.canvasTextWidth(s, g);
                    g.drawString(s, (right + left) / 2 - twidth / 2, y2);
                }
                else if (_bodyAlign == Util.ALIGN_RIGHT) {
                    int twidth = UtilI.canvasTextWidth(s, g);
                    g.drawString(s, (right - twidth), y2);
                }
                else
                    g.drawString(s, left, y2);

                // Without a title the first body line is recorded across the full band width.
                if (n == 0 && title == null) {
                    records.add(new Rectangle(left, y2 - fs, right, y2 + 2));
                }
            }
        }
    }

    @Override
    public int measureHeight(Canvas g, int y, int from, int to) {
        int y2 = 0;

        if (title != null)
            y2 += UtilI.lineHeight(_titleFont);

        if (lines.size() != 0) {
            int fs = UtilI.lineHeight(_bodyFont);

            for (int n = 0; n < lines.size(); n++) {
                y2 += fs;
            }
        }
        // A title with no body lines counts its height twice; otherwise a 6-unit gap ends the
        // block. Example: a 16-high title with three 12-high lines gives 16 + 36 + 6 = 58, and the
        // title alone gives 32.
        if (title != null && lines.size() == 0)
            y2 += UtilI.lineHeight(_titleFont);
        else
            y2 += 6;

        return y2;
    }

}

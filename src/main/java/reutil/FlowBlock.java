/*
 * Adapts a TextFlow to the Band interface, pushing its two fonts into the flow and forwarding
 * drawing, measuring, row count and mode changes to it. setFonts must come before setContent,
 * because setContent only copies fonts already held.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class FlowBlock extends Band {

    public TextFlow content = null;
    private Font _secondFont , _font;

    public FlowBlock(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void refresh() {
        // Bold fonts are swapped for plain ones here, then the flow refreshes its own fonts.
        if (_secondFont != null && _secondFont.isBold())
            _secondFont = Util.plainFont(_secondFont);
        if (_font != null && _font.isBold())
            _font = Util.plainFont(_font);
        if (content != null)
            content.updateFonts();
    }

    public void setFonts(Font f, Font f2) {
        _font = f;
        _secondFont = f2;
    }

    public void setContent(TextFlow content) {
        if (_font != null)
            content.setFont(_font);
        if (_secondFont != null)
            content.setSecondFont(_secondFont);
        this.content = content;
    }

    @Override
    public int getHeight2() {
        return content.getRowCount();
    }

    @Override
    public void draw(Canvas g, int y, int from, int to) {
        // Rebuilt on each draw, so it ends up holding only what the flow recorded during this
        // call.
        records = new Vector();

        int start = findValue(from, to);
        content.draw(g, y, start, from, to);
        records.addAll(content.records);
    }

    @Override
    public int measureHeight(Canvas g, int y, int from, int to) {
        // A non-negative result from findValue takes precedence over measuring: the height is that
        // value minus y.
        int found = findValue(from, to);
        if (found >= 0)
            return found - y;

        return content.measureHeight(g, from, to);
    }

    public int measureRange(int y, int from, int to) {
        int found = findValue(from, to);
        if (found >= 0)
            return found - y;

        return content.measureRange(from, to);
    }

    @Override
    public void setMode(int mode) {
        // MODE_FIXED maps to COMPLETE or PARTIAL depending on whether the flow is complete,
        // MODE_AUTO_HEIGHT maps to AUTO, and any other mode leaves the flow's mode unchanged.
        if (mode == Band.MODE_FIXED)
            if (content.isComplete())
                content.mode = TextFlow.MODE_COMPLETE;
            else content.mode = TextFlow.MODE_PARTIAL;
        else if (mode == Band.MODE_AUTO_HEIGHT) {
            content.mode = TextFlow.MODE_AUTO;
        }
    }
}

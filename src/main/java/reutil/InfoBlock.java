/*
 * Draws a band with optional images stacked at the top, followed by either a checkbox-style line
 * of text or a two-column list of string pairs, and an optional icon. measureHeight repeats the
 * layout decisions of draw with the same width tests, so the height it reports matches what draw
 * paints. Both call layoutImages, which rebuilds _imagePositions from _images; draw reads those
 * positions right after its second call. setText and setItems switch the mode, and setMode or
 * refresh decide whether the text box is filled.
 */
package reutil;

import java.awt.Font;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class InfoBlock extends Band {

    /**
     * Public and set by setText or setItems; draw and measureHeight branch on it, and an empty
     * text or an empty list falls through to the icon-only branch.
     */
    public int mode = InfoBlock.MODE_ITEMS;
    public String text = "";

    private static final int MODE_TEXT = 1;
    private static final int MODE_ITEMS = 0;

    private Font _font;

    private BufferedImage[] _images;
    private BufferedImage _icon;

    /**
     * Holds StringPair entries; draw casts each element, so an element of another type fails only
     * when drawn.
     */
    private Vector _items = new Vector();

    private boolean _selected = false;

    /**
     * Top-left Point of each image, index-aligned with _images and ending at the first null image.
     */
    private Vector _imagePositions;

    public InfoBlock(int left, int right) {
        this.left = left;
        this.right = right;

    }

    @Override
    public void refresh() {
        // Replaces a bold font with its plain form and marks the block selected, so the next draw
        // fills the box.
        if (_font != null && _font.isBold())
            _font = Util.plainFont(_font);
        _selected = true;
    }

    public void setFont(Font f) {
        _font = f;
    }

    public void setText(String text) {
        mode = MODE_TEXT;
        this.text = text;
    }

    public void setItems(Vector items) {
        mode = MODE_ITEMS;
        _items = items;
    }

    public void setImages(BufferedImage[] images) {
        _images = images;

    }

    public void setIcon(BufferedImage img) {
        _icon = img;

    }

    @Override
    public void draw(Canvas g, int y, int from, int to) {
        // Fixed 9-unit top margin, matched by the 9 that measureHeight adds.
        y += 9;

        // The first call only measures the stack height, which does not depend on the anchor; the
        // second places the stack so its top lands at y and its bottom near y + yDiff.
        int yDiff = layoutImages(1000);
        layoutImages(y + yDiff);

        for (int i = 0; i < _imagePositions.size(); i++) {
            Point po = (Point) _imagePositions.get(i);
            g.drawImage(_images[i], po.x, po.y);
        }

        // Text and lists start below the image stack.
        y += yDiff;
        g.setFont(_font);
        if (mode == MODE_TEXT && text.length() != 0) {
            // Selected state fills the 14x14 box and the unselected state only outlines it; in
            // both cases the text starts 21 units right of left.
            if (_selected) {
                g.drawLine(left + 1, y, right, y);
                g.fillRect(left, y, 14, 14);
                g.drawString(text, left + 21, y + 12);
            } else {
                g.drawLine(left + 1, y, right, y);
                g.drawRect(left, y, 14, 14);
                g.drawString(text, left + 21, y + 12);
            }
            if (_icon != null) {
                int width = _icon.getWidth();
                int twidth = UtilI.textWidth(text, g, _font);
                // The icon sits at the right end of the text row when the space left after text,
                // box, icon and gaps exceeds Util.scale(20); otherwise it is centred below the
                // row, using the same test as measureHeight.
                if (right - left - (twidth + 20 + width + 1) > Util.scale(20)) {
                    g.drawImage(_icon, right - width - 1, y + 2);
                } else {
                    if (width < right - left - Util.scale(2))
                        g.drawImage(_icon, (right + left) / 2 - width / 2, y + 12 + 9);
                    else {
                        // An icon too wide for the band is scaled to width w2 with its aspect
                        // kept: a 200x100 icon with w2 = 148 gets h = 100 * 148 / 200 = 74.
                        int w2 = right - left - Util.scale(2);
                        int h = _icon.getHeight() * w2 / _icon.getWidth();
                        g.drawScaledImage(_icon, (right + left) / 2 - w2 / 2, y + 12 + 9, w2, h);

                    }
                }
            }
        } else if (mode == MODE_ITEMS && _items.size() != 0) {
            g.drawLine(left, y, right, y);
            y += 13;

            int y3 = y;

            int cols = 2;
            // Items fill column 0 first: with 5 items rows = 3, so column 0 holds items 0 to 2 and
            // column 1 items 3 to 4, the end index being clipped to the last item.
            int rows = (int) Math.ceil(_items.size() * 1.0 / cols);
            for (int col = 0; col < cols; col++) {
                int start = col * rows;
                int end = start + rows - 1;
                if (end > _items.size() - 1)
                    end = _items.size() - 1;

                int maxw = 0;
                int y2col = y3;
                for (int n = start; n <= end; n++) {
                    StringPair sp = (StringPair) _items.get(n);
                    g.drawString(sp.first, left + 9 + col * ((right - left - 25) / cols),
                            y2col);
                    int wwidth = UtilI.fontTextWidth(sp.first, _font);
                    if (wwidth > maxw)
                        maxw = wwidth;
                    y2col += 12;
                }
                // The second pass draws the values 10 units past the widest key of this column, so
                // the values of one column line up.
                y2col = y3;
                for (int n = start; n <= end; n++) {
                    g.drawString(((StringPair) _items.get(n)).second,
                            left + 9 + maxw + 10 + col * ((right - left - 25) / cols),
                            y2col);
                    y2col += 12;
                }

            }

            if (_icon != null) {
                int width = _icon.getWidth();
                // With 5 items the icon top is y3 - 11 + 6 * 12 / 2 + 6, that is 31 below the
                // first baseline.
                int iconY = y3 - 11 + (_items.size() + 1) * 12 / cols;

                if (width < right - left - Util.scale(2))
                    g.drawImage(_icon, (right + left) / 2 - width / 2, iconY + 6);
                else {
                    int w2 = right - left - Util.scale(2);
                    int h = _icon.getHeight() * w2 / _icon.getWidth();
                    g.drawScaledImage(_icon, (right + left) / 2 - w2 / 2, iconY + 6, w2, h);

                }
            }
        }
        else if (_icon != null) {
            // With no text and no items only the icon is drawn, centred 6 below the line position.
            int width = _icon.getWidth();
            if (width < right - left - Util.scale(2))
                g.drawImage(_icon, (right + left) / 2 - width / 2, y + 6);
            else {
                int w2 = right - left - Util.scale(2);
                int h = _icon.getHeight() * w2 / _icon.getWidth();
                g.drawScaledImage(_icon, (right + left) / 2 - w2 / 2, y + 6, w2, h);

            }
        }

    }

    @Override
    public int measureHeight(Canvas g, int y, int from, int to) {
        int height = 0;
        int yDiff = layoutImages(1000);

        height += yDiff;
        if (mode == MODE_TEXT && text.length() != 0) {
            // One 14-unit row for the box and its text.
            height += 14;

            if (this._icon != null) {
                int w = _icon.getWidth();
                int h = iconHeight();

                int twidth = UtilI.textWidth(text, g, _font);

                // Same width test as draw: an icon beside the text adds only the part of its
                // height beyond 10, an icon below adds its height as drawn plus 7.
                if (right - left - (twidth + 20 + w + 1) > Util.scale(20)) {
                    if (h > 10)
                        height += h - 10;
                }
                else
                    height += h + 7;
            }
        } else if (mode == MODE_ITEMS && _items.size() != 0) {
            height += 13;
            // Each further pair of items adds 12: 3 items give 13 + 12 * ((3 - 1) / 2) = 25.
            height += 12 * ((_items.size() - 1) / 2);
            if (this._icon != null)
                height += iconHeight() + 6;
        }
        else if (this._icon != null) {
            height += iconHeight() + 6;
        }

        // An empty block reports 0, leaving out even the 9-unit top margin.
        if (height == 0)
            return 0;
        return height + 9;
    }

    // the icon's height as draw paints it: one too wide for the band is scaled to its width
    private int iconHeight() {
        int w2 = right - left - Util.scale(2);
        if (_icon.getWidth() < w2)
            return _icon.getHeight();
        return _icon.getHeight() * w2 / _icon.getWidth();
    }

    // lays the images out in rows going upwards from yOffset; returns the height they take
    private int layoutImages(int yOffset) {
        // Rebuilt on every call, so only the positions of the last call remain.
        _imagePositions = new Vector();
        if (_images == null)
            return 0;
        int yGlobalOffset = yOffset;
        int maxHeight = 0;

        // The bottom row sits 5 above yOffset, and the first image starts 7 in from left.
        int rowBottom = yOffset - 5;
        int x = left + 7;
        for (int i = 0; i < _images.length; i++) {
            if (_images[i] == null ) break;

            int width = _images[i].getWidth();
            int height = _images[i].getHeight();


            // An image that would pass right - 7 opens a new row above, lifted by the tallest
            // image of the row below plus a 3-unit gap.
            if (x + width > right - 7) {
                rowBottom -= maxHeight + 3;
                x = left + 7;
                maxHeight = 0;
            }

            // Images are bottom-aligned on their row; yGlobalOffset keeps the highest top seen.
            int y = rowBottom - _images[i].getHeight();
            if (y < yGlobalOffset) {
                yGlobalOffset = y;
            }

            _imagePositions.add(new Point(x, y));

            x += _images[i].getWidth() + 3;
            if (height > maxHeight) {
                maxHeight = height;
            }
        }


        // Example: a single image 20 tall has its top at yOffset - 25, so the result is 25; with
        // no images it is 0.
        return yOffset - yGlobalOffset;

    }


    @Override
    public void setMode(int mode) {
        // Any positive mode selects the block, which draw shows as a filled box.
        _selected = mode > 0;
    }


}

/*
 * Its draw paints nothing and measureHeight always returns 0, while setHeight only stores the
 * public height field; TextBlock.splitPages inserts one wherever a break row splits the text.
 */
package reutil;

/*
 This is the presentation element for horizontal delimiters and spacers
*/

public class SpacerBlock extends Band {

    public int height;

    public SpacerBlock(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void draw(Canvas g, int y, int from, int to) {
    }

    @Override
    public int measureHeight(Canvas g, int y, int from, int to) {
        return 0;
    }

}

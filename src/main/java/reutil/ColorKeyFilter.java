/*
 * Image filter that clears the alpha byte of every pixel whose RGB equals the key color, which
 * makes those pixels fully transparent, and leaves all other pixels unchanged.
 */
package reutil;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * A color filter that makes the pixels of a key color transparent.
 */

final class ColorKeyFilter extends RGBImageFilter {
	final Color keyColor;
	public int transparentRgb;

	ColorKeyFilter(Color color) {
		keyColor = color;
		transparentRgb = 0xFF000000 | keyColor.getRGB();
	}

	@Override
	public final int filterRGB(int x, int y, int rgb) {		
		return ((rgb | 0xFF000000) == transparentRgb) ? (rgb & 0xFFFFFF) : rgb;
	}
}

/*
 * A band that prints a barcode with an optional text block built from words passed to addText.
 * configureBarcode must be called before draw reaches the barcode branch, since it creates the
 * barcode bean; setBarHeight sets the total height that measureHeight reports and resets the label
 * gap to 5. In display mode "b" only the bars are drawn, in the space left after subtracting the
 * text height (scaled by dpi/72) and the gap; in any other mode only the text is drawn, at the
 * bottom when centered or vertically centered otherwise.
 */
package reutil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import jbarcodebean.Code128;
import jbarcodebean.Code39;
import jbarcodebean.Ean13;
import jbarcodebean.Ean8;
import jbarcodebean.JBarcodeBean;

public class BarcodeBand extends Band {

	static public int EAN13_TYPE = 1;
	static public int EAN8_TYPE = 2;
	
	static public int CODE128_TYPE = 3;
	static public int CODE39_TYPE = 4;
	
	private JBarcodeBean bcBean;
	private boolean centered = true;
	// Por default no se genera un bloque de texto con el número.
	public TextBlock textBlock = null;
	
	public int topPadding = 0, bottomPadding = 0, sidePadding = 0;
	
	// Con "b" se dibuja el código de barras; con cualquier otro valor, el texto.
	public String displayMode = "";
		
	public int barHeight;
	public int labelGap;
	
	private int dpi = 96;
	
	public BarcodeBand(int left0, int right0) {
		super();
		left = left0;
		right = right0;
	}
	
	public void setDpi (int dpi) {
		this.dpi = dpi;
	}

	public void draw(Canvas c, int sy, int first, int last) {

		// Positions at or above 10 are pushed down 5 pixels.
		if (sy <= 10)
			sy += 5;

		int textHeight = (textBlock != null) ? textBlock.measureFullHeight(c) : 0;

		// Si no hay espacio para imprimir la barra y el texto, no hacemos nada.
		int scaledTextHeight = textHeight * dpi / 72;
		// With textHeight 12 at 96 dpi, scaledTextHeight is 16; with barHeight 60 and labelGap 5 the
		// bars get 39 pixels.
		int barsHeight = barHeight - (scaledTextHeight + labelGap);
		
		c.graphics.setColor(Color.BLACK);

		if (!centered) {
			if (textBlock != null && !displayMode.equals("b")) {
				int textY = sy + barHeight / 2 - textHeight / 2 - 3;

				textBlock.draw(c, textY, 0, textBlock.getHeight2() - 1);
			}

			return;
		}
		
		if (textBlock != null && !displayMode.equals("b"))
			textBlock.draw(c, sy + barHeight - textHeight, 0, textBlock.getHeight2() - 1);

		// A bar height of 1 or less leaves nothing drawable, so the barcode is skipped.
		if (barsHeight <= 1)
			return;
		
		if (displayMode.equals("b")) {
			bcBean.setShowText(false);
			bcBean.setBarcodeHeight(barsHeight);
			bcBean.setBounds(0, 0, right - left + 8, barsHeight);
			bcBean.setNarrowestBarWidth(1);
	
			// The origin moves to the band's left edge below the gap and is restored afterward, so
			// later drawing on the shared graphics keeps its coordinates.
			c.graphics.translate(left, sy + labelGap);
			bcBean.setBackground(Color.WHITE);
			bcBean.print(c.graphics);
			c.graphics.translate(-left, -(sy + labelGap));
		}
	}
	
	public int measureHeight(Canvas c, int sy, int first, int last) {
		return computeHeight(sy, first, last);
	}
	
	public int computeHeight(int sy, int first, int last) {
		return barHeight;
	}

	public void setCentered (boolean centered) {
		this.centered = centered;
	}

	public void setBarHeight (int barHeight) {
		this.barHeight = barHeight;
		this.labelGap = 5;
	}
	
	public void configureBarcode (int barcodeType, String value) {

		// The previous bean's height carries over to the new one; the first call uses 40.
		int h = 40;
		if (bcBean != null)
			h = bcBean.getHeight();
		// A new bean is built on each call; a type matching none of the four constants sets no
		// code type.
		bcBean = new JBarcodeBean();

		if (barcodeType == DocumentType.TYPE_13_DIGITS)
			bcBean.setCodeType(new Ean13());

		else if (barcodeType == DocumentType.TYPE_8_DIGITS)
			bcBean.setCodeType(new Ean8());

		else if (barcodeType == DocumentType.TYPE_PASSPORT)
			bcBean.setCodeType(new Code39());

		else if (barcodeType == DocumentType.TYPE_FOREIGN_ID)
			bcBean.setCodeType(new Code128());

		bcBean.setShowText(false);
		bcBean.setCode(value);

		bcBean.setBarcodeHeight(h);
	}

	public void setDisplayMode (String mode) {
		this.displayMode = mode;

		if (textBlock != null) {
			textBlock.trimTrailingBreak();
			textBlock.relayout();
		}
	}

	public void addText (String text, int x, int y, int width) {

		if (textBlock == null) {
			// The text block is created on first use, inset 10 pixels on each side of the band.
			textBlock = new TextBlock(left + 10, right - 10);
			textBlock.setCompact();
		}
		
		Word w = new Word();
		w.font = Util.DEFAULT_FONT;
		w.text = text;
		w.x = x;
		w.y = y;
		w.fontName = "Tahoma";

		textBlock.addWord(w);
	}

	@Override
	public void paint(Graphics g, int y, int start, int end) {
		
		// paint builds its own Canvas around a bold Tahoma size-15 hyphenator instead of the one
		// Band.paint uses.
		Hyphenator hyphenator = new Hyphenator();
		hyphenator.fontStyle = Font.BOLD;
		hyphenator.fontName = "Tahoma";
		hyphenator.fontSize = 15;
		
		Canvas c = new Canvas(hyphenator);
		
		c.graphics = g;
		c.printMode = true;
		
		draw(c, y, start, end);
	}
}

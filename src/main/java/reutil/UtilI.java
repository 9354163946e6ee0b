/*
 * Swing and text-metric helpers: placing and showing windows, messages and prompts, ending pending
 * edits, the clipboard, opening files, table models; font heights, text widths and word wrapping.
 * Widths without a Canvas are measured on a scratch image.
 */
package reutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class UtilI
{
	private static final Graphics scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
	
	// VENTANAS ***********************************************************
	
	public static void centerWindow(Window w) { w.setLocationRelativeTo(null); }
	
	/** Ubica la ventana sobre su dueña (al centro de la pantalla si no tiene). */
	public static void positionWindow(Window w) { w.setLocationRelativeTo(w.getOwner()); }
	
	public static void prepareWindow(Window w)
	{
		positionWindow(w);
		w.setVisible(true);
	}
	
	public static void showWindow(Window w)
	{
		centerWindow(w);
		w.setVisible(true);
	}
	
	public static void showMessage(Window w, String msg) { JOptionPane.showMessageDialog(w, msg); }
	
	public static void showWarning(Window w, String msg) { JOptionPane.showMessageDialog(w, msg, "Advertencia", JOptionPane.WARNING_MESSAGE); }
	
	public static void showError(Window w, Exception e)
	{
		JOptionPane.showMessageDialog(w, AppException.fromException(e).getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/** Pide un texto; devuelve null si se cancela. */
	public static String askString(Window w, String prompt, String initial) { return JOptionPane.showInputDialog(w, prompt, initial); }
	
	/** Termina las ediciones pendientes: campos con formato y editores de celdas de tablas. */
	public static void commitEdits(Container c)
	{
		for (Component comp : c.getComponents())
		{
			if (comp instanceof JFormattedTextField)
			{
				try { ((JFormattedTextField) comp).commitEdit(); }
				catch (Exception e) { }
			}
			else if (comp instanceof JTable && ((JTable) comp).isEditing())
				((JTable) comp).getCellEditor().stopCellEditing();
			if (comp instanceof Container) commitEdits((Container) comp);
		}
	}
	
	public static void prepareInput(Container c) { commitEdits(c); }
	
	public static void copyToClipboard(String s) throws Exception
	{
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
	}
	
	/** Abre el archivo con el programa del escritorio; un error se muestra. */
	public static void openFile(String path)
	{
		try { Desktop.getDesktop().open(new File(path)); }
		catch (Exception e) { showError(null, e); }
	}
	
	/** Asigna el modelo a la tabla, con anchos de columna proporcionales a los dados. */
	public static void setTableModel(JTable table, int[] relativeWidths, PairTableModel tm)
	{
		table.setModel(tm);
		int total = 0;
		for (int x=0; x<relativeWidths.length; x++) total += relativeWidths[x];
		int width = Math.max(table.getWidth(), table.getPreferredScrollableViewportSize().width);
		for (int x=0; x<relativeWidths.length && x<table.getColumnCount(); x++)
			table.getColumnModel().getColumn(x).setPreferredWidth(width * relativeWidths[x] / total);
	}
	
	// MEDIDAS DE TEXTO ***************************************************
	
	private static FontMetrics metrics(Font f) { return scratch.getFontMetrics(f); }
	
	private static FontMetrics metrics(Canvas c, Font f) { return c.graphics.getFontMetrics(f != null ? f : c.graphics.getFont()); }
	
	public static int fontHeight(Font f) { return metrics(f).getHeight(); }
	
	public static int fontHeight(Canvas c, Font f) { return metrics(c, f).getHeight(); }
	
	public static int lineHeight(Font f) { return fontHeight(f); }
	
	/** Ancho del texto en la fuente actual del Canvas. */
	public static int textWidth(String s, Canvas c) { return textWidth(s, c, null); }
	
	public static int textWidth(String s, Canvas c, Font f) { return metrics(c, f).stringWidth(s); }
	
	public static int canvasTextWidth(String s, Canvas c) { return textWidth(s, c); }
	
	public static int fontTextWidth(String s, Font f) { return metrics(f).stringWidth(s); }
	
	/** Como splitLines, con la fuente actual del Canvas si font es null. */
	public static Vector wrapText(String text, Canvas c, Font font, int width, Hyphenator h)
	{
		return splitLines(text, font != null ? font : c.graphics.getFont(), width, h);
	}
	
	/** Corta el texto en líneas de a lo más width de ancho; cada salto de línea abre una línea. */
	public static Vector splitLines(String text, Font font, int width, Hyphenator h)
	{
		Vector v = new Vector();
		String[] paragraphs = text.split("\n", -1);
		for (int x=0; x<paragraphs.length; x++)
			v.addAll(wrapWord(paragraphs[x], font, 0, width, 0, h).lines);
		return v;
	}
	
	/** Corta el texto en trozos: el primero cabe desde x hasta right, los siguientes desde left.
	 * Se corta en el último espacio que cabe y, si no lo hay, dentro de la palabra (con un guión
	 * si se entrega un Hyphenator). Un "//" final (quiebre forzado) se quita y marca ese trozo. */
	public static WrapResult wrapWord(String text, Font font, int left, int right, int x, Hyphenator h)
	{
		WrapResult wr = new WrapResult();
		boolean forced = text.endsWith("//");
		String s = forced ? text.substring(0, text.length() - 2) : text;
		int start = x;
		while (fontTextWidth(s, font) > right - start)
		{
			int cut = s.lastIndexOf(' ');
			while (cut != -1 && fontTextWidth(s.substring(0, cut), font) > right - start)
				cut = s.lastIndexOf(' ', cut - 1);
			if (cut != -1)
			{
				wr.addLine(s.substring(0, cut), false);
				s = s.substring(cut + 1);
			}
			else
			{
				String hyphen = (h != null) ? "-" : "";
				int n = Math.max(1, s.length() - 1);
				while (n > 1 && fontTextWidth(s.substring(0, n) + hyphen, font) > right - start) n--;
				wr.addLine(s.substring(0, n) + hyphen, false);
				s = s.substring(n);
			}
			start = left;
		}
		wr.addLine(s, forced);
		wr.endX = start + fontTextWidth(s, font);
		return wr;
	}
}

/*
 * General helpers: alignment, validation and id-format constants, fonts, image sizing, lists
 * and strings, hashing, the RUT check digit, document rules and URL decoding.
 */
package reutil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Vector;

public class Util
{
	public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2, ALIGN_JUSTIFY = 3;
	
	public static Font DEFAULT_FONT = new Font("Tahoma", Font.PLAIN, 10);
	public static int DEFAULT_MARGIN = 10;
	
	/** Formato de identificadores: 1 es el RUT (12.345.678-5), 2 un número de 11 dígitos. */
	public static int ID_FORMAT = 1;
	
	public static final int VALIDATION_INT = 1, VALIDATION_AMOUNT = 2, VALIDATION_PRICE = 3;
	
	public static Font plainFont(Font f) { return f.deriveFont(Font.PLAIN); }
	
	public static Font boldFont(Font f) { return f.deriveFont(Font.BOLD); }
	
	/** Escala una medida según la resolución de la pantalla (96 dpi es 1:1); sin pantalla no cambia. */
	public static int scale(int n)
	{
		if (GraphicsEnvironment.isHeadless()) return n;
		return n * Toolkit.getDefaultToolkit().getScreenResolution() / 96;
	}
	
	/** Tamaño de la imagen reducida para caber en maxW x maxH, manteniendo la proporción; nunca se agranda. */
	public static Dimension fitSize(BufferedImage img, int maxW, int maxH)
	{
		double f = Math.min(1.0, Math.min(maxW / (double) img.getWidth(), maxH / (double) img.getHeight()));
		return new Dimension((int) Math.round(img.getWidth() * f), (int) Math.round(img.getHeight() * f));
	}
	
	public static BufferedImage resizeImage(BufferedImage img, int w, int h)
	{
		BufferedImage r = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = r.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return r;
	}
	
	public static String join(Vector v)
	{
		String s = "";
		for (int x=0; x<v.size(); x++) s += (x > 0 ? ", " : "") + v.get(x);
		return s;
	}
	
	/** Separa el String en las partes entre cada separador, sin espacios al inicio ni al final. */
	public static Vector<String> split(String s, String sep)
	{
		Vector<String> v = new Vector<String>();
		int p = 0, p2;
		while ((p2 = s.indexOf(sep, p)) != -1)
		{
			v.add(s.substring(p, p2).trim());
			p = p2 + sep.length();
		}
		v.add(s.substring(p).trim());
		return v;
	}
	
	/** Lista separada por comas. */
	public static Vector toVector(String s) { return split(s, ","); }
	
	public static boolean contains(int n, int[] a)
	{
		for (int x=0; x<a.length; x++) if (a[x] == n) return true;
		return false;
	}
	
	public static int countNonNull(Vector v)
	{
		int n = 0;
		for (int x=0; x<v.size(); x++) if (v.get(x) != null) n++;
		return n;
	}
	
	/** Quita los puntos separadores de miles y los espacios. */
	public static String normalizeNumber(String s) { return s.replace(".", "").replace(" ", ""); }
	
	/** El resumen de los bytes con el algoritmo dado, en hexadecimal. */
	public static String hash(byte[] data, String alg) throws Exception
	{
		byte[] d = MessageDigest.getInstance(alg).digest(data);
		String s = "";
		for (int x=0; x<d.length; x++) s += String.format("%02x", d[x]);
		return s;
	}
	
	public static byte[] readBytes(InputStream in) throws Exception { return in.readAllBytes(); }
	
	public static String getWorkDir() { return System.getProperty("user.dir"); }
	
	/** Dígito verificador del RUT (módulo 11): "0" a "9" o "K". */
	public static String computeCheckDigit(String s)
	{
		int sum = 0, factor = 2;
		for (int x=s.length()-1; x>=0; x--)
		{
			sum += (s.charAt(x) - '0') * factor;
			factor = (factor == 7) ? 2 : factor + 1;
		}
		int d = 11 - sum % 11;
		if (d == 11) return "0";
		if (d == 10) return "K";
		return "" + d;
	}
	
	/** Un pasaporte tiene de 6 a 12 letras o dígitos. */
	public static boolean isValidPassport(String s) { return s.matches("[A-Za-z0-9]{6,12}"); }
	
	/** Un documento de extranjero tiene de 6 a 20 letras, dígitos o guiones, con al menos un dígito. */
	public static boolean isValidForeignId(String s) { return s.matches("[A-Za-z0-9-]{6,20}") && s.matches(".*[0-9].*"); }
	
	/** Decodifica texto URL-encoded (UTF-8); un texto mal formado lanza AppException. */
	public static String decode(String s) throws AppException
	{
		try { return URLDecoder.decode(s, "UTF-8"); }
		catch (Exception e) { throw new AppException("Texto mal codificado: " + s); }
	}
}

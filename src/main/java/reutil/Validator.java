/*
 * Checks user-entered strings against format rules: integers and longs within bounds or digit
 * limits, decimal amounts with a maximum number of decimals, tax identifiers with a check digit,
 * email addresses and domains, and rough IP address classes. Several rules switch on the global
 * Util.ID_FORMAT, so the same input can be accepted or rejected depending on that setting. Amount
 * checks run in layers: isValidLongAmount and isValidBigDecimalAmount convert the minimum to a
 * double and call isValidDoubleAmount. That method tests the minimum with isDoubleAtLeast and then
 * the decimal count with hasValidDecimals. Every method is static and keeps no state.
 */
package reutil;

import java.math.BigDecimal;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Clase que valida strings según distintos algoritmos. */
public class Validator
{
	/** Valida un campo de acuerdo al tipo de validación indicado. Si tipoValidación==Util.VALIDATION_INT, valida como
	 * entero mayor o igual a 1. Si tipoValidación==Util.VALIDATION_AMOUNT o Util.VALIDATION_PRICE, valida como número
	 * de hasta 2 decimales; en otro caso, como número de hasta 3 decimales.
	 * @param validationType Tipo de validación (una constante de Util)
	 * @param s El string a validar
	 * @param min Valor mínimo aceptado en las validaciones con decimales. */
	public static boolean isValidByCode(int validationType, String s, int min)
	{
		// The min argument is not used in this branch; the lower bound is fixed at 1.
		if (validationType == Util.VALIDATION_INT) return isIntAtLeast(s, 1);
		// min is passed on as the minimum value, and equality with it is allowed.
		if (validationType == Util.VALIDATION_AMOUNT || validationType == Util.VALIDATION_PRICE) return isValidLongAmount(s, min, true, 2);
		return isValidLongAmount(s, min, true, 3);
	}
	
	/** Indica si el String parámetro es un identificador válido según Util.ID_FORMAT.
	 * Si Util.ID_FORMAT==1, debe tener entre 9 y 13 caracteres, con '.' y '-' en sus posiciones.
	 * Si Util.ID_FORMAT==2, debe ser un número de 11 dígitos. En otro caso, el largo mínimo es
	 * de 10 caracteres. */
	public static boolean isValidId(String s)
	{
		// Format 1 checks only the length and the positions of the separators. For example,
		// "12.345.678-5" has n=12, a '.' at index 6 (n-6) and a '-' at index 10 (n-2). The digits
		// and the check digit are not tested here.
		if (Util.ID_FORMAT == 1)
		{
			int n = s.length();
			if (n < 9 || n > 13) return false;
			if (s.charAt(n - 6) != '.') return false;
			if (s.charAt(n - 2) != '-') return false;
			return true;
		}
		// Format 2 requires a positive number that parses as a long and is exactly 11 characters
		// long.
		if (Util.ID_FORMAT == 2) return isLongAtLeast(s, 1) && s.length() == 11;
		return s.length() >= 10;
	}
	
	/** Similar al anterior, pero considerando que pueden existir separadores de miles.
	 * Se quitan los puntos separadores y luego se comprueba el número
	 * sin separadores. */
	public static boolean isValidIdWithDots(String s)
	{
		int n = s.length();
		if (Util.ID_FORMAT == 1)
		{
			// The thousands dot must sit six characters from the end, so that three digits, the
			// '-' and the check digit follow it.
			if (n <= 8 || s.charAt(n - 6) != '.') return false; // no tiene el separador de miles obligatorio
			// For "12.345.678-5" (n=12), removing index 6 gives "12.345678-5". The millions dot
			// then sits at index n-10=2, and removing it gives "12345678-5".
			String s2 = s.substring(0, n - 6) + s.substring(n - 5); // quita el separador de miles
			if (n >= 10)
			{
				// comprueba que tenga un separador de millones
				if (s2.charAt(n - 10) != '.') return false;
				s2 = s2.substring(0, n - 10) + s2.substring(n - 9); // quita el separador de millones
			}
			// After both dots are removed, the string must still pass the full check-digit test.
			return isValidTaxId(s2);
		}
		if (Util.ID_FORMAT == 2) return isLongAtLeast(s, 1) && s.length() == 11;
		return n >= 10;
	}
	
	/** Comprueba la validez del ingreso del RUT. Lo que sigue al guión es el dígito verificador.
	 * Sólo devuelve true si está en un formato aceptable y los números coinciden con el dígito verificador
	 * (aunque puede corresponder a una entidad inexistente). */
	public static boolean isValidTaxId(String s)
	{
		if (Util.ID_FORMAT == 1)
		{
			// Everything before the first '-' is the body. Everything after it is compared with
			// the computed check digit, so "12345678-5" splits into "12345678" and "5".
			int n = s.indexOf('-');
			if (n == -1) return false;
			return matchesCheckDigit(s.substring(0, n), s.substring(n + 1));
		}
		if (Util.ID_FORMAT == 2) return isLongAtLeast(s, 1) && s.length() == 11;
		return s.length() >= 10;
	}
	
	/** Comprueba si el segundo string es el dígito verificador del primero,
	 * tal como se obtiene con Util.computeCheckDigit(). */
	private static boolean matchesCheckDigit(String s1, String s2)
	{
		if (!isNumericCode(s1)) return false;
		// The entered digit is uppercased before the comparison, so a lowercase letter matches an
		// uppercase result from Util.computeCheckDigit.
		return Util.computeCheckDigit(s1).equals(s2.toUpperCase());
	}
	
	/** Indica si el String parámetro es una cadena de números entre 6 y 8 caracteres. */
	public static boolean isNumericCode(String s)
	{
		// The pattern is compiled again on every call. matches() requires the whole string to be
		// digits, so an empty string fails here.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(s);
		if (!m.matches()) return false;
		// The body must be 6 to 8 digits long, which bounds the tax-id body length.
		if (s.length() < 6 || s.length() > 8) return false;
		return true;
	}
	
	/** Devuelve true si el int representado por el String existe y está entre los int parámetros. */
	public static boolean isIntInRange(String sValue, int min, int max)
	{
		int n = 0;
		// Any parse failure, including null, empty text, spaces or values outside the int range,
		// is reported as false instead of thrown.
		try { n = Integer.parseInt(sValue); }
		catch (Exception e) { return false; }
		if (n < min || n > max) return false;
		return true;
	}

	/** Devuelve true si el int representado por el String existe y es por lo menos el int parámetro. */
	public static boolean isIntAtLeast(String sValue, int min)
	{
		int n = 0;
		try { n = Integer.parseInt(sValue); }
		catch (Exception e) { return false; }
		if (n < min) return false;
		return true;
	}
	
	
	/** Devuelve true si el String es un número entero. */
	public static boolean isInteger(String s)
	{
		try { Integer.parseInt(s); }
		catch (Exception e) { return false; }
		return true;
	}
	
	
	/** Devuelve true si el long representado por el String existe y está entre los long parámetros. */
	public static boolean isLongInRange(String sValue, long min, long max)
	{
		// remover decimales inútiles
		sValue = sValue.replace(".", ",");
		// Trailing zero decimals are removed before parsing. For example, "12.00" becomes "12,00"
		// and then "12". A value such as "12.5" becomes "12,5", which does not parse, so the
		// result is false.
		if (sValue.endsWith(",000") || sValue.endsWith(",00") || sValue.endsWith(",0"))
			sValue = sValue.substring(0, sValue.lastIndexOf(","));
		// comprobar rangos
		long n = 0;
		try { n = Long.parseLong(sValue); }
		catch (Exception e) { return false; }
		if (n < min || n > max) return false;
		// This length counts the '-' sign of negative numbers as well as the digits.
		if (("" + n).length() > 18) return false;
		return true;
	}
	

	/** Devuelve true si el long representado por el String existe y es por lo menos el long parámetro. */
	public static boolean isLongAtLeast(String sValue, long min)
	{
		// remover decimales inútiles
		if (sValue.endsWith(",000") || sValue.endsWith(",00") || sValue.endsWith(",0"))
			sValue = sValue.substring(0, sValue.lastIndexOf(","));
		// comparar con el mínimo (limitando la cantidad de caracteres)
		long n = 0;
		// Unlike isLongInRange, a '.' is not converted here, so only comma decimals such as "5,00"
		// are stripped, and "5.00" fails to parse.
		try { n = Long.parseLong(sValue); }
		catch (Exception e) { return false; }
		if (n < min) return false;
		if (("" + n).length() > 18) return false;
		return true;
	}
	
	
	/** Devuelve true si el long representado por el String existe y es por lo menos el long parámetro.
	 * Adicionalmente, el número no puede tener más de 10 caracteres. */
	public static boolean isLongAtLeastShort(String sValue, long min)
	{
		// comparar con el mínimo (limitando la cantidad de caracteres)
		long n = 0;
		try { n = Long.parseLong(sValue); }
		catch (Exception e) { return false; }
		if (n < min) return false;
		// The limit is 10 characters of the decimal form, sign included.
		if (("" + n).length() > 10) return false;
		return true;
	}
	
	
	/** Devuelve true si el long representado por el String existe y es mayor o igual a 0.
	 * Adicionalmente, el número no puede tener más de 10 caracteres. */
	public static boolean isNonNegativeInt(String sValue)
	{
		long n = 0;
		try { n = Long.parseLong(sValue); }
		catch (Exception e) { return false; }
		if (n < 0) return false;
		if (("" + n).length() > 10) return false;
		return true;
	}
	
	
	/** Similar a isNonNegativeInt, pero acepta también números negativos, siempre que su valor absoluto no tenga más de 10 dígitos. */
	public static boolean isIntWithinDigits(String sValue)
	{
		long n = 0;
		try { n = Long.parseLong(sValue); }
		catch (Exception e) { return false; }
		if (n < 0)
		{
			// The sign is removed before measuring, so "-1234567890" passes, while
			// isNonNegativeInt rejects every negative value.
			if (("" + (-n)).length() > 10) return false;
		}
		else
		{
			if (("" + n).length() > 10) return false;
		}
		return true;
	}
	
	
	/** Devuelve true si el double representado por el String existe y es por lo menos el double parámetro. */
	public static boolean isDoubleAtLeast(String sValue, double min, boolean bIncludeEquality)
	{
		double n = 0;
		try { n = Double.parseDouble(sValue); }
		catch (Exception e) { return false; }
		// If bIncludeEquality is false, a value equal to the minimum is rejected, so the test
		// becomes strictly greater than.
		if (n < min || (n == min && !bIncludeEquality)) return false;
		return true;
	}

	/** Indica si el String parámetro es un número con decimales que sea mínimo 0 (incluido si se
	 * indica true, excluido si se indica false), menor a 100 (o igual, si bIncludeHundred
	 * es true), y que no tenga más de nDecimalDigits decimales.
	 * Si no se puede interpretar como número, se devuelve false. */
	public static boolean isValidDecimal(String s, int nDecimalDigits, boolean bIncludeEquality, boolean bIncludeHundred)
	{
		// Commas are converted to dots first because Double.parseDouble and new BigDecimal only
		// accept '.' as the decimal separator.
		s = s.replace(",", ".");
		if (!isDoubleAtLeast(s, 0, bIncludeEquality)) return false;
		// Double.parseDouble also takes surrounding spaces, "NaN" and "Infinity", which BigDecimal
		// does not: those are not numbers here either.
		BigDecimal b100 = new BigDecimal(100), bValue;
		try { bValue = new BigDecimal(s); }
		catch (Exception e) { return false; }
		// excluir números mayores a 100 (o iguales, si corresponde)
		if ((bIncludeHundred && bValue.compareTo(b100) > 0) || (!bIncludeHundred && bValue.compareTo(b100) >= 0)) return false;
		// multiplicar y comprobar si el valor final es redondo (sin decimales significativos)
		bValue = bValue.movePointRight(nDecimalDigits);
		// BigDecimal.equals compares scale as well as value, so trailing zeros count as decimals.
		// With nDecimalDigits=2, "12.3" becomes 1230 (scale 0) and is accepted. "12.345" becomes
		// 1234.5 and "12.300" becomes 1230.0; both keep scale 1 and are rejected.
		return bValue.equals(new BigDecimal("" + bValue.longValue()));
	}
	
	/** Comprueba si el String usa sólo letras, números, '_' y '-', es decir, que no tenga símbolos
	 * como +, @, &, $, etc. */
	public static boolean isAlphanumeric(String s1)
	{
		// Input is uppercased so that one table of uppercase letters covers both cases. An empty
		// string has no characters to reject, so it returns true.
		String sUpper = s1.toUpperCase();
		String AlphaNumericChars = "1234567890ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ_-";
		for (int x=0; x<sUpper.length(); x++)
			if (AlphaNumericChars.indexOf(sUpper.charAt(x)) == -1) return false; // letra inválida encontrada
		return true;
	}
	
	
	/** Indica si el String parámetro es un correo electrónico válido, es decir, no tiene
	 * espacios, tiene un @, luego un dominio (y antes un usuario), un punto
	 * después del @, etc. */
	public static boolean isValidEmail(String sEmail)
	{
		int l = sEmail.length();
		if (l < 5) return false;
		
		// encontrar @ y .
		int a = sEmail.indexOf('@'); // el primero debe ser el único
		int p = sEmail.lastIndexOf('.'); // el último es el relevante
		int a2 = sEmail.lastIndexOf('@'); // el último
		if (a <= 0 || a >= l - 3) return false;
		if (p <= a + 1) return false;
		if (a != a2) return false; // múltiples @
		if (p == l - 1) return false; // . al final
		
		// probar que no tenga espacios
		if (sEmail.indexOf(" ") != -1) return false;
		
		// The part after the '@' is checked separately with isValidEmailDomain.
		if (!isValidEmailDomain(sEmail.substring(a + 1))) return false;
		return true;
	}
	
	/** Revisa si el string parámetro es un dominio válido, es decir, puede
	 * contener letras y números (sin espacios), no puede empezar/terminar con - o .
	 * y tiene al menos un punto (y ningún par de puntos seguidos). */
	public static boolean isValidEmailDomain(String s)
	{
		if (s.length()<=2) return false;
		boolean bPointFound = false;
		
		// probar que el dominio tenga sólo caracteres permitidos (letras, números, punto y guión)
		String sUpper = s.toUpperCase();
		String DomainChars = "1234567890ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ.-";
		for (int x=0; x<sUpper.length(); x++)
		{
			char c = sUpper.charAt(x);
			if (DomainChars.indexOf(c) == -1) return false; // letra inválida encontrada
			
			// Only the first and last characters are tested against '.' and '-'. A hyphen in the
			// middle, as in "my-site.com", is accepted.
			if (x == 0 || x == sUpper.length() - 1)
				if (c == '.' || c == '-') return false; // punto o guión al inicio o al final
			
			if (c == '.')
			{
				bPointFound = true;
				// Comparing with the previous character rejects "a..com" while still allowing
				// several separated dots.
				if (x > 0 && sUpper.charAt(x-1) == '.') return false; // punto duplicado
			}
		}
		if (!bPointFound) return false; // debe existir al menos un punto
		return true;
	}
	
	/** Comprueba que el String parámetro sea una lista de direcciones de correo electrónico
	 * válidas y se encuentren separadas por comas o punto y coma. */
	public static boolean areValidEmails(String s)
	{
		// Semicolons are turned into commas so that a single split handles both separators. Every
		// piece must then pass isValidEmail.
		Vector<String> v = Util.split(s.replace(";", ","), ",");
		for (int x=0; x<v.size(); x++)
		{
			if (!Validator.isValidEmail(v.get(x))) return false;
		}
		return true;
	}
	
	
	/** Devuelve true si el numero se puede convertir a un double, y si
	 * es por lo menos el mínimo parámetro. Se permiten decimales. Si bIncludeEquality es false,
	 * no se considera igualdad. No puede tener más de nDecimalDigits decimales. */
	public static boolean isValidLongAmount(String sValue, long min, boolean bIncludeEquality, int nDecimalDigits)
	{
		// The long minimum becomes a double, so the actual comparison is the double comparison in
		// isDoubleAtLeast.
		return isValidDoubleAmount(sValue, min, bIncludeEquality, nDecimalDigits);
	}
	
	
	/** Devuelve true si el numero se puede convertir a un double,
	 * y si es por lo menos el mínimo parámetro. Se permiten decimales. Si bIncludeEquality es false,
	 * no se considera igualdad. No puede tener más de nDecimalDigits decimales. */
	public static boolean isValidBigDecimalAmount(String sValue, BigDecimal min, boolean bIncludeEquality, int nDecimalDigits)
	{
		return isValidDoubleAmount(sValue, min.doubleValue(), bIncludeEquality, nDecimalDigits);
	}
		

	
	/** Devuelve true si el numero se puede convertir a un double, y si
	 * es por lo menos el mínimo parámetro. Se permiten decimales. Si bIncludeEquality es false,
	 * no se considera igualdad. No puede tener más de nDecimalDigits decimales. */
	public static boolean isValidDoubleAmount(String sValue, double min, boolean bIncludeEquality, int nDecimalDigits)
	{
		// After this replacement, hasValidDecimals only ever sees '.' as a separator when called
		// from here.
		sValue = sValue.replace(',','.'); // java asume punto y no coma
		if (!isDoubleAtLeast(sValue, min, bIncludeEquality)) return false;
		return hasValidDecimals(sValue, nDecimalDigits);
	}
	
	
	/** Devuelve true si el string dado tiene entre 0 y nDecimals decimales.
	 * El string debe contener números válidos como parte entera y parte decimal. */
	public static boolean hasValidDecimals(String sValue, int nDecimals)
	{
		// separador posible: coma o punto
		int p = sValue.indexOf(',');
		// A comma is looked for first, then a dot, so whichever separator the caller kept is
		// found.
		if (p == -1) p = sValue.indexOf('.');
		if (p == -1)
		{
			// comprobar que el número sea convertible a 32 bits
			return isIntAtLeast(sValue, -2147483645);
		}
		
		// comprobar que la parte entera y decimal sean números válidos dentro de la capacidad posible
		if (!isIntAtLeast(sValue.substring(0, p), -2147483645)) return false;
		// The fraction must parse as a non-negative int. This rejects a second sign or a second
		// separator, for example "1.-5" or "1.2.3".
		if (!isIntAtLeast(sValue.substring(p + 1), 0)) return false;
		
		// comprobar la cantidad máxima de decimales
		if (sValue.substring(p + 1).length() > nDecimals) return false;
		// For example, "10.25" with nDecimals=2 has the fraction "25", which is 2 characters long,
		// and is accepted. "10.255" is rejected.
		return true;
	}
	
	
	/** Indica si el String dado podría ser una dirección IP. Esta función sólo se aproxima
	 * a un análisis detallado viendo si tiene un punto o dos puntos. */
	public static boolean looksLikeIpAddress(String s)
	{
		// Any dot or colon counts, so a domain name such as "example.com" also returns true.
		return s.indexOf(".") != -1 || s.indexOf(":") != -1;
	}
	
	
	/** Indica si el String dado podría ser una dirección IP de una red local.
	 * (no se examina la validez de los números). */
	public static boolean isPrivateIpAddress(String s)
	{
		// Only prefixes are compared. "192.168" has no trailing dot, and "172." accepts any second
		// octet.
		return isLoopbackAddress(s) || s.startsWith("10.") || s.startsWith("192.168") || s.startsWith("172.") || s.startsWith("169.254.");
	}
	
	
	/** Indica si 'ip' corresponde al loopback (localhost). */
	public static boolean isLoopbackAddress(String ip)
	{
		return ip.equals("127.0.0.1") || ip.equals("::1");
	}
}

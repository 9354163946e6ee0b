/*
 * Describes a document by its type code, number, name and notes. The static isValidForType checks
 * a number against the rule for its type. Digit types need a number that parses as a non-negative
 * long and has the exact length, while passport and foreign-id types defer to Util. The type
 * constants are public static fields that are not final.
 */
package reutil;

/** Representa un identificador de documento, y sus características. */
public class DocumentType
{
	/** Número de documento con 13 dígitos. */
	public static int TYPE_13_DIGITS = 1;
	
	/** Número de documento con 8 dígitos. */
	public static int TYPE_8_DIGITS = 2;
	
	/** Documento válido sólo si Util.isValidForeignId retorna true. */
	public static int TYPE_FOREIGN_ID = 3;
	
	/** Documento válido sólo si Util.isValidPassport retorna true. */
	public static int TYPE_PASSPORT = 4;
	
	/** Uno de los valores posibles constantes arriba, indicando el formato esperado del ingreso. */
	public int type = 1;
	
	/** Número de documento. */
	public String number;
	
	public String name = "";
	
	public String notes = "";
	
	public DocumentType(int type, String number, String name, String notes) { this.type = type; this.number = number; this.name = name; this.notes = notes; }
	
	/** Verifica el número según el tipo; un tipo desconocido se acepta. */
	public static boolean isValidForType(String sDocumentNumber, int type)
	{
		// verificar el número
			if (type == TYPE_8_DIGITS)
			{
				// The length check uses the raw string, so leading zeros count. "00012345" is
				// accepted as 8 digits.
				if (!Validator.isLongAtLeast(sDocumentNumber, 0)) return false;
				if (sDocumentNumber.length() != 8) return false;
			}
			else if (type == TYPE_13_DIGITS)
			{
				if (!Validator.isLongAtLeast(sDocumentNumber, 0)) return false;
				if (sDocumentNumber.length() != 13) return false;
			}
			else if (type == TYPE_PASSPORT)
			{
				return Util.isValidPassport(sDocumentNumber);
			}
			else if (type == TYPE_FOREIGN_ID)
			{
				return Util.isValidForeignId(sDocumentNumber);
			}
		// A type that matches none of the constants falls through to here and is accepted without
		// any check.
		return true;
	}
}

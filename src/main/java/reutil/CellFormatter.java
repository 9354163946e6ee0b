/*
 * Callback turning a cell value at an index into display text.
 */
package reutil;

public interface CellFormatter {

	public String format(DbConfig cfg, String value, int index);

}

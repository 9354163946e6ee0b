/*
 * Pairs a text label with a BigDecimal amount that is kept by reference. toString gives "label:
 * amount", and clone copies both fields field by field.
 */
package reutil;

import java.io.Serializable;
import java.math.BigDecimal;

/** Una etiqueta y un monto. */
public final class LabeledDecimal implements Serializable, Cloneable
{
	public BigDecimal amount;
	public String label;
	
	public LabeledDecimal() { reset(); }
	
	/** Crea un LabeledDecimal, estableciendo el label y el monto con el parámetro. */
	public LabeledDecimal(String label, BigDecimal amount) { reset(); this.amount = amount; this.label = label; }
	
	/** Vuelve a los valores iniciales (cero y ""). */
	public void reset() { amount = BigDecimal.ZERO; label = ""; }
	
	@Override
	public String toString() { return label + ": " + amount; }
	
	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }
}

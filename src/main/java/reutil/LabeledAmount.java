/*
 * Pairs a text label with a BigDecimal amount. The long constructor converts the amount exactly.
 * toString gives "label: amount", and clone is Object's field-by-field copy.
 */
package reutil;

import java.io.Serializable;
import java.math.BigDecimal;

/** Una etiqueta y un monto. */
public final class LabeledAmount implements Serializable, Cloneable
{
	public BigDecimal amount;
	public String label;
	
	public LabeledAmount() { reset(); }
	
	/** Crea un LabeledAmount, estableciendo el label y el monto con el parámetro. */
	public LabeledAmount(String label, long amount) { reset(); this.amount = new BigDecimal(amount); this.label = label; }
	
	/** Vuelve a los valores iniciales (cero y ""). */
	public void reset() { amount = BigDecimal.ZERO; label = ""; }
	
	@Override
	public String toString() { return label + ": " + amount; }
	
	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }
}

/*
 * Holds two public String fields set by the constructor; clone is Object's field-by-field copy.
 */
package reutil;

/** Un par de objetos String. */
public class StringPair implements Cloneable
{
	public String first, second;
	public StringPair(String s1, String s2) { first = s1; second = s2; }
	
	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }
}

/*
 * Holds two public String fields set by the constructor.
 */
package reutil;

/** Un par de objetos String. */
public class StringPair2
{
	public String first, second;
	public StringPair2(String s1, String s2) { first = s1; second = s2; }
}

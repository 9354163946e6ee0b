/*
 * Stores named values in two parallel vectors, where index x of names goes with index x of values.
 * Names are matched without regard to case. Typed getters look up a name and convert or cast its
 * value. A missing name throws NullPointerException instead of returning null. decodeAll runs
 * Util.decode over every name and every String value in place.
 */
package reutil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/** Parámetros con nombre, sin distinguir mayúsculas de minúsculas en los nombres. */
public class ParamMap implements Serializable
{
	public Vector names;
	public Vector values;
	public ParamMap() { clear(); }
	public void clear() { names = new Vector(); values = new Vector(); }
	
	/**
	 * A name that matches an existing one in any case replaces both the stored spelling and the
	 * value, so each name appears at most once.
	 */
	public void put(String sName, Object o)
	{
		for (int x=0; x < names.size(); x++)
		{
			if (sName.equalsIgnoreCase((String) names.get(x)))
			{
				names.set(x, sName);
				values.set(x, o);
				return;
			}
		}
		names.add(sName);
		values.add(o);
	}
	
	/**
	 * A Long is narrowed with intValue, so high bits are lost. Any other type besides Integer
	 * fails with ClassCastException.
	 */
	public int getInt(String name) throws NullPointerException
	{
		Object obj = get(name);
		if (obj instanceof Long)
			return ((Long) obj).intValue();
		return (Integer) obj;
	}
	
	public DataTable getResult(String name) throws NullPointerException
	{
		return (DataTable) get(name);
	}
	
	public Object get(String name) throws NullPointerException
	{
		for (int x=0; x<names.size(); x++)
		{
			if (name.equalsIgnoreCase((String) names.get(x)))
			{
				return values.get(x);
			}
		}
		// A missing name is reported with a NullPointerException that carries the name, not with a
		// null return.
		throw new NullPointerException("No existe parámetro " + name);
	}
	
	public long getLong(String name) throws NullPointerException
	{
		for (int x=0; x<names.size(); x++)
		{
			if (name.equalsIgnoreCase((String) names.get(x)))
			{
				Object val = values.get(x);
				if (val instanceof Long)
					return (Long) val;
				return (Integer) val;
			}
		}
		throw new NullPointerException("No existe parámetro " + name);
	}
	
	public String getString(String name) throws NullPointerException
	{
		for (int x=0; x < names.size(); x++)
		{
			if (name.equalsIgnoreCase((String) names.get(x)))
			{
				Object val = values.get(x);
				if (val instanceof String)
					return "" + val;
				// A value that is not a String ends the search and reaches the same "missing
				// parameter" exception as an absent name.
				break;
			}
		}
		throw new NullPointerException("No existe parámetro " + name);
	}
	
	/**
	 * BigDecimal, Long and Integer values are converted. A value of another type does not match,
	 * so the loop goes on and in the end throws as if the name were missing.
	 */
	public BigDecimal getDecimal(String name) throws NullPointerException
	{
		for (int x=0; x < names.size(); x++)
		{
			if (name.equalsIgnoreCase((String) names.get(x)))
			{
				Object obj = values.get(x);
				if (obj instanceof BigDecimal)
				{
					return (BigDecimal) obj;
				}
				if (obj instanceof Long)
					return new BigDecimal((Long) obj);
				if (obj instanceof Integer)
					return new BigDecimal((Integer) obj);
			}
		}
		throw new NullPointerException("No existe parámetro " + name);
	}
	
	/** Decodifica con Util.decode los nombres y los valores de tipo String.
	 * Si un valor que no es String cambia al decodificar su representación,
	 * lanza AppException. */
	public void decodeAll() throws AppException
	{
		// Names are decoded first and then the values, each by index, so the pairing of the two
		// vectors is kept.
		for (int x=0; x<names.size(); x++)
		{
			String s = (String) names.get(x);
			s = Util.decode(s);
			names.set(x, s);
		}
		for (int x=0; x<values.size(); x++)
		{
			Object o = values.get(x);
			if (o instanceof String)
			{
				String u = Util.decode("" + o);
				values.set(x, u);
			}
			else if (("" + o).compareTo(Util.decode("" + o)) != 0)
			{
				throw new AppException("Error en parámetros de entrada");
			}
		}
	}
}

/*
 * Describes an axis-aligned rectangle by its minimum and maximum x and y. Containment is inclusive
 * on every edge.
 */
package reutil;

import java.io.Serializable;

/** Representa un rectángulo en base a dos esquinas, una con las coordenadas mínimas
 y otra con las máximas, teniendo la posición x e y de sus extremos. */
public class Rectangle implements Serializable, Cloneable 
{
	public int minX, minY, maxX, maxY;
	public Rectangle() { reset(); }
	/**
	 * Coordinates are stored as given, with no reordering. For example, Rectangle(0,0,10,5)
	 * contains (10,5), but if x1>x2 no point is contained.
	 */
	public Rectangle(int x1, int y1, int x2, int y2) { reset(); minX = x1; minY = y1; maxX = x2; maxY = y2; }
	
	public void reset() { minY = 0; minX = 0; maxY = 0; maxX = 0; }
	
	/** Indica si las coordenadas están contenidas dentro del rectángulo. */
	public boolean contains(int x, int y) { return x >= minX && x <= maxX && y >= minY && y <= maxY; }
	
	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }
}

/*
 * A time of day as hours, minutes and seconds.
 */
package reutil;

import java.io.Serializable;

public class TimeOfDay implements Serializable
{
	public int hours, minutes, seconds;
	
	public TimeOfDay(int hours, int minutes, int seconds) { this.hours = hours; this.minutes = minutes; this.seconds = seconds; }
	
	/** Segundos desde la medianoche. */
	public int getSeconds() { return hours * 3600 + minutes * 60 + seconds; }
}

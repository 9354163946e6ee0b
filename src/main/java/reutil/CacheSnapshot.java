/*
 * What DetailCache.getSnapshot hands out: the cache version (runId, counter) and the rows.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class CacheSnapshot implements Serializable
{
	public int runId;
	public long counter;
	public Vector records = new Vector();
}

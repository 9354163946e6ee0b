/*
 * A table's description as RemoteFileService passes it; the calling program fills it in.
 */
package reutil;

import java.io.Serializable;

public class TableInfo implements Serializable
{
}

/*
 * The name and extension under which ImageCache keeps a file.
 */
package reutil;

import java.io.Serializable;

public class FileRef implements Serializable
{
	public String name, extension;
	
	public FileRef(String name, String extension) { this.name = name; this.extension = extension; }
}

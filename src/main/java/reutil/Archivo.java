/*
 * A file in memory: its name and bytes, and for text files its lines.
 */
package reutil;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Vector;
import java.util.stream.Collectors;

/** Un archivo: nombre, contenido y, si es de texto, sus líneas. */
public class Archivo implements Serializable
{
	public String name = "";
	public Vector lines = new Vector();
	public byte[] data = new byte[0];
	
	public void loadText(File f) throws Exception
	{
		loadBinary(f);
		lines = new Vector(new String(data).lines().collect(Collectors.toList()));
	}
	
	public void loadBinary(File f) throws Exception
	{
		name = f.getName();
		setData(Files.readAllBytes(f.toPath()));
	}
	
	public void setData(byte[] data) { this.data = data; }
	
	public String getSha() { try { return Util.hash(data, "SHA"); } catch (Exception e) { return ""; } }
	
	/** Lo que sigue al último punto del nombre ("" si no tiene). */
	public String getExtension() { return name.lastIndexOf('.') == -1 ? "" : name.substring(name.lastIndexOf('.') + 1); }
	
	public void saveToDirectory(String dir) throws Exception { Files.write(new File(dir, name).toPath(), data); }
	
	public long getLength() { return data.length; }
	
	public long size() { return getLength(); }
}

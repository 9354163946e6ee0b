/*
 * Keeps files on disk in one directory, named "arch_<cacheId>_<id>_<name>_.<ext>", and mirrors
 * them in four parallel vectors: ids, names, extensions and sizes. totalSize is the sum of the
 * sizes. loadFromDisk rebuilds that index from the directory, findFile and loadArchive read
 * through it, and storeArchive replaces an entry and then calls trimCache. Removal always goes
 * through deleteAt, which deletes the file before the entries so that memory and disk stay in
 * step.
 */
package reutil;

import java.io.File;
import java.util.Vector;

/** Caché en disco de archivos identificados por número. */
public class ImageCache
{
	public int maxMegabytes;
	public Vector ids = new Vector(), names = new Vector(), extensions = new Vector();
	public Vector sizes = new Vector();
	public int cacheId;
	public long totalSize;
	public String directory;
	public ImageCache() { }
	/**
	 * The first argument becomes cacheId, the number embedded in file names that separates one
	 * cache's files from another's in a shared directory.
	 */
	public ImageCache(int nCacheId, String sImageDir, int _maxMegabytes) { cacheId = nCacheId; directory = sImageDir; maxMegabytes = _maxMegabytes; }
	
	public void loadFromDisk()
	{
		// obtener la cantidad de imágenes en disco
		new File(directory).mkdirs();
		File[] afiles = new File(directory).listFiles();
		for (int x=0; x < afiles.length; x++)
		{
			File f = afiles[x];
			String fname = f.getName();
			if (fname.startsWith("arch_"))
			{
				String[] asParts = fname.split("_");
				// For "arch_3_42_abc_.png", splitting on "_" gives [arch, 3, 42, abc, .png]. A
				// name containing '_', another cacheId or a non-positive id gives a different
				// result here, and the file is skipped.
				if (asParts.length != 5 || !asParts[1].equals("" + cacheId) || !Validator.isIntAtLeast(asParts[2], 1)) continue; // archivo inválido
				
				int nId = Integer.parseInt(asParts[2]);
				// The last part starts with the '.' that follows the trailing '_', so substring(1)
				// leaves only the extension.
				String sName = asParts[3], sExtension = asParts[4].substring(1); // quita el punto
				long l = f.length();
				
				// recuperar info del archivo
				ids.add(nId);
				names.add(sName);
				extensions.add(sExtension);
				sizes.add(l);
				totalSize += l;
			}
		}
		System.out.println(ids.size() + " imágenes en caché");
	}
	
	public FileRef findFile(int rowId)
	{
		for (int x=0; x<ids.size(); x++)
		{
			// The lookup is a linear scan that returns the first match. A miss gives null, and
			// findFiles keeps that null in its position.
			if (rowId == (Integer) ids.get(x)) return new FileRef((String) names.get(x), (String) extensions.get(x));
		}
		return null;
	}
	
	public Vector findFiles(Vector v)
	{
		Vector v2 = new Vector();
		for (int x=0; x<v.size(); x++)
		{
			v2.add(findFile((Integer)v.get(x)));
		}
		System.out.println(Util.countNonNull(v2) + " hits");
		return v2;
	}
	
	/** Carga en memoria y devuelve el archivo identificado por el parámetro.
	 * Si el archivo no se puede cargar, devuelve null. */
	public Archivo loadArchive(int id, FileRef ref)
	{
		if (ref == null || ref.name == null) return null;
		Archivo a = new Archivo();
		// directory is concatenated directly, so it must already end with a path separator.
		try { a.loadBinary(new File(directory + "arch_" + cacheId + "_" + id + "_" + (ref.name) + "_." + ref.extension)); }
		catch (Exception e) { System.out.println("no se pudo cargar " + a.name); return null; }
		return a;
	}
	
	/** Elimina de disco y de memoria la entrada de un identificador, si existe. */
	private void removeEntry(int id)
	{
		for (int x=0; x<ids.size(); x++)
		{
			if (id == (Integer) ids.get(x))
			{
				deleteAt(x);
				return;
			}
		}
	}
	
	/** Guarda en disco un archivo asociado al número y actualiza la información en memoria.
	 * Si no puede guardar, escribe un mensaje en System.out. */
	public synchronized void storeArchive(int id, Archivo a)
	{
		// eliminar entrada anterior (si la hay)
		removeEntry(id);
		
		// guardarlo en disco con el nombre que le corresponde
		String sName = a.getSha();
		// The stored name uses the same layout that loadFromDisk parses, so the entry can be found
		// again after a restart.
		a.name = "arch_" + cacheId + "_" + id + "_" + sName + "_." + a.getExtension();
		try { a.saveToDirectory(directory); }
		catch (Exception e) { System.out.println("no se pudo guardar " + a.name); return; }
		
		// agregar información a la lista
		ids.add(id);
		names.add(sName);
		extensions.add(a.getExtension());
		long l = a.getLength();
		sizes.add(l);
		totalSize += l;
		
		// Every store is followed by a size check that can evict entries.
		trimCache(60);
	}
	
	/**
	 * The parameter is used as a number of entries: trimming needs more than three times that many
	 * entries and a total above maxMegabytes. With 60, that means more than 180 entries.
	 */
	public void trimCache(int nEntries)
	{
		// comprobar si hay suficientes entradas y si ya se ha superado el tamaño máximo
		if (ids.size() <= nEntries * 3) return;
		if (totalSize <= maxMegabytes * 1024L * 1024) 
		{
			return;
		}
		
		// eliminar 'nEntries' entradas contiguas, a partir de una posición al azar
		int nStartOfRandom = (int) (Math.random() * (ids.size() - (nEntries + 1)));
		for (int x=0; x<nEntries; x++)
		{
			deleteAt(nStartOfRandom);
		}
	}
	
	
	// elimina en disco y luego en memoria
	private void deleteAt(int nIndex)
	{
		int nId = (Integer) ids.get(nIndex);
		String sName = (String) names.get(nIndex);
		String sExtension = (String) extensions.get(nIndex);
		
		String sFile = directory + "arch_" + cacheId + "_" + nId + "_" + sName + "_." + sExtension;
		// The in-memory entry is only removed if the file delete succeeds. If it fails, the entry
		// and its size stay, and trimCache tries the same index again.
		boolean bOk = new File(sFile).delete();
		if (bOk)
		{
			totalSize -= (Long) sizes.get(nIndex);
			ids.remove(nIndex);
			names.remove(nIndex);
			extensions.remove(nIndex);
			sizes.remove(nIndex);
		}
	}
}

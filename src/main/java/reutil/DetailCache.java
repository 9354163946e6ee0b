/*
 * Holds every row of every table listed in TableSpec.all as TableRow objects, each with CacheField
 * values, and keeps a version made of runId and counter. load fills the cache and starts a new
 * runId. addRecords merges updated rows and advances counter. getSnapshot returns either
 * everything or only the rows added since a caller's counter. Changes to records and to the
 * version pair happen under a single fair semaphore, so a snapshot never sees a half-merged
 * update.
 */
package reutil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Semaphore;

/** Maneja el cache de detalles: registros de tablas con sus campos.
 Esta clase se usa para registrar múltiples detalles, y para entregar
 los registros cambiados desde una versión anterior del caché. */
public class DetailCache
{
	public String sourceName; // nombre de la base de datos de la que fue cargado el detailCache
	public Vector records = new Vector(); // cada elemento es de tipo TableRow
	public Vector pending = new Vector(); // los registros que quedan pendientes mientras buffering está activo
	public int runId = 0; // identificador de la corrida (versión de detalles) de detailCache
	public long counter = 0; // contador de cambios de la iteración actual (cantidad de detalles). Se usa también para sincronizar versiones del caché.
	public boolean loaded = false;
	
	/**
	 * This is a fair binary semaphore that guards records, counter and runId together in addRecord
	 * and getSnapshot.
	 */
	private Semaphore lock = new Semaphore(1, true);
	/**
	 * While this is true, new rows go to pending without taking the lock and without changing
	 * counter.
	 */
	private boolean buffering = false;
	public static boolean debug = false;
	public DataTable lastResult = null;
	
	
	/** Carga toda la información desde la base de datos. **/
	public void load(ConnectionLease con) throws SQLException
	{
		sourceName = con.databaseName;
		records = new Vector();
		pending = new Vector();
		
		// cargar valores desde la base de datos
		TableSpec.loadAll();
		for (int x=0; x<TableSpec.all.size(); x++) // para todas las tablas
			loadTable(con, (TableSpec) TableSpec.all.get(x));
		
		// A new random runId tells clients that their counter belongs to an earlier run, so
		// getSnapshot sends them the whole cache.
		runId = (int) (Math.random() * 1000000000);
		counter = 1;
		loaded = true;
	}
	
	public void loadTable(ConnectionLease con, TableSpec t) throws SQLException
	{
		String sFields = Util.join(t.fieldNames);
		DataTable result;
		TableRow tr;
		// The Id column is selected first, so field x2 of the table is at column x2+1 of the
		// result.
		result = ConnectionUtil.query(con, "SELECT Id, " + sFields + " FROM " + t.tableName + " ORDER BY Id");
		for (int y=0; y<result.rowCount(); y++) // para cada registro
		{
			tr = new TableRow();
			tr.tableId = t.id;
			tr.rowId = (Integer) result.getValue(y, 0);
			for (int x2=0; x2<t.fieldNames.size(); x2++) // para cada columna
			{
				String sFld = (String) t.fieldNames.get(x2);
				CacheField cf = new CacheField();
				cf.fieldId = TableSpec.getFieldId(sFld);
				// Every value is stored through its text form, "" + value, so a null becomes the
				// text "null".
				cf.setValue("" + result.getValue(y, x2 + 1));
				tr.fields.add(cf);
			}
			records.add(tr);
		}
	}
	
	
	public void addRecords(ConnectionLease con, int tableId, int rowId, Vector vCacheFields)
	{
		ArrayList afields = new ArrayList(vCacheFields.size());
		FieldValue fcf;
		CacheField cf;
		for (int x=0; x<vCacheFields.size(); x++)
		{
			// convertir cada valor recibido en un campo de caché
			fcf = (FieldValue) vCacheFields.get(x);
			cf = new CacheField();
			cf.fieldId = fcf.fieldId;
			cf.setValue(fcf.value);
			afields.add(cf);
		}
		// The FieldValue list is converted to CacheField objects before merging, so the stored
		// rows never share the caller's objects.
		addRecord(tableId, rowId, afields);
	}
	
	
	// agrega a la lista principal, o a la de pendientes si buffering está activo;
	// si el registro ya existía, se juntan sus campos en el nuevo y se elimina el anterior
	private void addRecord(int tableId, int rowId, ArrayList afields)
	{
		TableRow tr;
		TableRow tr2;
		int nFld1, nFld2;
		boolean bFound;
		
		tr = new TableRow();
		tr.tableId = tableId;
		tr.rowId = rowId;
		tr.fields = afields;
		
		// Buffered rows skip both the merge and the counter, so they do not appear in snapshots.
		if (buffering)
		{
			pending.add(tr);
			return;
		}
		
		// agregar a la lista principal juntando con el registro anterior
		try
		{
			lock.acquire();
			records.add(tr);
			counter++;
			// The new row has just been appended, so the loop stops before it and finds the
			// earlier copy, if any. Fields already in the new row take priority, and the older
			// row's remaining fields are added to it.
			for (int x=0; x<records.size()-1; x++)
			{
				tr2 = (TableRow) records.get(x);
				if (tr.tableId != tr2.tableId || tr.rowId != tr2.rowId) continue;
				
				// el registro ya existe: agregar sus campos que no estén en el nuevo
				for (int y=0; y<tr2.fields.size(); y++)
				{
					bFound = false;
					nFld1 = ((CacheField) tr2.fields.get(y)).fieldId;
					for (int y2=0; y2<tr.fields.size(); y2++)
					{
						nFld2 = ((CacheField) tr.fields.get(y2)).fieldId;
						if (nFld1 == nFld2) { bFound = true; break; }
					}
					if (bFound == false)
						tr.fields.add(tr2.fields.get(y));
				}
				
				// eliminar el registro que estaba antes (repetido)
				records.removeElementAt(x);
				break;
			}

			lock.release();
		}
		catch (InterruptedException e) { }
		tr.dump();
	}
	
	/** genera y devuelve un snapshot de la caché actual. */
	public CacheSnapshot getSnapshot(int nCorrida, long nAct)
	{
		if (debug) System.out.println("pide nCorrida=" + nCorrida + ", nAct=" + nAct);
		CacheSnapshot s = new CacheSnapshot();
		try
		{
			lock.acquire();
			s.counter = counter;
			s.runId = runId;
			// Each change adds one row to the end, so a caller in the same run with counter nAct
			// needs the last counter-nAct rows. For example, counter=10 and nAct=7 sends 3 rows,
			// newest first.
			if (nAct > 0 && nCorrida == runId)
			{
				long n = counter - nAct;
				if (debug) System.out.println("agregando " + n + " detalles act"); 
				for (int x=records.size()-1; x >= records.size() - n && x >= 0; x--)
					s.records.add(records.get(x));
			}
			else
			{
				if (debug) System.out.println("agregando " + records.size() + " detalles"); 
				for (int x=0; x<records.size(); x++)
					s.records.add(records.get(x));
			}
			lock.release();
		}
		catch (InterruptedException e) { }
		if (s.records.size() > 0 || debug) System.out.println("Se devuelven " + s.records.size() + " registros de caché. nCorr=" + s.runId + ", nAct=" + s.counter);
		return s;
	}
}

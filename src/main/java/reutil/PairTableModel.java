/*
 * A table model of rows of cells (each row a Vector) with named columns, as the readers and the
 * mail listing build it and JTables show it.
 */
package reutil;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PairTableModel extends AbstractTableModel
{
	public String name = "";
	private Vector columnNames = new Vector();
	private Vector rows = new Vector();
	
	public PairTableModel() { }
	
	public PairTableModel(String name) { this.name = name; }
	
	public PairTableModel(String[] columnNames) { setColumnNames(columnNames); }
	
	public void appendRow(Vector row) { rows.add(row); }
	
	public void addRow(Object[] row) { appendRow(new Vector(Arrays.asList(row))); }
	
	public int rowCount() { return rows.size(); }
	
	public int countRows() { return rowCount(); }
	
	public Object cell(int row, int col) { return ((Vector) rows.get(row)).get(col); }
	
	/** Deja n columnas; las nuevas quedan sin nombre. */
	public void resizeColumns(int n)
	{
		while (columnNames.size() < n) columnNames.add("");
		columnNames.setSize(n);
		fireTableStructureChanged();
	}
	
	public void setColumnLabel(int i, String s) { columnNames.set(i, s); fireTableStructureChanged(); }
	
	public void setColumnNames(String[] names) { columnNames = new Vector(Arrays.asList(names)); fireTableStructureChanged(); }
	
	@Override
	public int getRowCount() { return rowCount(); }
	
	@Override
	public int getColumnCount() { return columnNames.size(); }
	
	@Override
	public String getColumnName(int col) { return (String) columnNames.get(col); }
	
	@Override
	public Object getValueAt(int row, int col)
	{
		Vector r = (Vector) rows.get(row);
		return col < r.size() ? r.get(col) : null;
	}
}

/*
 * Loads a delimited text file, tab-separated by default, into a PairTableModel whose cells are
 * trimmed strings and whose columns are labelled A, B, C and so on. Every read goes through
 * readRows. It takes the column count from the constructor, or else from the number of separators
 * in the first line. An optional column filter keeps only the listed column indexes.
 * readLongColumn builds a list of numbers from one column, and main keeps each line of one file
 * that contains any first-column value of another.
 */
package reutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class LectorArchTab
{
	
	public static void main( String[] args ) throws Exception
	{
		Archivo archivo = new Archivo();
		archivo.loadText( new File( "c:\\usuario\\clientes.csv" ) );
		PairTableModel ruts = new LectorArchTab( new File( "c:\\usuario\\ruts.csv" ) ).readAll();
		PrintWriter pw = new PrintWriter( new FileWriter( "final.csv" ) );
		// A line is kept when any key appears anywhere in it as a substring, so a short key can
		// match inside a longer number.
		for ( int i= 0; i<archivo.lines.size(); i++ )
		{
			String line = ( String ) archivo.lines.get( i );
			boolean rutIn = false;
			for ( int i2= 0; i2<ruts.countRows(); i2++ )
			{
				if ( line.indexOf( "" + ruts.cell( i2, 0 ) ) != -1 )
				{
					rutIn = true;
					break;
				}
			}
			if ( rutIn )
				pw.println( line );
		}
		pw.close();
	}
	
	public static Vector readLongColumn( File file, int coln, boolean checkInt ) throws Exception
	{
		// Only the first coln+1 columns are split out, which is enough to reach column coln.
		PairTableModel table = new LectorArchTab( file, coln+1 ).readAll();
		Vector ret = new Vector ();
		for ( int i=0; i<table.countRows(); i++ )
		{
			String value = (""+table.cell(i,coln)).trim();
			// si viene con '' se deja fuera
			if ( value.startsWith( "'" ) )
				value = value.substring( 1 );
			if ( value.endsWith( "'" ) )
				value = value.substring( 0, value.length()-1 );
			// Without checkInt, a value that Long.parseLong cannot read throws
			// NumberFormatException and aborts the whole read.
			value = Util.normalizeNumber( value );
			if ( checkInt )
			{
				// With checkInt, a value is kept only if Validator.isLongAtLeast accepts it with a
				// minimum of 1, and any other value is skipped silently.
				if ( Validator.isLongAtLeast( value, 1 ) )
					ret.add( Long.valueOf( Long.parseLong( value ) ) );
			}
			else
				ret.add( Long.valueOf( Long.parseLong( value ) ) );
		}
		return ret;
	}
	
	public LectorArchTab( File file )
	{
		this.file = file;
		// -1 marks the count as unknown, and readRows then calls countColumns on first use.
		this.columnCount = -1; // se averiguara
	}
	
	public LectorArchTab( File file, int columnCount )
	{
		this.file = file;
		this.columnCount = columnCount;
	}
	
	public LectorArchTab( File file, int[] columnIndexes )
	{
		this.file = file;
		this.columnCount = -1; // se averiguara
		this.columnFilter = columnIndexes;
	}
	
	public PairTableModel readWithSeparator( char separator ) throws Exception
	{
		this.separator = separator;
		return readAll();
	}
	
	public PairTableModel readWithSeparatorString( String separator ) throws Exception
	{
		this.separator = separator.charAt( 0 );
		return readAll();
	}
	
	public PairTableModel readHeadRows( char separator, int firstRows ) throws Exception
	{
		this.separator = separator;
		// The end row is inclusive, so firstRows 3 reads rows 0, 1 and 2.
		if ( firstRows >= 0 )
			return readRows( 0, firstRows-1 );
		else
			return readAll();
	}
	
	public PairTableModel readRowRange( char separator, int rowIni, int rowEnd ) throws Exception
	{
		this.separator = separator;
		return readRows( rowIni, rowEnd );
	}
	
	public PairTableModel readAll() throws Exception
	{
		return readRows( 0, -1 );
	}
	
	// notar que las columnas que se omiten en el filter en realidad quedan de primeras
	// en el encabezado generado ( A,B,C,..); por lo tanto el encabezado del modelo no tiene porque corresponder necesariamente
	// al encabezado del archivo original; una opcion seria asignarle nombres a las columnas filtradas
	public PairTableModel readRows( int rowIni, int rowEnd ) throws Exception
	{
		if ( rowIni == -1 ) rowIni = 0;
		// -1 means no upper limit in practice, so readAll reads to end of file.
		if ( rowEnd == -1 ) rowEnd = 100000000;
		if ( columnCount == -1 )
			columnCount = countColumns();
		BufferedReader reader = new BufferedReader( new FileReader( file ) );
		String line;
		PairTableModel model = new PairTableModel ();
		int row = 0;
		while ( ( line = reader.readLine() ) != null )
		{
			if ( row >= rowIni )
			{
				Vector rowVector = new Vector ();
				for ( int i=0; i<columnCount; i++ )
					if ( columnFilter == null || Util.contains( i, columnFilter ) )
						rowVector.add( cellAt( line, i ) );
				model.appendRow( rowVector );
				// The row at rowEnd is appended before the loop breaks, which makes the range
				// inclusive at both ends.
				if ( row >= rowEnd )
					break;
			}
			row++;
		}
		reader.close();
		// the filter's length is the model's column count; columnCount stays the file's for the next read
		int modelColumns = columnCount;
		if ( columnFilter != null )
			modelColumns = columnFilter.length;
		model.resizeColumns( modelColumns );
		// columns get names in the alphabet, as a spreadsheet's: A..Z, AA, AB, ...
		for ( int i=0; i<modelColumns; i++ )
		{
			String label = "";
			for ( int n=i; n>=0; n=n/26-1 )
				label = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt( n%26 ) + label;
			model.setColumnLabel( i, label );
		}
		return model;
	}
	
	private String cellAt( String line, int columnIndex )
	{
		int p = 0;
		int column = 0;
		// Walks forward and counts separators until columnIndex of them have been passed. For
		// "a\tb\t\tc", index 3 stops at 'c' and index 2 stops on a separator, which gives an empty
		// cell.
		while ( column != columnIndex )
		{
			if ( p == line.length() )
				return ""; // linea de archivo con columnas faltantes
			if ( line.charAt( p ) == separator )
				column++;
			p++;
		}
		if ( p == line.length() )
			return ""; // linea de archivo con columnas faltantes
		else if ( line.charAt( p ) == separator )
			return ""; // cadena vacia
		int p2 = p+1;
		// The cell runs up to the next separator or the end of the line. Quotes are not treated
		// specially, so a quoted separator still splits.
		while ( p2 != line.length() && line.charAt( p2 ) != separator )
			p2++;
		return line.substring( p, p2 ).trim();
	}
	
	private int countColumns() throws Exception
	{
		BufferedReader reader = new BufferedReader( new FileReader( this.file ) );
		String line;
		line = reader.readLine();
		if ( line == null )
		{
			reader.close();
			// An empty file has zero columns, so readRows produces only empty rows, or none at
			// all.
			return 0;
		}
		int columnCount = 1;
		for ( int i=0; i<line.length(); i++ )
			if ( line.charAt( i ) == separator )
				columnCount++;
		reader.close();
		return columnCount;
	}
	
	private File file;
	private int columnCount;
	private char separator = '\t';
	private int[] columnFilter = null;
	
}

/*
 * Tests the data helpers against real backends: an in-memory H2 database for the detail cache and
 * key lookups, a JUnit temporary folder for the file cache and the tab-file reader, a child JVM
 * for the reader's main method, and the JDK's built-in HTTP server for downloads. TableSpec.all is
 * static, and the cache test replaces it.
 */
package reutil;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class DataTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs each statement in order on one Statement, which is closed afterwards; the connection
   * stays open.
   */
  static void exec(Connection con, String... sql) throws Exception {
    try (Statement st = con.createStatement()) {
      for (String s : sql) st.execute(s);
    }
  }

  /**
   * Field update whose id is looked up by name in the current TableSpec list.
   */
  static FieldValue value(String field, String v) {
    FieldValue f = new FieldValue();
    f.fieldId = TableSpec.getFieldId(field);
    f.value = v;
    return f;
  }

  /**
   * Formats a row as "table/row: id=value ...", e.g. "1/2: 1=Luis 2=null", keeping the fields'
   * order.
   */
  static String fields(TableRow r) {
    String s = r.tableId + "/" + r.rowId + ":";
    for (Object o : r.fields) s += " " + ((CacheField) o).fieldId + "=" + ((CacheField) o).value;
    return s;
  }

  @Test
  public void detailCacheLoadsMergesAndHandsSnapshots() throws Exception {
    Connection con = DriverManager.getConnection("jdbc:h2:mem:detalles", "sa", "");
    exec(con, "CREATE TABLE CLIENTES (Id INT PRIMARY KEY, Nombre VARCHAR(40), Ciudad VARCHAR(40))",
        "CREATE TABLE PRODUCTOS (Id INT PRIMARY KEY, Nombre VARCHAR(40), Precio INT)",
        "INSERT INTO CLIENTES VALUES (1, 'Ana', 'Talca'), (2, 'Luis', NULL)",
        "INSERT INTO PRODUCTOS VALUES (7, 'Pan', 900)");
    // Field ids are assigned by name across tables: Nombre is 1 in both tables, Ciudad is 2,
    // Precio is 3.
    TableSpec.all = new Vector(List.of(
        new TableSpec(1, "CLIENTES", new Vector(List.of("Nombre", "Ciudad"))),
        new TableSpec(2, "PRODUCTOS", new Vector(List.of("Nombre", "Precio")))));
    DetailCache cache = new DetailCache();
    cache.load(new ConnectionLease(con, "ventas"));
    assertEquals("ventas", cache.sourceName);
    // One record per database row, in table order and then key order, with SQL NULL kept as null.
    assertEquals(3, cache.records.size());
    assertEquals(1, TableSpec.getFieldId("Nombre"));
    assertEquals(3, TableSpec.getFieldId("Precio"));
    assertEquals("1/1: 1=Ana 2=Talca", fields((TableRow) cache.records.get(0)));
    assertEquals("1/2: 1=Luis 2=null", fields((TableRow) cache.records.get(1)));
    assertEquals("2/7: 1=Pan 3=900", fields((TableRow) cache.records.get(2)));

    // A request with a run id different from the cache's hands out every record.
    assertEquals(3, cache.getSnapshot(cache.runId + 1, 0).records.size());
    // Updating Ciudad for client 1 merges into the existing record, so the count stays 3 while the
    // counter moves to 2.
    cache.addRecords(null, 1, 1, new Vector(List.of(value("Ciudad", "Lima"))));
    assertEquals(3, cache.records.size());
    assertEquals(2, cache.counter);
    CacheSnapshot last = cache.getSnapshot(cache.runId, 1);
    assertEquals(2, last.counter);
    assertEquals(1, last.records.size());
    // A snapshot from counter 1 within the same run holds only the changed record, with its new
    // value first; from counter 2 nothing is newer.
    assertEquals("1/1: 2=Lima 1=Ana", fields((TableRow) last.records.get(0)));
    assertEquals(0, cache.getSnapshot(cache.runId, 2).records.size());
    CacheSnapshot other = cache.getSnapshot(cache.runId + 1, 1);
    assertEquals(3, other.records.size());
    // A snapshot for another run carries all records and reports the cache's own run id.
    assertEquals(cache.runId, other.runId);
    con.close();
  }

  @Test
  public void keyLookupOnPrimaryAndReferencedTables() throws Exception {
    DbConfig cfg = new DbConfig();
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so the
    // lookups see the tables created here.
    cfg.url = "jdbc:h2:mem:claves;DB_CLOSE_DELAY=-1";
    cfg.user = "sa";
    exec(Database.getConnection(cfg), "CREATE TABLE PADRE (Id INT PRIMARY KEY)",
        "CREATE TABLE HIJO (Id INT PRIMARY KEY, Padre INT REFERENCES PADRE(Id))",
        "CREATE TABLE SUELTA (X INT)");
    // The table names are given in lower case; PADRE and HIJO have primary keys, SUELTA has none.
    assertTrue(KeyLookup.hasPrimaryKey(cfg, "padre"));
    assertTrue(KeyLookup.hasPrimaryKey(cfg, "hijo"));
    assertFalse(KeyLookup.hasPrimaryKey(cfg, "suelta"));
    // Only PADRE is referenced by a foreign key.
    assertTrue(KeyLookup.hasExportedKeys(cfg, "padre"));
    assertFalse(KeyLookup.hasExportedKeys(cfg, "hijo"));
  }

  static Archivo file(String name, String content) {
    Archivo a = new Archivo();
    a.name = name;
    a.setData(content.getBytes());
    return a;
  }

  @Test
  public void imageCacheStoresFindsReloadsAndTrims() throws Exception {
    String dir = tmp.getRoot().getPath() + File.separator;
    Files.writeString(new File(dir, "otro.txt").toPath(), "x");
    // A file belonging to cache 4 and an unrelated file: loadFromDisk for cache 3 picks up
    // neither.
    Files.writeString(new File(dir, "arch_4_1_ajeno_.png").toPath(), "x");
    ImageCache cache = new ImageCache(3, dir, 1);
    cache.loadFromDisk();
    assertEquals(0, cache.ids.size());
    Archivo a = file("foto.png", "imagen uno");
    String sha = a.getSha();
    cache.storeArchive(42, a);
    // Stored files are named arch_<cache>_<id>_<sha>_.<ext>.
    assertTrue(new File(dir, "arch_3_42_" + sha + "_.png").exists());
    cache.storeArchive(42, file("foto.png", "imagen dos"));
    // Storing a new archive under the same id deletes the old file and keeps a single id.
    assertFalse(new File(dir, "arch_3_42_" + sha + "_.png").exists());
    assertEquals(1, cache.ids.size());

    ImageCache again = new ImageCache(3, dir, 1);
    again.loadFromDisk();
    assertEquals(List.of(42), again.ids);
    // A fresh cache rebuilds its index from disk: id 42 with 10 bytes, the size of "imagen dos".
    assertEquals(10, again.totalSize);
    FileRef ref = again.findFile(42);
    assertEquals("png", ref.extension);
    assertNull(again.findFile(7));
    Vector found = again.findFiles(new Vector(List.of(7, 42)));
    assertNull(found.get(0));
    assertEquals(ref.name, ((FileRef) found.get(1)).name);
    assertEquals("imagen dos", new String(again.loadArchive(42, ref).data));
    // Unknown ids load as null, with or without a FileRef.
    assertNull(again.loadArchive(7, null));
    assertNull(again.loadArchive(7, new FileRef("nada", "png")));

    ImageCache small = new ImageCache(5, dir, 0);
    for (int n = 1; n <= 180; n++) small.storeArchive(n, file("f.txt", "contenido " + n));
    assertEquals(180, small.ids.size());
    small.storeArchive(181, file("f.txt", "contenido 181"));
    // 180 archives are all kept. The 181st triggers trimming down to 121, on disk as well as in
    // the index, and the size total still matches the sum of the per-file sizes.
    assertEquals(121, small.ids.size());
    assertEquals(121, tmp.getRoot().list((d, name) -> name.startsWith("arch_5_")).length);
    long total = 0;
    for (Object s : small.sizes) total += (Long) s;
    assertEquals(total, small.totalSize);
  }

  File write(String name, String content) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.writeString(f.toPath(), content);
    return f;
  }

  /**
   * Renders a table model with cells joined by "|" and each row ended by ";".
   */
  static String rows(PairTableModel m) {
    String s = "";
    for (int r = 0; r < m.countRows(); r++) {
      for (int c = 0; c < m.getColumnCount(); c++) s += (c > 0 ? "|" : "") + m.cell(r, c);
      s += ";";
    }
    return s;
  }

  @Test
  public void fileReaderReadsRowsColumnsAndNumbers() throws Exception {
    File tab = write("datos.txt", "a\tb\tc\n1\t 2 \t3\nx\ty\n4\t\t6\n");
    PairTableModel all = new LectorArchTab(tab).readAll();
    // Cells are trimmed and short rows are padded, so " 2 " becomes "2" and "x\ty" gives "x|y|".
    assertEquals("a|b|c;1|2|3;x|y|;4||6;", rows(all));
    // Columns are named with letters: index 2 is "C" and index 27 is "AB".
    assertEquals("C", all.getColumnName(2));
    assertEquals("a|b|c;1|2|3;", rows(new LectorArchTab(tab).readHeadRows('\t', 2)));
    assertEquals("1|2|3;x|y|;", rows(new LectorArchTab(tab).readRowRange('\t', 1, 2)));
    // The int array keeps only columns 0 and 2; the int argument further down keeps the first two
    // columns.
    LectorArchTab filtered = new LectorArchTab(tab, new int[] {0, 2});
    assertEquals("a|c;1|3;", rows(filtered.readHeadRows('\t', 2)));
    assertEquals("a|c;1|3;x|;4|6;", rows(filtered.readAll()));
    assertEquals("AB", new LectorArchTab(write("ancho.txt", "x\t".repeat(27) + "y\n")).readAll().getColumnName(27));
    assertEquals("a|b;1|2;x|y;4|;", rows(new LectorArchTab(tab, 2).readAll()));

    File csv = write("datos.csv", "k;v\n1;2\n");
    assertEquals("k|v;1|2;", rows(new LectorArchTab(csv).readWithSeparator(';')));
    assertEquals("k|v;1|2;", rows(new LectorArchTab(csv).readWithSeparatorString(";")));
    assertEquals("", rows(new LectorArchTab(write("vacio.txt", "")).readAll()));

    File nums = write("nums.txt", "x\t'1.234'\ny\t5 000\nz\tabc\nw\t0\n");
    // Quotes, dots and spaces are dropped before parsing. With true, the "abc" and 0 lines are
    // left out; with false, parsing fails with NumberFormatException.
    assertEquals(List.of(1234L, 5000L), LectorArchTab.readLongColumn(nums, 1, true));
    try {
      LectorArchTab.readLongColumn(nums, 1, false);
      fail("no exception");
    } catch (NumberFormatException e) { }
    assertEquals(List.of(1234L, 5000L), LectorArchTab.readLongColumn(write("ok.txt", "'1.234'\n5 000\n"), 0, false));
  }

  @Test
  public void fileFilterMainKeepsClientsWithListedRuts() throws Exception {
    write("c:\\usuario\\clientes.csv", "11.111.111-1;Ana\n22.222.222-2;Luis\n33.333.333-3;Eva\n");
    write("c:\\usuario\\ruts.csv", "22.222.222-2\t1\n33.333.333-3\t2\n");
    // Maven Surefire puts the test class path in this property; outside Surefire the JVM's own
    // class path is used.
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    // Runs LectorArchTab's main in a child JVM, with the temp folder, where both input files were
    // written, as its working directory.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
        "reutil.LectorArchTab").directory(tmp.getRoot()).inheritIO().start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
    // final.csv is expected to hold the client lines whose RUT is listed in ruts.csv, in their
    // original order.
    assertEquals(List.of("22.222.222-2;Luis", "33.333.333-3;Eva"), Files.readAllLines(new File(tmp.getRoot(), "final.csv").toPath()));
  }

  @Test
  public void downloadsOverHttp() throws Exception {
    assertFalse(NetUtil.getLocalIp().isEmpty());
    // Port 0 lets the system pick a free port.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/docs/a.txt", ex -> {
      byte[] body = "contenido".getBytes();
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    });
    // Every other path answers 404.
    server.createContext("/", ex -> {
      ex.sendResponseHeaders(404, -1);
      ex.close();
    });
    server.start();
    try {
      String host = "localhost:" + server.getAddress().getPort();
      File out = new File(tmp.getRoot(), "a.txt");
      // The host is passed without a scheme.
      NetUtil.downloadFile(host, "docs/a.txt", out.getPath());
      assertEquals("contenido", Files.readString(out.toPath()));
      try {
        // A 404 surfaces as FileNotFoundException and leaves no output file behind.
        NetUtil.downloadFile(host, "docs/falta.txt", new File(tmp.getRoot(), "b.txt").getPath());
        fail("no exception");
      } catch (FileNotFoundException e) { }
      assertFalse(new File(tmp.getRoot(), "b.txt").exists());
    } finally {
      server.stop(0);
    }
  }
}

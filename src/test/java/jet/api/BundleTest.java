/*
 * Tests Bundle, which puts a report's catalog resources into the report file or into another
 * catalog. Before each test, a catalog with two resources is written to a fresh folder. One
 * resource has a connection URL, tables and a query, and the other has a user data source. A
 * formula file and two reports saved through MultiUserDesigner are also written there. The tests
 * check the return values, that no file is added, lost or changed, and what the bundled report or
 * catalog holds when read back. DesignerFactory's workbench is tested on the same catalog.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

class BundleTest {

    /**
     * Each test gets a new empty folder, so assertOnlyFiles sees only the files made in
     * makeCatalog and in the test.
     */
    @TempDir
    File dir;
    String catalog;

    @BeforeEach
    void makeCatalog() throws Exception {
        Properties p = new Properties();
        // The resources key lists the resource names, and each other key starts with the name of
        // the resource it belongs to.
        p.setProperty("resources", "Demo,Rows");
        p.setProperty("Demo.connection.url", "jdbc:demo");
        p.setProperty("Demo.tables", "Orders,Customers");
        p.setProperty("Demo.query.AllOrders", "SELECT * FROM Orders");
        p.setProperty("Rows.uds.Rows", "example.Rows");
        p.setProperty("Rows.connection.url", "jdbc:rows");
        catalog = store(p, new File(dir, "Demo.cat"));
        Properties f = new Properties();
        // Formula files are named catalog, "_" and resource; this one holds the single formula
        // Total.
        f.setProperty("Total", "@Amount*2");
        store(f, new File(dir, "Demo_Demo.fml"));
        // Sales reads the query AllOrders of Demo; Listing reads the user data source of Rows.
        report("Sales", "Demo", "AllOrders");
        report("Listing", "Rows", "Rows");
    }

    static String store(Properties p, File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        p.store(out, null);
        out.close();
        return f.getPath();
    }

    /**
     * The panel is put in the designer's handle table under its file name before createHandles and
     * saveSelfReport, which look it up by that name; quit closes the designer.
     */
    void report(String name, String resource, String query) throws Exception {
        JetRptReportPanel panel = new JetRptReportPanel();
        panel.setInstName(name);
        JetRptDataSource ds = new JetRptDataSource();
        ds.sourceName.set(resource);
        ds.uQueryName.set(query);
        panel.add(ds);
        MultiUserDesigner d = new MultiUserDesigner(dir.getPath(), "Demo.cat");
        d.handles.put(name + ".cls", panel);
        d.createHandles(panel, name + ".cls");
        d.saveSelfReport(name + ".cls");
        d.quit();
    }

    /**
     * Reports are stored as serialized objects, so a saved report is read back whole to inspect
     * its data source.
     */
    JetRptReportPanel read(String file) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, file)));
        try {
            return (JetRptReportPanel) in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Both arrays are sorted in place so the order of the folder listing doesn't matter.
     */
    void assertOnlyFiles(String... names) {
        String[] left = dir.list();
        Arrays.sort(left);
        Arrays.sort(names);
        assertArrayEquals(names, left);
    }

    /**
     * Two merges must both succeed, leave the current universe, the catalog and the formula file
     * as they were, and write only into Sales.cls.
     */
    @Test
    void bundlesReportWithItsResource() throws Exception {
        byte[] cat = Files.readAllBytes(new File(catalog).toPath());
        byte[] fml = Files.readAllBytes(new File(dir, "Demo_Demo.fml").toPath());
        JetUUniverse before = JetUUniverse.GetCurrentUniverse();

        assertTrue(new Bundle().mergeReport(catalog, "Sales"));
        assertTrue(new Bundle().mergeReport(catalog, "Sales")); // the bundle bundles again

        assertSame(before, JetUUniverse.GetCurrentUniverse());
        assertOnlyFiles("Demo.cat", "Demo_Demo.fml", "Sales.cls", "Listing.cls");
        assertArrayEquals(cat, Files.readAllBytes(new File(catalog).toPath()));
        assertArrayEquals(fml, Files.readAllBytes(new File(dir, "Demo_Demo.fml").toPath()));
        JetRptDataSource ds = read("Sales.cls").getDataSource();
        JetUDatabase db = ds.getUniverse().getDatabase("Demo");
        assertEquals("jdbc:demo", db.getConnection().settings.getProperty("url"));
        // The connection URL is carried into the report, but the tables list is not.
        assertTrue(db.getConnection().tables.isEmpty());
        assertEquals("SELECT * FROM Orders", db.getQueriable("AllOrders").text);
        // The formulae come back as bytes and are read as ISO-8859-1, the encoding of properties
        // text.
        assertTrue(new String(ds.getFormulae(), "ISO-8859-1").contains("Total=@Amount*2"));
        // A bundled report no longer names a catalog.
        assertEquals("", read("Sales.cls").catalog.get());
    }

    /**
     * A report that can't be opened gives false from both entry points, and no file is left
     * behind.
     */
    @Test
    void reportThatDoesNotOpenGivesFalse() throws Exception {
        assertFalse(new Bundle().mergeReport(catalog, "Missing"));
        assertFalse(new Bundle().bundleCatalog(dir.getPath(), "Demo.cat", "Missing.cls", dir.getPath()));
        assertOnlyFiles("Demo.cat", "Demo_Demo.fml", "Sales.cls", "Listing.cls");
    }

    @Test
    void userDataSourceIsBundledWithoutConnection() throws Exception {
        assertTrue(new Bundle().mergeReport(catalog, "Listing"));
        JetUDatabase db = read("Listing.cls").getDataSource().getUniverse().getDatabase("Rows");
        // A user data source is bundled with no connection, but its queriable keeps its type.
        assertNull(db.getConnection());
        assertTrue(db.getQueriable("Rows") instanceof JetUUserDataSource);
    }

    /**
     * When the catalog has the report's own name, it and its formula file must still be there with
     * the same bytes after the merge.
     */
    @Test
    void catalogNamedAfterReportIsPutBack() throws Exception {
        new File(catalog).renameTo(new File(dir, "Sales.cat"));
        new File(dir, "Demo_Demo.fml").renameTo(new File(dir, "Sales_Demo.fml"));
        byte[] fml = Files.readAllBytes(new File(dir, "Sales_Demo.fml").toPath());

        assertTrue(new Bundle().mergeReport(new File(dir, "Sales.cat").getPath(), "Sales"));

        assertOnlyFiles("Sales.cat", "Sales_Demo.fml", "Sales.cls", "Listing.cls");
        assertArrayEquals(fml, Files.readAllBytes(new File(dir, "Sales_Demo.fml").toPath()));
        assertNotNull(read("Sales.cls").getDataSource().getUniverse().getDatabase("Demo"));
    }

    @Test
    void failedMergePutsFilesBack() throws Exception {
        new File(catalog).renameTo(new File(dir, "Sales.cat"));
        new File(dir, "Demo_Demo.fml").renameTo(new File(dir, "Sales_Demo.fml"));
        Bundle b = new Bundle();
        // A merge tool that returns a message makes mergeReport fail, and the renamed files must
        // still be put back.
        b.mergeTool = new MergeResourceTool() {
            public String merge(Designer src, Designer dest, String handle, String vendor) {
                return "failed";
            }
        };
        assertFalse(b.mergeReport(new File(dir, "Sales.cat").getPath(), "Sales"));
        assertOnlyFiles("Sales.cat", "Sales_Demo.fml", "Sales.cls", "Listing.cls");
    }

    /**
     * A report already open in a designer is bundled to new names. With false as the last argument
     * the catalog name is kept ("Tied"); by default it is cleared ("Packed"). Neither call changes
     * the open panel's universe or catalog.
     */
    @Test
    void bundlesOpenReport() throws Exception {
        MultiUserDesigner d = new MultiUserDesigner(dir.getPath(), "Demo.cat");
        JetRptReportPanel panel = (JetRptReportPanel) d.getObj(d.open("Sales.cls"));
        JetUUniverse own = panel.getDataSource().getUniverse();

        assertTrue(new Bundle().mergeReport(panel, catalog, "Tied", false));
        assertTrue(new Bundle().mergeReport(panel, catalog, "Packed"));

        assertSame(own, panel.getDataSource().getUniverse());
        assertEquals("Demo.cat", panel.catalog.get());
        assertOnlyFiles("Demo.cat", "Demo_Demo.fml", "Sales.cls", "Listing.cls", "Packed.cls", "Tied.cls");
        assertEquals("", read("Packed.cls").catalog.get());
        assertEquals("Demo.cat", read("Tied.cls").catalog.get());
        assertNotNull(read("Tied.cls").getDataSource().getUniverse().getDatabase("Demo").getQueriable("AllOrders"));
    }

    @Test
    void bundlesIntoNewOrExistingCatalog() throws Exception {
        File dest = new File(dir, "dest");
        dest.mkdir();
        Bundle b = new Bundle();

        // The first bundle makes a new catalog in dest, and the folder is given with and without a
        // trailing separator. The second bundle merges into that catalog and keeps what the first
        // one put there.
        assertTrue(b.bundleCatalog(dir.getPath(), "Demo.cat", "Sales.cls", dest.getPath() + File.separator));
        JetUUniverse made = JetUUniverse.load(new File(dest, "Demo.cat").getPath());
        assertTrue(made.getDatabase("Demo").getConnection().tables.isEmpty());
        assertNotNull(made.getQueriableByResourceName("Demo", "AllOrders"));
        assertEquals("@Amount*2", made.getDatabase("Demo").formulas.getProperty("Total"));

        assertTrue(b.bundleCatalog(dir.getPath(), "Demo.cat", "Listing.cls", dest.getPath()));
        JetUUniverse merged = JetUUniverse.load(new File(dest, "Demo.cat").getPath());
        assertNotNull(merged.getQueriableByResourceName("Demo", "AllOrders"));
        assertNotNull(merged.getQueriableByResourceName("Rows", "Rows"));
        assertEquals("@Amount*2", merged.getDatabase("Demo").formulas.getProperty("Total"));
        // Only the catalog and the Rows formula file appear in dest; the Demo formula is asserted
        // through the catalog's database.
        assertArrayEquals(new String[] {"Demo.cat", "Demo_Rows.fml"}, sorted(dest.list()));
    }

    /**
     * Sorts in place and returns the same array, for use inside an assertion.
     */
    static String[] sorted(String[] a) {
        Arrays.sort(a);
        return a;
    }

    @Test
    void workBenchOpensAndSavesReports() throws Exception {
        assertTrue(new Bundle().mergeReport(catalog, "Sales")); // a bundle opens on the workbench's catalog
        // The workbench is made for user "ann" on the catalog. Opening gives a handle whose report
        // shares the universe of the workbench's catalog. After quit the handle is gone, the saved
        // name is on disk, and opening a missing report gives null.
        Designer d = new DesignerFactory(catalog, null, new DesignerUserInfo()).getWorkBench("ann");
        assertEquals("ann", d.userID);
        String handle = d.open("Sales.cls");
        JetRptReportPanel panel = (JetRptReportPanel) d.getObj(handle);
        assertEquals("Sales", panel.getInstName());
        assertSame(d.getCatalogAPI().getUniverse(), panel.getDataSource().getUniverse());
        panel.setInstName("Renamed");
        d.saveSelfReport(handle);
        d.quit();
        assertNull(d.getObj(handle));
        assertEquals("Renamed", read("Sales.cls").getInstName());
        assertNull(d.open("Nothing.cls"));
    }

    /**
     * A catalog that doesn't exist and one that is an empty properties file both end in
     * DesignerErrorException, each with a different cause.
     */
    @Test
    void workBenchFailuresAreDesignerErrors() throws Exception {
        DesignerFactory missing = new DesignerFactory(new File(dir, "None.cat").getPath(), null, null);
        assertTrue(assertThrows(DesignerErrorException.class, () -> missing.getWorkBench("ann")).getCause()
                instanceof jet.jetc.ReadFailureException);
        store(new Properties(), new File(dir, "Bad.cat"));
        DesignerFactory bad = new DesignerFactory(new File(dir, "Bad.cat").getPath(), null, null);
        assertTrue(assertThrows(DesignerErrorException.class, () -> bad.getWorkBench("ann")).getCause()
                instanceof jet.universe.exception.UniverseFileException);
    }

    /**
     * The second argument must be an existing folder; a missing one makes the constructor throw.
     */
    @Test
    void factoryChecksTheGivenEnvironment() throws Exception {
        assertNotNull(new DesignerFactory(catalog, dir.getPath(), null));
        assertThrows(DesignerErrorException.class, () -> new DesignerFactory(catalog, new File(dir, "None").getPath(), null));
    }
}

/*
 * Holds a catalog's data-source resources and moves them between memory and a catalog file in
 * java.util.Properties form. load builds one JetUDatabase per name in the resources list. It sorts
 * each key carrying that name's prefix into connection settings, tables, queries, user data
 * sources or formulas, then lays the resource's FML file, if present, over those formulas. save
 * turns the resources back into the same keys and writes them after moving any existing file
 * aside, while saveFML writes one resource's formulas alone. FML files are placed from the
 * catalog's file name, so setFullFileName must run before either FML method.
 */
package jet.universe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * A catalog: its data-source resources, read from and written to a catalog file in
 * java.util.Properties form. Each resource's formulas are kept in the catalog file and in an FML
 * file beside it; the FML file, when there, is read over the catalog's.
 * <pre>
 * resources=Demo,Rows
 * Demo.connection.url=jdbc:...      settings of the resource's connection
 * Demo.tables=Orders,Customers      tables under the connection
 * Demo.query.AllOrders=SELECT ...   a query
 * Demo.formula.Total=@Amount*2      a formula
 * Rows.uds.Rows=com.example.Rows    a user data source (no connection)
 * </pre>
 */
public class JetUUniverse implements Serializable {

    /**
     * One catalog shared across the process; null until setUniverse is called, and load does not
     * set it.
     */
    static JetUUniverse current;

    /**
     * fullFileName and name are set together by setFullFileName; name is the file's last part
     * without a .cat ending.
     */
    String fullFileName;
    String name;
    /**
     * Resources in the order they were read from the resources list or added; getDatabase returns
     * the first one whose name matches.
     */
    Vector databases = new Vector();

    public static JetUUniverse GetCurrentUniverse() {
        return current;
    }

    public static void setUniverse(JetUUniverse universe) {
        current = universe;
    }

    /**
     * An empty catalog for the given catalog file.
     */
    public static JetUUniverse BuildDefaultUniverse(String fileName) {
        // Nothing is read from the file; the catalog has no resources until addDatabase is called.
        JetUUniverse u = new JetUUniverse();
        u.setFullFileName(fileName);
        return u;
    }

    public void setFullFileName(String fileName) {
        fullFileName = fileName;
        name = new File(fileName).getName();
        // The .cat ending is matched without regard to case, so /data/Sales.CAT gives the name
        // Sales, while Sales.txt keeps its whole name.
        if (name.toLowerCase().endsWith(".cat"))
            name = name.substring(0, name.length() - 4);
    }

    public String getFullFileName() {
        return fullFileName;
    }

    public String getFilePath() {
        // The absolute form makes a bare name such as Sales.cat give the working directory rather
        // than null.
        return new File(fullFileName).getAbsoluteFile().getParent();
    }

    public String getName() {
        return name;
    }

    /**
     * The file holding the formulas of a resource: catalog name, "_", resource name, ".fml".
     */
    public File getFMLFile(String resourceName) throws FMLFileException {
        // Only a catalog never given a file name has none; load always gives one.
        if (fullFileName == null)
            throw new FMLFileException("The catalog has no file.");
        // For catalog Sales and resource Demo this is Sales_Demo.fml beside the catalog file,
        // whatever ending the catalog file itself has.
        return new File(getFilePath(), name + "_" + resourceName + ".fml");
    }

    public JetUDatabase getDatabase(String resourceName) {
        for (int i = 0; i < databases.size(); i++) {
            JetUDatabase d = (JetUDatabase) databases.elementAt(i);
            if (d.name.equals(resourceName))
                return d;
        }
        return null;
    }

    public JetUDatabase addDatabase(String resourceName) {
        // Names are not checked for duplicates: a second Demo is added, but getDatabase keeps
        // finding the first.
        JetUDatabase d = new JetUDatabase(resourceName);
        databases.addElement(d);
        return d;
    }

    public JetUQueriable getQueriableByResourceName(String resourceName, String queryName) {
        JetUDatabase d = getDatabase(resourceName);
        // Null when either the resource or the query is not found.
        return d == null ? null : d.getQueriable(queryName);
    }

    /**
     * Reads a catalog file and the FML files of its resources.
     */
    public static JetUUniverse load(String fileName) throws ReadFailureException, UniverseFileException {
        Properties p = new Properties();
        try {
            read(p, new File(fileName));
        } catch (IOException e) {
            throw new ReadFailureException("Cannot read catalog " + fileName + ": " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new UniverseFileException("Malformed catalog " + fileName + ": " + e.getMessage());
        }
        String list = p.getProperty("resources");
        if (list == null)
            throw new UniverseFileException("Not a catalog: " + fileName);
        JetUUniverse u = BuildDefaultUniverse(fileName);
        String[] names = split(list);
        // Keys are walked in sorted order, so a resource's queries come in key order, with query.A
        // before query.B and every query. key before any uds. key, not in file order.
        TreeSet keys = new TreeSet(p.keySet());
        for (int i = 0; i < names.length; i++) {
            JetUDatabase d = u.addDatabase(names[i]);
            // The trailing dot keeps resource Demo from taking keys such as Demo2.tables; each
            // resource scans every key.
            String prefix = names[i] + ".";
            for (java.util.Iterator it = keys.iterator(); it.hasNext();) {
                String key = (String) it.next();
                if (!key.startsWith(prefix))
                    continue;
                String rest = key.substring(prefix.length());
                String value = p.getProperty(key);
                // Keys of a resource that match none of the kinds below are skipped.
                if (rest.startsWith("connection.") || rest.equals("tables")) {
                    // A connection is made on the first connection. or tables key, so a resource
                    // with neither, such as a user data source, has none.
                    if (d.getConnection() == null)
                        d.add(new JetUConnection());
                    // The substring offsets are the prefix lengths: connection. is 11 characters,
                    // so connection.url gives url; query. is 6, uds. 4 and formula. 8.
                    if (rest.equals("tables"))
                        d.getConnection().tables.addAll(java.util.Arrays.asList(split(value)));
                    else
                        d.getConnection().settings.setProperty(rest.substring(11), value);
                } else if (rest.startsWith("query."))
                    d.add(new JetUQueriable(rest.substring(6), value));
                else if (rest.startsWith("uds."))
                    d.add(new JetUUserDataSource(rest.substring(4), value));
                else if (rest.startsWith("formula."))
                    d.formulas.setProperty(rest.substring(8), value);
            }
            // FML formulas are loaded over those from the catalog file: a formula with the same
            // name takes the FML value and the others stay. Any failure here ends the whole load
            // with UniverseFileException.
            try {
                File fml = u.getFMLFile(names[i]);
                if (fml.exists())
                    read(d.formulas, fml);
            } catch (Exception e) {
                throw new UniverseFileException("Cannot read the formulas of " + names[i] + ": " + e.getMessage());
            }
        }
        return u;
    }

    /**
     * Writes the catalog file; a file already there is kept as ".backup".
     */
    public void save() throws WriteFailureException {
        Properties p = new Properties();
        String list = "";
        for (int i = 0; i < databases.size(); i++) {
            JetUDatabase d = (JetUDatabase) databases.elementAt(i);
            // Names are joined with commas in list order, giving resources=Demo,Rows for two
            // resources.
            list += (i == 0 ? "" : ",") + d.name;
            JetUConnection c = d.getConnection();
            if (c != null) {
                for (Enumeration e = c.settings.propertyNames(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    p.setProperty(d.name + ".connection." + key, c.settings.getProperty(key));
                }
                String tables = "";
                for (int j = 0; j < c.tables.size(); j++)
                    tables += (j == 0 ? "" : ",") + c.tables.elementAt(j);
                // The tables key is written even when empty, so a connection with no tables and no
                // settings still exists after load.
                p.setProperty(d.name + ".tables", tables);
            }
            for (int j = 0; j < d.queriables.size(); j++) {
                JetUQueriable q = (JetUQueriable) d.queriables.elementAt(j);
                // Queries and user data sources share queriables and are told apart only by class
                // when written.
                p.setProperty(d.name + (q instanceof JetUUserDataSource ? ".uds." : ".query.") + q.name, q.text);
            }
            for (Enumeration e = d.formulas.propertyNames(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                // Formulas also go into the catalog file; only saveFML writes the FML file, which
                // load then reads over these.
                p.setProperty(d.name + ".formula." + key, d.formulas.getProperty(key));
            }
        }
        p.setProperty("resources", list);
        File f = new File(fullFileName);
        File backup = new File(fullFileName + ".backup");
        // An older backup is removed first so the rename meets no existing file; when there is no
        // catalog file yet, the rename is skipped.
        backup.delete();
        if (f.exists() && !f.renameTo(backup))
            throw new WriteFailureException("Cannot keep a backup of " + fullFileName);
        try {
            // After the rename the catalog file is absent until this write creates it afresh.
            write(p, f);
        } catch (IOException e) {
            throw new WriteFailureException("Cannot write catalog " + fullFileName + ": " + e.getMessage());
        }
    }

    /**
     * Writes the formulas of a resource to its FML file.
     */
    public void saveFML(String resourceName) throws FMLFileException {
        try {
            // The named resource's whole formula set replaces the FML file's content.
            write(getDatabase(resourceName).formulas, getFMLFile(resourceName));
        } catch (IOException e) {
            throw new FMLFileException("Cannot write the formulas of " + resourceName + ": " + e.getMessage());
        }
    }

    static String[] split(String list) {
        // Whitespace around commas is dropped, so " Demo , Rows " gives Demo and Rows; blank text
        // gives no names, but an empty item between two commas stays as an empty name.
        return list.trim().length() == 0 ? new String[0] : list.trim().split("\\s*,\\s*");
    }

    static void read(Properties p, File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            // load adds to p without clearing it, and the finally block closes the stream even
            // when load throws.
            p.load(in);
        } finally {
            in.close();
        }
    }

    static void write(Properties p, File f) throws IOException {
        OutputStream out = new FileOutputStream(f);
        try {
            // FileOutputStream has already emptied the file, so the new properties replace the old
            // content rather than add to it.
            p.store(out, null);
        } finally {
            out.close();
        }
    }
}

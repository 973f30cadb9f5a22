package jet.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.report.JetRptReportPanel;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

/**
 * A designer workbench on one catalog; the reports it opens and saves are files in the catalog's
 * folder, each a serialized report object tree. Open reports are kept by handle: the file name
 * they were opened or saved under, or the name they were registered with.
 */
public class Designer {

    /** open reports by handle */
    Hashtable handles = new Hashtable();
    /** report file name by handle */
    Hashtable files = new Hashtable();
    /** handles of the reports saved here alone, which are written with no catalog tie */
    Hashtable untied = new Hashtable();
    MultiUserCatalogAPI catalogAPI;
    String checkEnv;
    DesignerUserInfo userInfo;
    String userID;
    DesignerFactory factory;

    /**
     * A designer on the catalog file at rootPath.
     */
    public Designer(String rootPath, String checkEnv, DesignerUserInfo userInfo) throws ReadFailureException, UniverseFileException {
        this(new MultiUserCatalogAPI(new File(rootPath).getAbsoluteFile().getParent(), new File(rootPath).getName()));
        this.checkEnv = checkEnv;
        this.userInfo = userInfo;
    }

    Designer(MultiUserCatalogAPI catalogAPI) {
        this.catalogAPI = catalogAPI;
        JetUUniverse.setUniverse(catalogAPI.getUniverse());
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFactory(DesignerFactory factory) {
        this.factory = factory;
    }

    public MultiUserCatalogAPI getCatalogAPI() {
        return catalogAPI;
    }

    String getPath() {
        return catalogAPI.getUniverse().getFilePath();
    }

    /**
     * Opens a report file of the catalog's folder; its handle, or null when it can't be read.
     */
    public String open(String reportFile) {
        JetRptReportPanel panel;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getPath(), reportFile)));
            try {
                panel = (JetRptReportPanel) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        panel.getDataSource().setUniverse(catalogAPI.getUniverse());
        panel.catalog.set(new File(catalogAPI.getUniverse().getFullFileName()).getName());
        handles.put(reportFile, panel);
        createHandles(panel, reportFile);
        return reportFile;
    }

    public Object getObj(String handle) {
        return handles.get(handle);
    }

    /**
     * Records the report file of a report registered under handle: its own file for one opened
     * from a file, else handle + ".cls".
     */
    void createHandles(JetRptReportPanel panel, String handle) {
        if (files.get(handle) == null)
            files.put(handle, handle.indexOf('.') < 0 ? handle + ".cls" : handle);
    }

    /**
     * Saves the report of handle as fileName in the folder of dest's catalog and opens it there;
     * alone, dest writes it tied to no catalog, while the report keeps its own tie. The handle it
     * has in dest, or null when this designer has no such report.
     */
    public String saveTo(String handle, String fileName, Designer dest, boolean alone) throws WriteFailureException {
        JetRptReportPanel panel = (JetRptReportPanel) getObj(handle);
        if (panel == null)
            return null;
        if (alone)
            dest.untied.put(fileName, fileName);
        dest.handles.put(fileName, panel);
        dest.files.put(fileName, fileName);
        dest.saveSelfReport(fileName);
        return fileName;
    }

    /**
     * Writes the report of handle to its file.
     */
    public void saveSelfReport(String handle) throws WriteFailureException {
        File f = new File(getPath(), (String) files.get(handle));
        JetRptReportPanel panel = (JetRptReportPanel) handles.get(handle);
        String tie = panel.catalog.get();
        if (untied.get(handle) != null)
            panel.catalog.set("");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
            try {
                out.writeObject(panel);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new WriteFailureException("Cannot write report " + f + ": " + e.getMessage());
        } finally {
            panel.catalog.set(tie);
        }
    }

    /**
     * Closes every report of the workbench.
     */
    public void quit() {
        handles.clear();
        files.clear();
        untied.clear();
    }
}

package jet.api;

import java.util.Enumeration;

import jet.report.JetRptReportPanel;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

/**
 * Copies the data-source resource that a report uses from one designer's catalog into another's.
 */
public class MergeResourceTool {

    /**
     * Copies the resource of the report of handle in src into dest's catalog: a cleared copy of
     * its connection where dest's resource has none and the report's query is no user data
     * source, the queries and formulas dest's resource lacks; then writes dest's FML file and
     * catalog file. Null on success, else what went wrong.
     * vendor names who asks for the merge, for the messages.
     */
    public String merge(Designer src, Designer dest, String handle, String vendor) {
        JetRptReportPanel panel = (JetRptReportPanel) src.getObj(handle);
        if (panel == null)
            return vendor + ": no report open as " + handle;
        String resource = panel.getDataSource().sourceName.get();
        JetUDatabase from = src.getCatalogAPI().getUniverse().getDatabase(resource);
        if (from == null)
            return vendor + ": the catalog has no resource " + resource;
        JetUUniverse to = dest.getCatalogAPI().getUniverse();
        JetUDatabase into = to.getDatabase(resource);
        if (into == null)
            into = to.addDatabase(resource);
        if (into.getConnection() == null && from.getConnection() != null
                && !(from.getQueriable(panel.getDataSource().uQueryName.get()) instanceof JetUUserDataSource)) {
            JetUConnection conn = from.getConnection().createNew();
            conn.removeall();
            into.add(conn);
        }
        for (int i = 0; i < from.queriables.size(); i++) {
            JetUQueriable q = (JetUQueriable) from.queriables.elementAt(i);
            if (into.getQueriable(q.name) == null)
                into.add(q);
        }
        for (Enumeration e = from.formulas.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (into.formulas.getProperty(name) == null)
                into.formulas.setProperty(name, from.formulas.getProperty(name));
        }
        try {
            to.saveFML(resource);
            dest.getCatalogAPI().save();
        } catch (Exception e) {
            return vendor + ": " + e.getMessage();
        }
        return null;
    }
}

package jet.report;

import java.util.Vector;

import jet.controls.JetString;

/**
 * The top of a report's object tree. It holds the report's data source among its children.
 */
public class JetRptReportPanel extends JetRptObject {

    /** the catalog file the report is tied to; empty for a report that stands alone */
    public JetString catalog = new JetString(this, "Catalog");

    public JetRptDataSource getDataSource() {
        Vector v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i) instanceof JetRptDataSource)
                return (JetRptDataSource) v.elementAt(i);
        }
        return null;
    }
}

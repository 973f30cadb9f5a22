package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.JetUUniverse;

/**
 * The data source of a report: the resource and query it reads from its catalog. A catalog added
 * to it travels with the report when the report is saved (a bundle); the catalog it was opened on
 * does not.
 */
public class JetRptDataSource extends JetObject {

    public JetString sourceName = new JetString(this, "SourceName");
    public JetString uQueryName = new JetString(this, "QueryName");
    /** the formulas of the resource, as its FML file holds them; empty unless bundled */
    byte[] formulae = new byte[0];
    /** the catalog that the report is saved with */
    JetUUniverse bundled;
    transient JetUUniverse universe;

    /**
     * The catalog the report is opened on; for a bundle read on its own, the bundled catalog.
     */
    public JetUUniverse getUniverse() {
        return universe != null ? universe : bundled;
    }

    public void setUniverse(JetUUniverse universe) {
        this.universe = universe;
    }

    public void add(JetUUniverse universe) {
        bundled = universe;
    }

    public void remove(JetUUniverse universe) {
        if (bundled == universe)
            bundled = null;
    }

    public byte[] getFormulae() {
        return formulae;
    }

    public void setFormulae(byte[] formulae) {
        this.formulae = formulae;
    }
}

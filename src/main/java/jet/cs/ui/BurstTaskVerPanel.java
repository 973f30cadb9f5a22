package jet.cs.ui;

import java.awt.Frame;
import java.util.Properties;

import jet.JCliResource;
import jet.cs.ReportListIntf;

/**
 * The versioning destination of a bursting report's results: a VersionPanel for the bursting
 * result, whose keys carry no prefix.
 */
public class BurstTaskVerPanel extends VersionPanel {

    public BurstTaskVerPanel(Frame frame, Properties props, ReportListIntf reportList) {
        super(props, false);
        versionCheck.setText(JCliResource.getDlgText("BurstTaskVerPanel", "version"));
    }

    /** Writes the settings into ht; returns ht. */
    public Properties updateHT(Properties ht) {
        return updateHT(ht, false);
    }
}

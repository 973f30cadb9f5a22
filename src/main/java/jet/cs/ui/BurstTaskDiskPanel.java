package jet.cs.ui;

import java.awt.Frame;
import java.util.Properties;

import jet.JCliResource;
import jet.cs.ReportListIntf;

/**
 * The disk destination of a bursting report's results: a DiskPanel for the bursting result, whose
 * keys carry no prefix.
 */
public class BurstTaskDiskPanel extends DiskPanel {

    public BurstTaskDiskPanel(Frame frame, Properties props, ReportListIntf reportList) {
        super(props, false);
        diskCheck.setText(JCliResource.getDlgText("BurstTaskDiskPanel", "disk"));
    }

    /** Writes the settings into ht; returns ht. */
    public Properties getValues(Properties ht) {
        return getValues(ht, false);
    }
}

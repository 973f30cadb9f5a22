package jet.cs.ui;

import java.awt.Frame;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;

/**
 * The publish task's versioning destination: whether the result is kept as a new version of the
 * report, zipped or not, and when such versions are deleted again (AutoDelete). Kept under
 * jrs.to_version ("true", or no key), jrs.version_zip_result and AutoDelete's keys; the
 * non-bursting result's under the same keys with "jrs.nonbursting$" in front.
 */
public class VersionPanel extends JPanel {

    JCheckBox versionCheck = new JCheckBox(JCliResource.getDlgText("VersionPanel", "version"));
    JCheckBox zipCheck = new JCheckBox(JCliResource.getDlgText("VersionPanel", "zip"));
    AutoDelete autoDelete = new AutoDelete();

    /**
     * Loads the settings from props: the non-bursting result's when props says the task has one
     * (jrs.has_nonbursting_result).
     */
    public VersionPanel(Frame frame, Properties props, ReportListIntf reportList) {
        this(props, CSUtil.getBoolean((String)props.get("jrs.has_nonbursting_result"), false));
    }

    /** Loads the non-bursting result's settings when nonburst, else the others. */
    VersionPanel(Properties props, boolean nonburst) {
        setLayout(null);
        versionCheck.setBounds(20, 10, 420, 20);
        zipCheck.setBounds(40, 35, 300, 20);
        autoDelete.setBounds(35, 65, 420, 90);
        add(versionCheck);
        add(zipCheck);
        add(autoDelete);
        String prefix = nonburst ? "jrs.nonbursting$" : "";
        versionCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.to_version"), false));
        zipCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.version_zip_result"), false));
        autoDelete.setValues(props, prefix);
    }

    /** Writes the settings into ht, the non-bursting result's keys when nonburst; returns ht. */
    public Properties updateHT(Properties ht, boolean nonburst) {
        String prefix = nonburst ? "jrs.nonbursting$" : "";
        if (versionCheck.isSelected())
            ht.put(prefix + "jrs.to_version", String.valueOf(true));
        else
            ht.remove(prefix + "jrs.to_version");
        ht.put(prefix + "jrs.version_zip_result", String.valueOf(zipCheck.isSelected()));
        autoDelete.getValues(ht, prefix);
        return ht;
    }

    /** true when the result goes to the versioning system */
    public boolean checkTask() {
        return versionCheck.isSelected();
    }
}

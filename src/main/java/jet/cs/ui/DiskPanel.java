package jet.cs.ui;

import java.awt.Frame;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;

/**
 * Publishing the result as a file in a folder of the server's disk: whether to, the file's name
 * and the folder. Kept under jrs.to_disk ("true", or no key), jrs.disk_name and jrs.disk_path; the
 * non-bursting result's under the same keys with "jrs.nonbursting$" in front.
 */
public class DiskPanel extends JPanel {

    /** characters no file name may hold */
    static final String NAME_CHARS = "\\/:*?\"<>|";
    /** characters no folder path may hold */
    static final String PATH_CHARS = "*?\"<>|";

    JCheckBox diskCheck = new JCheckBox(JCliResource.getDlgText("DiskPanel", "disk"));
    JLabel nameLabel = new JLabel(JCliResource.getDlgText("DiskPanel", "name"));
    JTextField nameField = new JTextField();
    JLabel pathLabel = new JLabel(JCliResource.getDlgText("DiskPanel", "path"));
    JTextField pathField = new JTextField();
    /** true when this panel loads the non-bursting result's keys */
    private boolean loadNonburst;

    /**
     * Loads the settings from props: the non-bursting result's when props says the task has one
     * (jrs.has_nonbursting_result).
     */
    public DiskPanel(Frame frame, Properties props, ReportListIntf reportList) {
        this(props, CSUtil.getBoolean((String)props.get("jrs.has_nonbursting_result"), false));
    }

    /** Loads the non-bursting result's settings when nonburst, else the others. */
    DiskPanel(Properties props, boolean nonburst) {
        this.loadNonburst = nonburst;
        setLayout(null);
        diskCheck.setBounds(20, 10, 420, 20);
        nameLabel.setBounds(40, 40, 90, 20);
        nameField.setBounds(130, 40, 300, 20);
        pathLabel.setBounds(40, 70, 90, 20);
        pathField.setBounds(130, 70, 300, 20);
        add(diskCheck);
        add(nameLabel);
        add(nameField);
        add(pathLabel);
        add(pathField);
        setValues(props);
    }

    /** Shows the settings that props holds again; a missing name or folder shows empty. */
    public void setValues(Properties props) {
        String prefix = loadNonburst ? "jrs.nonbursting$" : "";
        diskCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.to_disk"), false));
        nameField.setText(props.getProperty(prefix + "jrs.disk_name", ""));
        pathField.setText(props.getProperty(prefix + "jrs.disk_path", ""));
    }

    /**
     * Writes the settings into ht, the non-bursting result's keys when nonburst; blank name or
     * folder takes its key out. Returns ht.
     */
    public Properties getValues(Properties ht, boolean nonburst) {
        String prefix = nonburst ? "jrs.nonbursting$" : "";
        if (diskCheck.isSelected())
            ht.put(prefix + "jrs.to_disk", String.valueOf(true));
        else
            ht.remove(prefix + "jrs.to_disk");
        put(ht, prefix + "jrs.disk_name", nameField.getText());
        put(ht, prefix + "jrs.disk_path", pathField.getText());
        return ht;
    }

    private static void put(Properties ht, String key, String value) {
        if (value.trim().length() > 0)
            ht.put(key, value.trim());
        else
            ht.remove(key);
    }

    /** true when the result goes to the disk */
    public boolean checkTask() {
        return diskCheck.isSelected();
    }

    /** true when the name and the folder are both valid */
    public boolean checkEdit() {
        return isDiskNameValid() && isDiskPathValid();
    }

    /** false only when publishing to disk with a blank name or one that holds \ / : * ? " < > | */
    public boolean isDiskNameValid() {
        return !diskCheck.isSelected() || isValid(nameField.getText(), NAME_CHARS);
    }

    /** false only when publishing to disk with a blank folder or one that holds * ? " < > | */
    public boolean isDiskPathValid() {
        return !diskCheck.isSelected() || isValid(pathField.getText(), PATH_CHARS);
    }

    private static boolean isValid(String text, String forbidden) {
        if (text.trim().length() == 0)
            return false;
        for (int i = 0; i < forbidden.length(); i++)
            if (text.indexOf(forbidden.charAt(i)) >= 0)
                return false;
        return true;
    }
}

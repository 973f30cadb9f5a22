package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.ReportListIntf;
import jet.cs.RptSheet;
import jet.cs.ui.schedule.VersionRecordForDisplay;

/**
 * The report tab of a schedule: the catalog and the report (chosen among the reports of a folder
 * of the server, or browsed for), their versions, and whether the report runs as a normal report
 * (on the chosen sheets) or a bursting one (on the chosen bursting schemas). The chosen sheets and
 * schemas are kept in the schedule's properties as jrs.report_sheet$NAME and
 * jrs.bursting_schema$NAME (value "true").
 */
public class ReportPanel extends JPanel implements ActionListener, ItemListener {

    /** the normal-report option */
    JRadioButton normalRadio = new JRadioButton(JCliResource.getDlgText("ReportPanel", "normal"));
    /** the bursting option, enabled when the server can burst the report */
    JRadioButton burstingRadio = new JRadioButton(JCliResource.getDlgText("ReportPanel", "bursting"));
    /** for a bursting report: publish the non-bursting result too */
    JCheckBox nonBurstingCheck = new JCheckBox(JCliResource.getDlgText("ReportPanel", "nonBursting"));
    /** the chooser of the sheets, or of the bursting schemas */
    SheetChooser sheetChooser = new SheetChooser();
    /** sheetChooser's index of the chosen schema */
    int schemaIndex = 0;
    /**
     * by sheetChooser's index, whether each schema publishes to disk, mail, version, FTP; null
     * while no schema is chosen
     */
    boolean[] diskFlags, mailFlags, versionFlags, ftpFlags;
    /** set when the task tabs need a refresh */
    boolean taskRefreshNeeded = false;
    /** the names of the reports in the folder */
    JComboBox reportCombo = new JComboBox();
    /** browses the server for a report */
    JRButton browseButton = new JRButton(JCliResource.getMessage("CLI_MSG_10_BROWSE"));
    /** the report's and the catalog's versions, VersionRecordForDisplay, the first one the latest */
    JComboBox reportVersionCombo = new JComboBox();
    JComboBox catalogVersionCombo = new JComboBox();
    /** the version number the update task gives its result; 0 adds a new version */
    JLabel updateVersionLabel = new JLabel(JCliResource.getDlgText("ReportPanel", "version"));
    JTextField updateVersionField = new JTextField();
    /** catalog paths */
    JComboBox catalogCombo = new JComboBox();

    private Frame frame;
    private Properties props;
    private ReportListIntf reportList;
    /** the folder of reportCombo's reports, ending with "/" */
    private String folder = "/";
    /** the report's sheets, RptSheet */
    private Vector sheets = new Vector();

    /**
     * Shows the report that props names (jrs.report, jrs.catalog, jrs.rpt_version,
     * jrs.cat_version, the chosen sheets or schemas); with fixed true the report and catalog can't
     * be changed.
     */
    public ReportPanel(Frame frame, Properties props, ReportListIntf reportList, boolean fixed) {
        this.frame = frame;
        this.props = props == null ? new Properties() : props;
        this.reportList = reportList;
        String rpt = this.props.getProperty("jrs.report");
        String name = null;
        if (rpt != null && rpt.length() > 0) {
            int at = rpt.lastIndexOf('/');
            folder = at < 0 ? "/" : rpt.substring(0, at + 1);
            name = rpt.substring(at + 1);
        }
        loadReports(name);
        boolean update = "jet.server.schedule.jrtasks.UpdateRptTask".equals(this.props.getProperty("jrs.task_class"));
        updateVersionLabel.setVisible(update);
        updateVersionField.setVisible(update);
        updateVersionField.setText(this.props.getProperty("jrs.update_version", "0"));
        ButtonGroup group = new ButtonGroup();
        group.add(normalRadio);
        group.add(burstingRadio);
        boolean bursting = false;
        for (Enumeration keys = this.props.keys(); keys.hasMoreElements();)
            bursting |= String.valueOf(keys.nextElement()).startsWith("jrs.bursting_schema$");
        (bursting ? burstingRadio : normalRadio).setSelected(true);
        reportCombo.setEnabled(!fixed);
        browseButton.setEnabled(!fixed);
        catalogCombo.setEnabled(!fixed);

        setLayout(null);
        String[] labels = {"catalog", "catVersion", "report", "rptVersion"};
        int[] ys = {15, 42, 75, 102};
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(JCliResource.getDlgText("ReportPanel", labels[i]));
            label.setBounds(20, ys[i], 125, 22);
            add(label);
        }
        catalogCombo.setBounds(145, 15, 300, 22);
        catalogVersionCombo.setBounds(145, 42, 300, 22);
        reportCombo.setBounds(145, 75, 300, 22);
        browseButton.setBounds(450, 75, 100, 22);
        reportVersionCombo.setBounds(145, 102, 300, 22);
        updateVersionLabel.setBounds(20, 129, 125, 22);
        updateVersionField.setBounds(145, 129, 80, 22);
        normalRadio.setBounds(20, 165, 400, 22);
        burstingRadio.setBounds(20, 190, 400, 22);
        nonBurstingCheck.setBounds(40, 215, 400, 22);
        JLabel sheetLabel = new JLabel(JCliResource.getDlgText("ReportPanel", "sheets"));
        sheetLabel.setBounds(20, 245, 400, 22);
        sheetChooser.setBounds(20, 270, 530, 250);
        add(catalogCombo);
        add(catalogVersionCombo);
        add(reportCombo);
        add(browseButton);
        add(reportVersionCombo);
        add(updateVersionLabel);
        add(updateVersionField);
        add(normalRadio);
        add(burstingRadio);
        add(nonBurstingCheck);
        add(sheetLabel);
        add(sheetChooser);
        reportChanged();
        reportCombo.addItemListener(this);
        catalogCombo.addItemListener(this);
        browseButton.addActionListener(this);
    }

    /** the chosen catalog's path; null when none is chosen */
    public String getCat() {
        return (String)catalogCombo.getSelectedItem();
    }

    /** the chosen report's name, e.g. "Invoice.cls"; null when none is chosen */
    public String getRpt() {
        return (String)reportCombo.getSelectedItem();
    }

    /** the chosen report's path, e.g. "/Samples/Invoice.cls"; null when none is chosen */
    public String getFullRpt() {
        return getRpt() == null ? null : folder + getRpt();
    }

    /**
     * Writes the report's settings into property: jrs.rpt_version and jrs.cat_version (-1 for the
     * latest), jrs.has_nonbursting_result, jrs.update_version while the update task's field
     * shows, and the schedule's jrs.rpt_language, jrs.rpt_country and jrs.rpt_encoding.
     */
    public void getValues(Properties property) {
        putVersion(property, "jrs.rpt_version", reportVersionCombo);
        putVersion(property, "jrs.cat_version", catalogVersionCombo);
        property.put("jrs.has_nonbursting_result", String.valueOf(burstingRadio.isSelected() && nonBurstingCheck.isSelected()));
        if (updateVersionField.isVisible())
            property.put("jrs.update_version", updateVersionField.getText().trim());
        String[] keys = {"jrs.rpt_language", "jrs.rpt_country", "jrs.rpt_encoding"};
        for (int i = 0; i < keys.length; i++)
            if (props.get(keys[i]) != null)
                property.put(keys[i], props.get(keys[i]));
    }

    /** The report runs as a normal report: sheetChooser lists the sheets, and no schema is chosen. */
    public void onBtnSelectSheet() {
        nonBurstingCheck.setSelected(false);
        nonBurstingCheck.setEnabled(false);
        sheetChooser.load(false);
    }

    /** The report runs as a bursting one: sheetChooser lists the bursting schemas. */
    public void onBtnSelectBurstSheet() {
        nonBurstingCheck.setEnabled(true);
        if (sheetChooser.bursting)
            sheetChooser.doTaskTypes();
        else
            sheetChooser.load(true);
    }

    /** the browse button */
    public void actionPerformed(ActionEvent e) {
        String picked = reportList.getReport(getFullRpt());
        if (picked == null)
            return;
        int at = picked.lastIndexOf('/');
        folder = picked.substring(0, at + 1);
        reportCombo.removeItemListener(this);
        loadReports(picked.substring(at + 1));
        reportCombo.addItemListener(this);
        reportChanged();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        if (e.getSource() == reportCombo)
            reportChanged();
        else if (e.getSource() == catalogCombo)
            loadVersions(catalogVersionCombo, "Catalog", getCat(), props.getProperty("jrs.cat_version"));
    }

    /** reportCombo gets the names of the folder's reports and name (when not null) chosen. */
    private void loadReports(String name) {
        Vector paths = reportList.getReports(folder);
        Vector names = new Vector();
        for (int i = 0; i < paths.size(); i++) {
            String path = (String)paths.elementAt(i);
            names.addElement(path.substring(path.lastIndexOf('/') + 1));
        }
        if (name != null && !names.contains(name))
            names.addElement(name);
        CSGuiUtil.loadToComboBox(names, reportCombo);
        if (name != null)
            reportCombo.setSelectedItem(name);
        else
            reportCombo.setSelectedIndex(-1);
    }

    /**
     * Reloads what follows the report: the catalogs of its folder (the one chosen before kept when
     * there, or when the schedule's properties name it for this report; else the first one), the
     * versions, the sheets, and whether it can burst.
     */
    private void reportChanged() {
        String cat = getCat() != null ? getCat() : props.getProperty("jrs.catalog");
        Vector cats = reportList.getCatalogs(folder);
        if (cat != null && cat.length() > 0 && !cats.contains(cat) && cat.equals(props.getProperty("jrs.catalog"))
                && props.getProperty("jrs.report", "").equals(getFullRpt()))
            cats.addElement(cat);
        catalogCombo.removeItemListener(this);
        CSGuiUtil.loadToComboBox(cats, catalogCombo);
        if (cats.contains(cat))
            catalogCombo.setSelectedItem(cat);
        catalogCombo.addItemListener(this);
        loadVersions(catalogVersionCombo, "Catalog", getCat(), props.getProperty("jrs.cat_version"));
        loadVersions(reportVersionCombo, "report", getFullRpt(), props.getProperty("jrs.rpt_version"));
        sheets = new Vector();
        boolean canBurst = false;
        if (getFullRpt() != null) {
            Properties fields = new Properties();
            fields.put("jrs.report", getFullRpt());
            if (getCat() != null)
                fields.put("jrs.catalog", getCat());
            try {
                sheets = JRClient.getReportSheets(frame, reportList.getServerURL(), reportList.getLogonUser(), fields);
                canBurst = !JRClient.isNoBurstRpt(frame, reportList.getServerURL(), reportList.getLogonUser(), fields);
            } catch (Exception e) {
                JDebug.WARNING(e);
                JOptionPane.showMessageDialog(frame, e.getMessage(), JCliResource.getDlgText("Public", "error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        burstingRadio.setEnabled(canBurst);
        if (!canBurst && burstingRadio.isSelected())
            normalRadio.setSelected(true);
        if (!burstingRadio.isSelected())
            nonBurstingCheck.setSelected(false);
        nonBurstingCheck.setEnabled(burstingRadio.isSelected());
        sheetChooser.load(burstingRadio.isSelected());
        taskRefreshNeeded = true;
    }

    /** combo gets the latest and the versions of path (none when null); number is chosen when there */
    private void loadVersions(JComboBox combo, String type, String path, String number) {
        combo.removeAllItems();
        combo.addItem(new VersionRecordForDisplay(null, JCliResource.getDlgText("ReportPanel", "latest")));
        if (path == null)
            return;
        Vector versions = reportList.getVersions(type, path);
        for (int i = 0; i < versions.size(); i++) {
            VersionRecordForDisplay v = (VersionRecordForDisplay)versions.elementAt(i);
            combo.addItem(v);
            if (v.getVersionNumber().equals(number))
                combo.setSelectedItem(v);
        }
    }

    private static void putVersion(Properties property, String key, JComboBox combo) {
        VersionRecordForDisplay v = (VersionRecordForDisplay)combo.getSelectedItem();
        property.put(key, v == null || v.getVersionNumber() == null ? "-1" : v.getVersionNumber());
    }

    /**
     * Lists the report's sheets, or for a bursting report each bursting schema of each sheet
     * ("Sheet - Schema"), and keeps the chosen ones in the schedule's properties.
     */
    class SheetChooser extends JScrollPane implements ListSelectionListener {

        JList list = new JList();
        /** true while the items are bursting schemas */
        boolean bursting = false;
        /** per item: {RptSheet, schema name (null for a sheet item)} */
        private Vector items = new Vector();

        SheetChooser() {
            setViewportView(list);
            list.addListSelectionListener(this);
        }

        /**
         * Lists the sheets or the schemas. The ones the properties name are chosen, else every
         * sheet, or the first schema.
         */
        void load(boolean bursting) {
            this.bursting = bursting;
            Vector shown = new Vector();
            Vector chosen = new Vector();
            items.clear();
            for (int i = 0; i < sheets.size(); i++) {
                RptSheet sheet = (RptSheet)sheets.elementAt(i);
                if (!bursting) {
                    if (props.get("jrs.report_sheet$" + sheet.getName()) != null)
                        chosen.addElement(Integer.valueOf(items.size()));
                    items.addElement(new Object[] {sheet, null});
                    shown.addElement(sheet.getName());
                    continue;
                }
                for (int j = 0; j < sheet.getSchemas().size(); j++) {
                    String schema = (String)sheet.getSchemas().elementAt(j);
                    if (props.get("jrs.bursting_schema$" + schema) != null)
                        chosen.addElement(Integer.valueOf(items.size()));
                    items.addElement(new Object[] {sheet, schema});
                    shown.addElement(sheet.getName() + " - " + schema);
                }
            }
            if (chosen.isEmpty())
                for (int i = 0; i < (bursting ? Math.min(1, items.size()) : items.size()); i++)
                    chosen.addElement(Integer.valueOf(i));
            int[] indices = new int[chosen.size()];
            for (int i = 0; i < indices.length; i++)
                indices[i] = ((Integer)chosen.elementAt(i)).intValue();
            list.removeListSelectionListener(this);
            list.setListData(shown);
            list.setSelectedIndices(indices);
            list.addListSelectionListener(this);
            doTaskTypes();
        }

        /** Puts the chosen sheets and schemas into the properties, in place of the ones they held. */
        void putSchemas() {
            Vector keys = new Vector(props.keySet());
            for (int i = 0; i < keys.size(); i++) {
                String key = String.valueOf(keys.elementAt(i));
                if (key.startsWith("jrs.report_sheet$") || key.startsWith("jrs.bursting_schema$"))
                    props.remove(key);
            }
            int[] chosen = list.getSelectedIndices();
            for (int i = 0; i < chosen.length; i++) {
                Object[] item = (Object[])items.elementAt(chosen[i]);
                props.put("jrs.report_sheet$" + ((RptSheet)item[0]).getName(), "true");
                if (item[1] != null)
                    props.put("jrs.bursting_schema$" + item[1], "true");
            }
        }

        /** true when nothing is chosen */
        boolean noSelected() {
            return list.isSelectionEmpty();
        }

        /**
         * Keeps the choice (putSchemas) and sets the report panel's destination flags of every
         * schema (diskFlags, mailFlags, versionFlags, ftpFlags) and schemaIndex, the first chosen
         * one; no flags unless a schema is chosen.
         */
        void doTaskTypes() {
            putSchemas();
            if (!bursting || list.isSelectionEmpty()) {
                diskFlags = mailFlags = versionFlags = ftpFlags = null;
                schemaIndex = 0;
                return;
            }
            int n = items.size();
            diskFlags = new boolean[n];
            mailFlags = new boolean[n];
            versionFlags = new boolean[n];
            ftpFlags = new boolean[n];
            for (int i = 0; i < n; i++) {
                Object[] item = (Object[])items.elementAt(i);
                Vector to = ((RptSheet)item[0]).getDestinations((String)item[1]);
                diskFlags[i] = to.contains("disk");
                mailFlags[i] = to.contains("mail");
                versionFlags[i] = to.contains("version");
                ftpFlags[i] = to.contains("ftp");
            }
            schemaIndex = list.getMinSelectionIndex();
        }

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting())
                doTaskTypes();
        }
    }
}

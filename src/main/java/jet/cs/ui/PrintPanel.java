package jet.cs.ui;

import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Printing the result on a printer of the report server: whether to, the printer, and the media
 * tray and paper, which the server can choose only when it runs Java 1.4 or later. Kept under
 * jrs.to_printer ("true", or no key), jrs.printer, jrs.media_tray and jrs.paper; the non-bursting
 * result's under the same keys with "jrs.nonbursting$" in front.
 */
public class PrintPanel extends JPanel {

    JCheckBox printCheck = new JCheckBox(JCliResource.getDlgText("PrintPanel", "print"));
    PrinterPanel printerPanel;
    JLabel trayLabel = new JLabel(JCliResource.getDlgText("PrintPanel", "tray"));
    JComboBox trayCombo = new JComboBox();
    JLabel paperLabel = new JLabel(JCliResource.getDlgText("PrintPanel", "paper"));
    JComboBox paperCombo = new JComboBox();
    /** true when the server's Java can choose the tray and the paper */
    boolean media;

    /**
     * props: the task's settings, the non-bursting result's loaded when props says the task has one
     * (jrs.has_nonbursting_result); printers, trays and papers: the names the server offers;
     * jdkVersion: the server's Java version, e.g. "1.8.0_402".
     */
    public PrintPanel(Properties props, Vector printers, String jdkVersion, Vector trays, Vector papers) {
        setLayout(null);
        printerPanel = new PrinterPanel(printers);
        CSGuiUtil.loadToComboBox(trays, trayCombo);
        CSGuiUtil.loadToComboBox(papers, paperCombo);
        media = canChooseMedia(jdkVersion);
        trayLabel.setEnabled(media);
        trayCombo.setEnabled(media);
        paperLabel.setEnabled(media);
        paperCombo.setEnabled(media);
        printCheck.setBounds(20, 10, 420, 20);
        printerPanel.setBounds(40, 40, 390, 20);
        trayLabel.setBounds(40, 70, 90, 20);
        trayCombo.setBounds(130, 70, 300, 20);
        paperLabel.setBounds(40, 100, 90, 20);
        paperCombo.setBounds(130, 100, 300, 20);
        add(printCheck);
        add(printerPanel);
        add(trayLabel);
        add(trayCombo);
        add(paperLabel);
        add(paperCombo);

        String prefix = CSUtil.getBoolean((String)props.get("jrs.has_nonbursting_result"), false)
            ? "jrs.nonbursting$" : "";
        printCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.to_printer"), false));
        String printer = props.getProperty(prefix + "jrs.printer");
        if (printer != null && printer.trim().length() > 0)
            printerPanel.setPrinter(printer);
        if (props.getProperty(prefix + "jrs.media_tray") != null)
            trayCombo.setSelectedItem(props.getProperty(prefix + "jrs.media_tray"));
        if (props.getProperty(prefix + "jrs.paper") != null)
            paperCombo.setSelectedItem(props.getProperty(prefix + "jrs.paper"));
    }

    /** true for Java 1.4 or later, e.g. "1.8.0_402" or "11.0.2"; false for none */
    static boolean canChooseMedia(String jdkVersion) {
        if (jdkVersion == null)
            return false;
        String[] parts = jdkVersion.trim().split("[._-]");
        int major = CSUtil.parseInt(parts[0], 0);
        int minor = parts.length > 1 ? CSUtil.parseInt(parts[1], 0) : 0;
        return major > 1 || major == 1 && minor >= 4;
    }

    /**
     * Writes the settings into ht, the non-bursting result's keys when nonburst; the printer, tray
     * and paper only while printing is on, the tray and paper only when the server can choose
     * them. Returns ht.
     */
    public Properties updateHT(Properties ht, boolean nonburst) {
        String prefix = nonburst ? "jrs.nonbursting$" : "";
        if (!printCheck.isSelected()) {
            ht.remove(prefix + "jrs.to_printer");
            return ht;
        }
        ht.put(prefix + "jrs.to_printer", String.valueOf(true));
        String printer = printerPanel.getPrinter();
        if (printer != null)
            ht.put(prefix + "jrs.printer", printer.trim());
        if (media && trayCombo.getSelectedItem() != null)
            ht.put(prefix + "jrs.media_tray", trayCombo.getSelectedItem());
        if (media && paperCombo.getSelectedItem() != null)
            ht.put(prefix + "jrs.paper", paperCombo.getSelectedItem());
        return ht;
    }

    /** true when the result is printed and a printer is named */
    public boolean checkTask() {
        String printer = printerPanel.getPrinter();
        return printCheck.isSelected() && printer != null && printer.trim().length() > 0;
    }
}

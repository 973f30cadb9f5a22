package jet.cs.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;

/**
 * Lets the user pick one of the server's printers or type the name of another one.
 */
public class PrinterPanel extends JPanel {

    private JLabel printerLabel = new JLabel(JCliResource.getDlgText("PrinterPanel", "printer"));
    private JComboBox printerCombo = new JComboBox();

    /** printers: the names the server offers; the first one is chosen */
    public PrinterPanel(Vector printers) {
        super(new BorderLayout(5, 0));
        printerCombo.setEditable(true);
        CSGuiUtil.loadToComboBox(printers, printerCombo);
        add(printerLabel, BorderLayout.WEST);
        add(printerCombo, BorderLayout.CENTER);
    }

    /** the chosen or typed printer name; null when there is none */
    public String getPrinter() {
        Object printer = printerCombo.getSelectedItem();
        return printer == null ? null : printer.toString();
    }

    /** chooses the printer, also one the server didn't offer */
    public void setPrinter(String printer) {
        printerCombo.setSelectedItem(printer);
    }

    /** enables or disables the printer choice with the panel */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        printerLabel.setEnabled(enabled);
        printerCombo.setEnabled(enabled);
    }
}

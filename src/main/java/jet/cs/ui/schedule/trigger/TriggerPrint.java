package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.ui.PrinterPanel;

/**
 * Whether a trigger task also prints the result, and on which printer; the printer can be chosen
 * only while printing is ticked.
 */
public class TriggerPrint extends JPanel {

    public JCheckBox cbPrint = new JCheckBox(JCliResource.getDlgText("TriggerPrint", "print"));
    public PrinterPanel printer = new PrinterPanel(new Vector());

    public TriggerPrint() {
        setLayout(null);
        cbPrint.setBounds(0, 0, 320, 20);
        cbPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printer.setEnabled(cbPrint.isSelected());
            }
        });
        add(cbPrint);
        placePrinter();
    }

    /** offers the server's printers, the first one chosen */
    public void setPrinters(Vector printers) {
        remove(printer);
        printer = new PrinterPanel(printers);
        placePrinter();
    }

    private void placePrinter() {
        printer.setBounds(20, 25, 300, 20);
        printer.setEnabled(cbPrint.isSelected());
        add(printer);
    }
}

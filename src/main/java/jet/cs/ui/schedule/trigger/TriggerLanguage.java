/*
 * Lays out a language and an encoding choice, then a conversion check box with a from and a to
 * encoding choice beneath it, all at fixed positions. An action listener on the check box enables
 * the from and to choices to match its tick. All four lists start empty; other code fills them and
 * reads the picks through the public fields.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;

/**
 * The language and encoding a trigger task runs the report in, and whether the result is converted
 * from one Chinese encoding to the other. The two encodings can be chosen only while the conversion
 * is ticked.
 */
public class TriggerLanguage extends JPanel {

    public JLabel labLanguage = new JLabel(JCliResource.getDlgText("TriggerLanguage", "language"));
    public JComboBox cbbLanguage = new JComboBox();
    private JLabel labEncoding = new JLabel(JCliResource.getDlgText("TriggerLanguage", "encoding"));
    public JComboBox cbbEncoding = new JComboBox();
    public JCheckBox cbConvert = new JCheckBox(JCliResource.getDlgText("TriggerLanguage", "convert"));
    private JLabel labFrom = new JLabel(JCliResource.getDlgText("TriggerLanguage", "from"));
    public JComboBox cbbFrom = new JComboBox();
    private JLabel labTo = new JLabel(JCliResource.getDlgText("TriggerLanguage", "to"));
    public JComboBox cbbTo = new JComboBox();

    public TriggerLanguage() {
        setLayout(null);
        labLanguage.setBounds(0, 0, 80, 20);
        // The language and encoding choices are not tied to the check box and stay enabled.
        cbbLanguage.setBounds(80, 0, 240, 20);
        labEncoding.setBounds(0, 25, 80, 20);
        cbbEncoding.setBounds(80, 25, 240, 20);
        cbConvert.setBounds(0, 55, 320, 20);
        labFrom.setBounds(20, 80, 60, 20);
        cbbFrom.setBounds(80, 80, 120, 20);
        labTo.setBounds(20, 105, 60, 20);
        cbbTo.setBounds(80, 105, 120, 20);
        // An ActionListener hears a click or doClick but not setSelected, so code that ticks the
        // box through setSelected leaves the from and to choices as they were.
        cbConvert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbbFrom.setEnabled(cbConvert.isSelected());
                cbbTo.setEnabled(cbConvert.isSelected());
            }
        });
        // Disabled to match the check box, which starts unticked.
        cbbFrom.setEnabled(false);
        cbbTo.setEnabled(false);
        add(labLanguage);
        add(cbbLanguage);
        add(labEncoding);
        add(cbbEncoding);
        add(cbConvert);
        add(labFrom);
        add(cbbFrom);
        add(labTo);
        add(cbbTo);
    }
}

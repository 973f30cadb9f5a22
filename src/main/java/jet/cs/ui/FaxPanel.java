package jet.cs.ui;

import java.awt.Frame;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Faxing the result: whether to, and the number to fax it to. Kept under jrs.to_fax ("true", or
 * no key) and jrs.fax_number; the non-bursting result's under the same keys with
 * "jrs.nonbursting$" in front.
 */
public class FaxPanel extends JPanel {

    JCheckBox faxCheck = new JCheckBox(JCliResource.getDlgText("FaxPanel", "fax"));
    JLabel numberLabel = new JLabel(JCliResource.getDlgText("FaxPanel", "number"));
    JTextField numberField = new JTextField();

    /**
     * Loads the settings from props: the non-bursting result's when props says the task has one
     * (jrs.has_nonbursting_result).
     */
    public FaxPanel(Frame frame, Properties props) {
        setLayout(null);
        faxCheck.setBounds(20, 10, 420, 20);
        numberLabel.setBounds(40, 40, 90, 20);
        numberField.setBounds(130, 40, 300, 20);
        add(faxCheck);
        add(numberLabel);
        add(numberField);
        String prefix = CSUtil.getBoolean((String)props.get("jrs.has_nonbursting_result"), false)
            ? "jrs.nonbursting$" : "";
        faxCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.to_fax"), false));
        numberField.setText(props.getProperty(prefix + "jrs.fax_number", ""));
    }

    /**
     * Writes the settings into ht, the non-bursting result's keys when nonburst; a blank number
     * takes its key out. Returns ht.
     */
    public Properties updateHT(Properties ht, boolean nonburst) {
        String prefix = nonburst ? "jrs.nonbursting$" : "";
        if (faxCheck.isSelected())
            ht.put(prefix + "jrs.to_fax", String.valueOf(true));
        else
            ht.remove(prefix + "jrs.to_fax");
        String number = numberField.getText().trim();
        if (number.length() > 0)
            ht.put(prefix + "jrs.fax_number", number);
        else
            ht.remove(prefix + "jrs.fax_number");
        return ht;
    }

    /** true when the result is faxed and a number is given */
    public boolean checkTask() {
        return faxCheck.isSelected() && numberField.getText().trim().length() > 0;
    }
}

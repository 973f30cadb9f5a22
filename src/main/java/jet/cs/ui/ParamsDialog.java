package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jet.JCliResource;
import jet.cs.Param;
import jet.formula.ParamDesc;

/**
 * Asks the values of a report's parameters before it runs. OK reads every field (all or none),
 * Cancel and closing the window leave the dialog canceled. The dialog shows itself when made; a
 * modal one returns from the constructor once closed.
 */
public class ParamsDialog extends JDialog implements ActionListener {

    /** the asked ParamDescs and their fields, in the order asked */
    private Vector descs = new Vector();
    private Vector fields = new Vector();
    private Locale locale;
    private boolean canceled = true;

    private JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    private JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));

    /**
     * params: the report's Params; names: the ones asked, in order (names that params lacks are
     * left out). A parameter that values holds starts with that text (the format's form), else
     * with its own value. Values are shown and read in locale.
     */
    public ParamsDialog(Frame owner, String title, Vector params, Vector names, boolean modal, Locale locale,
            Properties values) {
        super(owner, MessageFormat.format(JCliResource.getDlgText("ParamsDialog", "title"), new Object[] {title}),
                modal);
        this.locale = locale;
        JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 6, 4));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (int i = 0; i < names.size(); i++) {
            Param p = find(params, (String)names.elementAt(i));
            if (p == null)
                continue;
            ParamDesc pd = Param.toParamDesc(p, locale);
            Object given = values == null ? null : values.get(pd.getName());
            if (given instanceof String)
                pd.setValue(pd.parseValue((String)given, Locale.ROOT));
            JComponent field = BurstParamInputDialog.field(pd, locale);
            fieldPanel.add(new JLabel(pd.getPrompt() + ":"));
            fieldPanel.add(field);
            descs.addElement(pd);
            fields.addElement(field);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JScrollPane(fieldPanel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** false only when closed with OK */
    public boolean isCanceled() {
        return canceled;
    }

    /** the asked parameters' values by name, as texts of the format's form ("" for none) */
    public Hashtable getParamValuesInHashtable() {
        Hashtable values = new Hashtable();
        for (int i = 0; i < descs.size(); i++) {
            ParamDesc pd = (ParamDesc)descs.elementAt(i);
            values.put(pd.getName(), pd.getDisplayValue(pd.getValue(), Locale.ROOT));
        }
        return values;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // every text is read before any value changes
            Object[] read = new Object[fields.size()];
            try {
                for (int i = 0; i < read.length; i++) {
                    read[i] = ((ParamDesc)descs.elementAt(i)).parseValue(BurstParamInputDialog.text(fields.elementAt(i)), locale);
                }
            } catch (IllegalArgumentException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), JCliResource.getDlgText("Public", "error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i = 0; i < read.length; i++)
                ((ParamDesc)descs.elementAt(i)).setValue(read[i]);
            canceled = false;
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }

    private static Param find(Vector params, String name) {
        for (int i = 0; i < params.size(); i++)
            if (((Param)params.elementAt(i)).getName().equals(name))
                return (Param)params.elementAt(i);
        return null;
    }
}

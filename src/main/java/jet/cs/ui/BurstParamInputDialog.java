package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.formula.ParamDesc;

/**
 * Asks the values of a report's recipient (bursting) parameters. The check says whether the
 * parameters get the values at all; while it is off the fields can't be edited. OK reads the
 * fields (all or none, see GroupBurstParameterChange), Default gives every asked parameter its
 * default, Cancel and closing the window change nothing. The dialog shows itself when made; a
 * modal one returns from the constructor once closed.
 */
public abstract class BurstParamInputDialog extends JDialog implements ActionListener, ItemListener {

    /** the locale the values are shown and read in */
    protected Locale locale;

    private Hashtable paramDescs;
    private Vector parameters = new Vector();
    private Vector fields = new Vector();
    private GroupBurstParameterChange change;
    private boolean ok;
    private boolean isDefault;

    private JCheckBox checkParam = new JCheckBox(JCliResource.getDlgText("BurstParamInputDialog", "check"));
    private JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    private JRButton defaultButton = new JRButton(JCliResource.getDlgText("BurstParamInputDialog", "default"));
    private JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
    private JRButton helpButton = new JRButton(JCliResource.getMessage("CS_MSG_108"));

    /**
     * paramDescs maps names to ParamDescs; burstParams names the ones asked, in order (names that
     * paramDescs lacks are left out). checked presets the check.
     */
    public BurstParamInputDialog(Frame owner, Hashtable paramDescs, boolean modal, Vector burstParams,
            Locale locale, GroupBurstParameterChange change, boolean checked) {
        super(owner, JCliResource.getDlgText("BurstParamInputDialog", "title"), modal);
        this.paramDescs = paramDescs;
        this.locale = locale;
        this.change = change;
        change.setLocale(locale);

        JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 6, 4));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (int i = 0; i < burstParams.size(); i++) {
            ParamDesc pd = (ParamDesc)paramDescs.get(burstParams.elementAt(i));
            if (pd == null)
                continue;
            JComponent field = field(pd, locale);
            fieldPanel.add(new JLabel(pd.getPrompt() + ":"));
            fieldPanel.add(field);
            parameters.addElement(pd);
            fields.addElement(field);
        }

        JPanel top = new JPanel(new GridLayout(0, 1));
        top.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        String[] lines = change.getDescription().split("\n");
        for (int i = 0; i < lines.length; i++)
            top.add(new JLabel(lines[i]));
        top.add(checkParam);
        checkParam.setSelected(checked);
        checkParam.addItemListener(this);
        itemStateChanged(null);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JRButton[] all = {okButton, defaultButton, cancelButton, helpButton};
        for (int i = 0; i < all.length; i++) {
            all[i].addActionListener(this);
            buttons.add(all[i]);
        }

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(fieldPanel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** true when closed with OK */
    public boolean isOk() {
        return ok;
    }

    /** true when closed with Default */
    public boolean isDefault() {
        return isDefault;
    }

    /** whether the check was on when the dialog closed */
    public boolean isCheckParam() {
        return checkParam.isSelected();
    }

    /** the asked ParamDescs, in the order asked */
    public Vector getParameters() {
        return parameters;
    }

    /** every ParamDesc given, by name */
    public Hashtable getParamDescs() {
        return paramDescs;
    }

    /** shows the help of the dialog */
    protected abstract void onClickHelp();

    public void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < fields.size(); i++)
            ((JComponent)fields.elementAt(i)).setEnabled(checkParam.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            if (checkParam.isSelected()) {
                Vector texts = new Vector();
                for (int i = 0; i < fields.size(); i++)
                    texts.addElement(text(fields.elementAt(i)));
                try {
                    change.apply(parameters, texts);
                } catch (IllegalArgumentException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(),
                            JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            ok = true;
            dispose();
        } else if (source == defaultButton) {
            for (int i = 0; i < parameters.size(); i++) {
                ParamDesc pd = (ParamDesc)parameters.elementAt(i);
                pd.setValue(pd.getDefaultValue());
            }
            isDefault = true;
            dispose();
        } else if (source == cancelButton) {
            dispose();
        } else if (source == helpButton) {
            onClickHelp();
        }
    }

    /** the field asking a parameter: a check box for a Boolean one, else a text field */
    static JComponent field(ParamDesc pd, Locale locale) {
        if (pd.getType().equals("Boolean"))
            return new JCheckBox("", Boolean.TRUE.equals(pd.getValue()));
        return new JTextField(pd.getDisplayValue(pd.getValue(), locale), 16);
    }

    /** what a field made by field() holds, as text */
    static String text(Object field) {
        return field instanceof JCheckBox ? String.valueOf(((JCheckBox)field).isSelected())
                : ((JTextField)field).getText();
    }
}

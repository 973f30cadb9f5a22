package jet.cs.ui.schedule.trigger;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import jet.JCliResource;
import jet.cs.ReportListIntf;
import jet.cs.ValueTrigger;
import jet.cs.ui.CSGuiUtil;
import jet.cs.ui.JRButton;

/**
 * Edits a value-based trigger's condition: terms that each ask one of the report's Boolean
 * parameters for a value, and whether all of them or any of them must hold. The terms are kept as
 * ValueTrigger describes.
 */
public class TriggerEditorPanel extends JPanel implements ActionListener {

    private JLabel labCondition = new JLabel(JCliResource.getDlgText("TriggerEditorPanel", "condition"));
    private JComboBox cbbParameter = new JComboBox();
    private JComboBox cbbValue = new JComboBox(new String[] {"true", "false"});
    private JRButton btnAdd = new JRButton(JCliResource.getDlgText("TriggerEditorPanel", "add"));
    private JRButton btnRemove = new JRButton(JCliResource.getDlgText("TriggerEditorPanel", "remove"));
    /** the terms, ValueTrigger items */
    private DefaultListModel terms = new DefaultListModel();
    private JList termList = new JList(terms);
    private JRadioButton rbAll = new JRadioButton(JCliResource.getDlgText("TriggerEditorPanel", "all"), true);
    private JRadioButton rbAny = new JRadioButton(JCliResource.getDlgText("TriggerEditorPanel", "any"));

    /**
     * The editor needs neither the owner, the server nor the properties when it is built: the
     * report's Boolean parameters come through setParameterNames, the stored condition through
     * setValues.
     */
    public TriggerEditorPanel(Frame owner, ReportListIntf reportList, Properties properties) {
        setLayout(null);
        labCondition.setBounds(0, 0, 330, 20);
        cbbParameter.setBounds(0, 25, 150, 20);
        cbbValue.setBounds(155, 25, 75, 20);
        btnAdd.setBounds(240, 25, 85, 20);
        JScrollPane scroll = new JScrollPane(termList);
        scroll.setBounds(0, 50, 230, 100);
        btnRemove.setBounds(240, 50, 85, 20);
        rbAll.setBounds(0, 155, 160, 20);
        rbAny.setBounds(165, 155, 160, 20);
        ButtonGroup group = new ButtonGroup();
        group.add(rbAll);
        group.add(rbAny);
        btnAdd.addActionListener(this);
        btnRemove.addActionListener(this);
        btnAdd.setEnabled(false);
        add(labCondition);
        add(cbbParameter);
        add(cbbValue);
        add(btnAdd);
        add(scroll);
        add(btnRemove);
        add(rbAll);
        add(rbAny);
    }

    /**
     * Offers the names of the report's Boolean parameters. Terms on a parameter that is no longer
     * among them are dropped.
     */
    public void setParameterNames(Vector names) {
        CSGuiUtil.loadToComboBox(names, cbbParameter);
        for (int i = terms.size() - 1; i >= 0; i--)
            if (names == null || !names.contains(((ValueTrigger) terms.get(i)).getName()))
                terms.remove(i);
        btnAdd.setEnabled(cbbParameter.getItemCount() > 0);
    }

    /** shows the condition stored in the task's properties */
    public void setValues(Hashtable options) {
        terms.clear();
        Vector triggers = ValueTrigger.getTriggers(options);
        for (int i = 0; i < triggers.size(); i++)
            terms.addElement(triggers.elementAt(i));
        boolean any = options != null && "or".equals(options.get("jrs.trigger_logic"));
        rbAny.setSelected(any);
        rbAll.setSelected(!any);
    }

    /** writes the condition into the task's properties */
    public void getValues(Properties properties) {
        StringBuffer condition = new StringBuffer();
        for (int i = 0; i < terms.size(); i++) {
            if (i > 0)
                condition.append(';');
            condition.append(terms.get(i));
        }
        properties.put("jrs.trigger_condition", condition.toString());
        properties.put("jrs.trigger_logic", rbAny.isSelected() ? "or" : "and");
    }

    /** true when the condition has at least one term */
    public boolean hasEdited() {
        return terms.size() > 0;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnAdd) {
            // A parameter is asked once: adding it again replaces its term.
            String name = (String) cbbParameter.getSelectedItem();
            ValueTrigger term = new ValueTrigger(name, "true".equals(cbbValue.getSelectedItem()));
            int index = indexOf(name);
            if (index >= 0)
                terms.set(index, term);
            else
                terms.addElement(term);
        } else if (e.getSource() == btnRemove) {
            int index = termList.getSelectedIndex();
            if (index >= 0)
                terms.remove(index);
        }
    }

    private int indexOf(String name) {
        for (int i = 0; i < terms.size(); i++)
            if (((ValueTrigger) terms.get(i)).getName().equals(name))
                return i;
        return -1;
    }
}

package jet.cs.ui;

import guitools.SpinChangedListener;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A whole number between min and max that the user spins with the arrows or types. A wrapping
 * spin goes round from max to min and back; another stops at the ends. Its listeners hear the
 * user's changes only, not setValue.
 */
public class SIntSpin extends JPanel implements ChangeListener {

    JSpinner spinner;
    private Vector listeners = new Vector();
    /** true while setValue changes the value, so that no listener is told */
    private boolean setting = false;

    public SIntSpin(int min, int max, final boolean wrap) {
        super(new BorderLayout());
        SpinnerNumberModel model = new SpinnerNumberModel(min, min, max, 1) {
            public Object getNextValue() {
                Object next = super.getNextValue();
                return next == null && wrap ? getMinimum() : next;
            }

            public Object getPreviousValue() {
                Object previous = super.getPreviousValue();
                return previous == null && wrap ? getMaximum() : previous;
            }
        };
        spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
        spinner.addChangeListener(this);
        add(spinner, BorderLayout.CENTER);
    }

    public int getValue() {
        return ((Number) spinner.getValue()).intValue();
    }

    /** Shows value, brought into min..max. */
    public void setValue(int value) {
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        int min = ((Integer) model.getMinimum()).intValue();
        int max = ((Integer) model.getMaximum()).intValue();
        setting = true;
        try {
            spinner.setValue(Integer.valueOf(Math.max(min, Math.min(max, value))));
        } finally {
            setting = false;
        }
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        spinner.setEnabled(b);
    }

    public void addSpinChangedListener(SpinChangedListener l) {
        listeners.addElement(l);
    }

    public void stateChanged(ChangeEvent e) {
        if (setting)
            return;
        for (int i = 0; i < listeners.size(); i++)
            ((SpinChangedListener) listeners.elementAt(i)).changed(this);
    }
}

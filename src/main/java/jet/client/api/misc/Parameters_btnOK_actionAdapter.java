/*
 * Forwards every action event it receives to btnOK_actionPerformed on the Parameters instance
 * given to its constructor, so that instance handles the event.
 */
package jet.client.api.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Parameters_btnOK_actionAdapter extends Object implements ActionListener {
    Parameters parameters;

    Parameters_btnOK_actionAdapter(Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * actionPerformed
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        parameters.btnOK_actionPerformed(e);
    }
}

package jet.report;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

/**
 * An object placed in a report: its position and size.
 */
public class JetRptObject extends JetObject {

    public JetUnitNumber x = new JetUnitNumber(this, "X");
    public JetUnitNumber y = new JetUnitNumber(this, "Y");
    public JetUnitNumber width = new JetUnitNumber(this, "Width");
    public JetUnitNumber height = new JetUnitNumber(this, "Height");
}

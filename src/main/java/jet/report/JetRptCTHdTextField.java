package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * A crosstab header text (its title is its instance name): a row header (isXheader) or a column
 * header, at a depth (level) of its axis.
 */
public class JetRptCTHdTextField extends JetRptObject {

    public JetBoolean isXheader = new JetBoolean(this, "IsXHeader");
    public JetNumber depth = new JetNumber(this, "Depth");
}

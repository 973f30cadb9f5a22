package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * An aggregate of a crosstab: its function, the field it aggregates and its index.
 */
public class JetRptCTAggInfo extends JetObject {

    public JetString aggFunc = new JetString(this, "AggFunction");
    public JetString field = new JetString(this, "Field");
    public JetNumber index = new JetNumber(this, "Index");
}

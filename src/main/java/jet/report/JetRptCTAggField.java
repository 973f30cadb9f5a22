package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetReference;

/**
 * A crosstab cell that shows an aggregate: the aggregate's index, at a row depth (xdepth) and a
 * column depth (ydepth).
 */
public class JetRptCTAggField extends JetRptObject {

    public JetReference dataSource = new JetReference(this, "DataSource");
    public JetNumber xdepth = new JetNumber(this, "XDepth");
    public JetNumber ydepth = new JetNumber(this, "YDepth");
    public JetNumber index = new JetNumber(this, "Index");
}

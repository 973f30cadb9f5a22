package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;

/**
 * The legend of a chart: shown or not, and where it lies.
 */
public class JetRptChartLegend extends JetRptObject {

    public JetBoolean showlegend = new JetBoolean(this, "ShowLegend");
    /** code 0 Auto, 1 Top, 2 Right, 3 Bottom, 4 Left; -1 when unset */
    public JetEnumeration layout = new JetEnumeration(this, "Layout",
            new String[] { "Auto", "Top", "Right", "Bottom", "Left" });
}

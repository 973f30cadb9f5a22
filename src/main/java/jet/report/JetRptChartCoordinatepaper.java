package jet.report;

import jet.controls.JetNumber;

/**
 * The 3D coordinate paper of a chart: the plot area, its axis scales (percent) and perspective.
 */
public class JetRptChartCoordinatepaper extends JetRptObject {

    public JetNumber xscale = new JetNumber(this, "XScale");
    public JetNumber yscale = new JetNumber(this, "YScale");
    public JetNumber zscale = new JetNumber(this, "ZScale");
    public JetNumber perspective = new JetNumber(this, "Perspective");
}

package jet.report;

import jet.controls.JetNumber;

/**
 * The 2D coordinate paper of a chart: the plot area and its axis scales (percent).
 */
public class JetRptChart2DCoordinatepaper extends JetRptObject {

    public JetNumber xscale = new JetNumber(this, "XScale");
    public JetNumber yscale = new JetNumber(this, "YScale");
}

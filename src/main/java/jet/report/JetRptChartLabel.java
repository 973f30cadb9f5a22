package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A text on a chart: a note (located by name) or a title.
 */
public class JetRptChartLabel extends JetRptObject {

    /** HeadNote, LeftNote or FootNote */
    public JetString location = new JetString(this, "Location");
    public JetString text = new JetString(this, "Text");
    public JetString fontFace = new JetString(this, "FontFace");
    public JetNumber fontSize = new JetNumber(this, "FontSize");
    /** degrees */
    public JetNumber fontRotation = new JetNumber(this, "FontRotation");
}

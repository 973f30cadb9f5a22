package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;

/**
 * A crosstab header that shows the values of a column: a row header (isXheader) or a column
 * header, at a depth (level) of its axis.
 */
public class JetRptCTHdDBField extends JetRptObject {

    public JetString columnName = new JetString(this, "ColumnName");
    public JetReference dataSource = new JetReference(this, "DataSource");
    public JetNumber sortOrder = new JetNumber(this, "SortOrder");
    public JetBoolean isXheader = new JetBoolean(this, "IsXHeader");
    public JetNumber depth = new JetNumber(this, "Depth");
    public JetColor bgColor = new JetColor(this, "Background");
}

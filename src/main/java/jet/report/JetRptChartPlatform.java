package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetVector;

/**
 * A chart placed in a report: its data, its chart types, and its legend, paper and labels as
 * children.
 */
public class JetRptChartPlatform extends JetRptObject {

    public JetReference dataSource = new JetReference(this, "DataSource");
    public JetBoolean isCombo = new JetBoolean(this, "Combination");
    public JetNumber primaryType = new JetNumber(this, "PrimaryType");
    public JetNumber secondType = new JetNumber(this, "SecondType");
    /** "1" when the category group flag is set, else "0" */
    public JetVector catGroup = new JetVector(this, "CategoryGroup");
    /** the category field, once per value */
    public JetVector group1 = new JetVector(this, "Category");
    /** the series field */
    public JetString group2 = new JetString(this, "Series");
    /** the value fields */
    public JetVector value = new JetVector(this, "Value");

    /** A new chart is 400 by 300 pixels. */
    public JetRptChartPlatform() {
        width.set(400);
        height.set(300);
    }
}

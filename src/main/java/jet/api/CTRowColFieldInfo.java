package jet.api;

import java.awt.Color;

/**
 * One row or column level of a crosstab: the column it groups by and how its header looks.
 */
public class CTRowColFieldInfo {

    /** title: the header text field's name */
    public String I;
    /** the column of the data source */
    public String D;
    /** sort order code of the header */
    public int C;
    /** background colour of the header, or null for the default */
    public Color Z;
    /** instance name of the header DB field, or null */
    public String B;
    /** position (level) to insert at; written back when it is out of range */
    public int F;

    public CTRowColFieldInfo(String title, String columnName, int sortOrder, Color bgColor,
            String instName, int position) {
        I = title;
        D = columnName;
        C = sortOrder;
        Z = bgColor;
        B = instName;
        F = position;
    }
}

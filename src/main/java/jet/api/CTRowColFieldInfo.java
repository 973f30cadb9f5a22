package jet.api;

import java.awt.Color;

/**
 * One row or column level of a crosstab: the column it groups by and how its header looks.
 */
public class CTRowColFieldInfo {

    /** title: the header text field's name */
    public String title;
    /** the column of the data source */
    public String columnName;
    /** sort order code of the header */
    public int sortOrder;
    /** background colour of the header, or null for the default */
    public Color bgColor;
    /** instance name of the header DB field, or null */
    public String instName;
    /** position (level) to insert at; written back when it is out of range */
    public int position;

    public CTRowColFieldInfo(String title, String columnName, int sortOrder, Color bgColor,
            String instName, int position) {
        this.title = title;
        this.columnName = columnName;
        this.sortOrder = sortOrder;
        this.bgColor = bgColor;
        this.instName = instName;
        this.position = position;
    }
}

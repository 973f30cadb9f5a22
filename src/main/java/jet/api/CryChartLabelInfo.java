package jet.api;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Chart titles by position, one title at most per position, and whether the chart is horizontal
 * (which swaps the category and value title places).
 */
public class CryChartLabelInfo extends ChartLabelInfo {

    /** TitleInfo by position (Integer) */
    Hashtable htTable = new Hashtable();
    boolean horizontal;

    public CryChartLabelInfo(TitleInfo[] titles, boolean horizontal) {
        super(null, null, null, null, null, null);
        for (int i = 0; titles != null && i < titles.length; i++)
            htTable.put(new Integer(titles[i].position), titles[i]);
        this.horizontal = horizontal;
    }

    Hashtable getHtTable() {
        return htTable;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    /** the titles */
    Enumeration titles() {
        return htTable.elements();
    }
}

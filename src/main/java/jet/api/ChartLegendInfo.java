package jet.api;

/**
 * The legend of a chart: whether it shows, where it goes and its instance name.
 */
public class ChartLegendInfo {

    /** show the legend */
    boolean show;
    /** layout code: 0 Auto, 1 Top, 2 Right, 3 Bottom, 4 Left */
    int layout;
    /** instance name of the legend, or null */
    String instName;

    public ChartLegendInfo(boolean show, int layout, String instName) {
        this.show = show;
        this.layout = layout;
        this.instName = instName;
    }
}

package chart.data;

/**
 * Reads a chart type code: its high bits hold the effect (4096 is 3D).
 */
public class ChartTypeInfo {

    public static int getEffect(int type) {
        return type & 0xF000;
    }
}

package guitools.toolkit;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Converts between pixels and report units (1440 units to the inch), at the screen resolution or
 * at a given one in dots per inch.
 */
public class Unit {

    public static final int UNITS_PER_INCH = 1440;

    static int screenResolution = -1;

    public static int getScreenResolution() {
        if (screenResolution < 0) {
            screenResolution = 96;
            if (!GraphicsEnvironment.isHeadless()) {
                try {
                    screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
                } catch (Exception e) {
                }
            }
        }
        return screenResolution;
    }

    public static int convertPixelToUnit(int pixels) {
        return (int) Math.round((double) pixels * UNITS_PER_INCH / getScreenResolution());
    }

    public static int convertUnitToPixel(int units) {
        return convertUnitToPixel(units, getScreenResolution());
    }

    public static int convertUnitToPixel(int units, int resolution) {
        return (int) Math.round((double) units * resolution / UNITS_PER_INCH);
    }
}

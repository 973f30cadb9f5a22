package chart.util;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Measures what a chart draws.
 */
public class ChartRenderTools {

    /**
     * The bounds of text drawn in font, measured without a screen.
     */
    public static Rectangle2D getStringBounds(String text, Font font) {
        return font.getStringBounds(text, new FontRenderContext(null, true, true));
    }
}

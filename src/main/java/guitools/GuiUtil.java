package guitools;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * Drawing and window helpers shared by the client panels.
 */
public class GuiUtil {

    /** The light colour of an etched line, also used to finish its corners. */
    public static final Color BRIGHT_BACKGROUND = Color.white;

    /** The dark colour of an etched line. */
    static final Color DARK_LINE = Color.gray;

    /** True when both are null or a equals b. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Draws an etched line of the given length from (x, y), across when horizontal, else down: a
     * dark line and a bright one beside it (below or to the right), swapped when not sunken.
     */
    public static void draw3DLine(int x, int y, int length, boolean horizontal, boolean sunken, Graphics g) {
        Color first = sunken ? DARK_LINE : BRIGHT_BACKGROUND;
        Color second = sunken ? BRIGHT_BACKGROUND : DARK_LINE;
        if (horizontal) {
            g.setColor(first);
            g.drawLine(x, y, x + length - 1, y);
            g.setColor(second);
            g.drawLine(x, y + 1, x + length - 1, y + 1);
        } else {
            g.setColor(first);
            g.drawLine(x, y, x, y + length - 1);
            g.setColor(second);
            g.drawLine(x + 1, y, x + 1, y + length - 1);
        }
    }

    /**
     * Draws text in the box (x, y, width, height), e.g. a frame title in the gap of its top line:
     * centred in the box when center is true, else at its top left.
     */
    public static void drawString(String text, int x, int y, int width, int height, boolean center, Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int tx = x, ty = y + fm.getAscent();
        if (center) {
            tx = x + (width - fm.stringWidth(text)) / 2;
            ty = y + (height - fm.getHeight()) / 2 + fm.getAscent();
        }
        g.drawString(text, tx, ty);
    }

    /** The frame that holds c, through its parents and window owners; null when there is none. */
    public static Frame getFrame(Component c) {
        while (c != null && !(c instanceof Frame))
            c = c.getParent();
        return (Frame) c;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}

package jet.util;

import java.awt.Font;
import java.util.Hashtable;

/**
 * The fonts in use, shared: one Font object for each face, style and size.
 */
public class FontSets {

    static Hashtable fonts = new Hashtable();

    public static synchronized Font getFont(String face, int style, int size) {
        String key = face + "-" + style + "-" + size;
        Font font = (Font) fonts.get(key);
        if (font == null) {
            font = new Font(face, style, size);
            fonts.put(key, font);
        }
        return font;
    }
}

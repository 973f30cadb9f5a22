package jet.util;

import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The character encodings of the running JDK, each with a readable description, e.g.
 * "Unicode (UTF-8)". The common ones come first, in the order below; every other charset follows
 * by name, described by its name alone.
 */
public class EncodingSupport {

    /** readable names of the common charsets, by canonical name */
    private static final String[][] COMMON = {
        {"UTF-8", "Unicode"},
        {"UTF-16", "Unicode, 16-bit"},
        {"UTF-16BE", "Unicode, 16-bit big-endian"},
        {"UTF-16LE", "Unicode, 16-bit little-endian"},
        {"US-ASCII", "ASCII"},
        {"ISO-8859-1", "Western European"},
        {"ISO-8859-15", "Western European with euro"},
        {"windows-1252", "Western European, Windows"},
        {"ISO-8859-2", "Central European"},
        {"windows-1250", "Central European, Windows"},
        {"ISO-8859-4", "Baltic"},
        {"windows-1257", "Baltic, Windows"},
        {"ISO-8859-5", "Cyrillic"},
        {"windows-1251", "Cyrillic, Windows"},
        {"KOI8-R", "Russian"},
        {"ISO-8859-7", "Greek"},
        {"windows-1253", "Greek, Windows"},
        {"ISO-8859-9", "Turkish"},
        {"windows-1254", "Turkish, Windows"},
        {"ISO-8859-8", "Hebrew"},
        {"windows-1255", "Hebrew, Windows"},
        {"ISO-8859-6", "Arabic"},
        {"windows-1256", "Arabic, Windows"},
        {"TIS-620", "Thai"},
        {"GB2312", "Chinese Simplified"},
        {"GBK", "Chinese Simplified, extended"},
        {"GB18030", "Chinese Simplified, national standard"},
        {"Big5", "Chinese Traditional"},
        {"Big5-HKSCS", "Chinese Traditional, Hong Kong"},
        {"Shift_JIS", "Japanese"},
        {"EUC-JP", "Japanese, EUC"},
        {"ISO-2022-JP", "Japanese, JIS"},
        {"EUC-KR", "Korean"},
    };

    /** descriptions in the order offered */
    private static final Vector descriptions = new Vector();
    private static final Hashtable byName = new Hashtable();
    private static final Hashtable byDescription = new Hashtable();

    static {
        for (int i = 0; i < COMMON.length; i++)
            if (Charset.isSupported(COMMON[i][0]))
                add(COMMON[i][0], COMMON[i][1] + " (" + COMMON[i][0] + ")");
        for (Iterator it = Charset.availableCharsets().keySet().iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            if (!byName.containsKey(name))
                add(name, name);
        }
    }

    private static void add(String name, String description) {
        descriptions.addElement(description);
        byName.put(name, description);
        byDescription.put(description, name);
    }

    /** every encoding's description, the common ones first */
    public static String[] getSupportedEncodingDescriptions() {
        String[] all = new String[descriptions.size()];
        descriptions.copyInto(all);
        return all;
    }

    /**
     * The description of the encoding that name (a canonical name or an alias, e.g. "utf8")
     * names; null when the JDK doesn't know it.
     */
    public static String getEncodingDescriptionByName(String name) {
        try {
            return (String) byName.get(Charset.forName(name).name());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The canonical name of the encoding a description stands for; null for no description. */
    public static String getEncodingNameByDescription(String description) {
        return description == null ? null : (String) byDescription.get(description);
    }
}

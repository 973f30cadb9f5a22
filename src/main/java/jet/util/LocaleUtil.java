package jet.util;

import java.util.Locale;

/**
 * Locales as the report server names them.
 */
public class LocaleUtil {

    /**
     * The locale of an id made of language, country and variant joined by "_", e.g. "fr",
     * "en_US" or "no_NO_NY"; the parts left out are empty.
     */
    public static Locale getLocalebyId(String id) {
        String[] parts = id.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}

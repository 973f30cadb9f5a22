package jet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's texts, read from jet/JCliResource.properties. A message is stored under its key; a
 * dialog text under "section.key", e.g. getDlgText("Public", "error") reads "Public.error". A key
 * that has no text is returned as it is.
 */
public class JCliResource {

    private static final Properties texts = new Properties();

    static {
        InputStream in = JCliResource.class.getResourceAsStream("JCliResource.properties");
        try {
            texts.load(in);
            in.close();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String getMessage(String key) {
        return texts.getProperty(key, key);
    }

    public static String getDlgText(String section, String key) {
        return getMessage(section + "." + key);
    }
}

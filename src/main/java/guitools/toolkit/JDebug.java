package guitools.toolkit;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports problems that the user interface has already dealt with (shown or passed over).
 */
public class JDebug {

    private static final Logger log = Logger.getLogger("guitools");

    public static void WARNING(Throwable t) {
        log.log(Level.WARNING, String.valueOf(t), t);
    }
}

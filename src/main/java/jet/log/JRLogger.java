package jet.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A named logger of the program, over java.util.logging; errors are logged at level SEVERE.
 */
public class JRLogger {

    Logger logger;

    JRLogger(Logger logger) {
        this.logger = logger;
    }

    public static JRLogger getLogger(String name) {
        return new JRLogger(Logger.getLogger(name));
    }

    public boolean isErrorEnabled() {
        return logger.isLoggable(Level.SEVERE);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}

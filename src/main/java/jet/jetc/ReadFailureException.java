/*
 * Checked exception that JetUUniverse.load throws when a catalog file cannot be read.
 */
package jet.jetc;

public class ReadFailureException extends Exception {

    public ReadFailureException(String message) {
        super(message);
    }
}

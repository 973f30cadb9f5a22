/*
 * Thrown by JetUUniverse.save when the catalog file cannot be backed up or written.
 */
package jet.jetc;

public class WriteFailureException extends Exception {

    public WriteFailureException(String message) {
        super(message);
    }
}

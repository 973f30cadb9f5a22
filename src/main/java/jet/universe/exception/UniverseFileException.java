/*
 * Thrown by JetUUniverse.load for a malformed catalog file, no resources list, or unreadable
 * formulas.
 */
package jet.universe.exception;

public class UniverseFileException extends Exception {

    public UniverseFileException(String message) {
        super(message);
    }
}

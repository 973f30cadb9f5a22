/*
 * Thrown when a catalog has no file name or a formula file cannot be written.
 */
package jet.universe.exception;

public class FMLFileException extends Exception {

    public FMLFileException(String message) {
        super(message);
    }
}

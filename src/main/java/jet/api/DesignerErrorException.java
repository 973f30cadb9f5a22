package jet.api;

/**
 * A failure of the designer API, wrapping the read or catalog failure under it.
 */
public class DesignerErrorException extends Exception {

    public DesignerErrorException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}

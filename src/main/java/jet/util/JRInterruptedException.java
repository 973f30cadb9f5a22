package jet.util;

/**
 * Thrown when a report job is stopped. It is unchecked, and the code's catch-alls rethrow it so
 * that the stop reaches the job's caller.
 */
public class JRInterruptedException extends RuntimeException {
}

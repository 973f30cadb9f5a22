package jet.cs;

/**
 * Thrown when the user cancels a prompt for a report's parameters: the report is not run, and
 * nothing went wrong.
 */
public class ParamCanceledException extends Exception {

    /** @param report the report whose parameters were asked */
    public ParamCanceledException(String report) {
        super("The parameters of " + report + " were not given");
    }
}

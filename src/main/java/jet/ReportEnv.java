package jet;

/**
 * Where the report client runs.
 */
public class ReportEnv {

    /** The report home: the system property "reporthome", else the working directory. */
    public static String homePath = System.getProperty("reporthome", System.getProperty("user.dir"));
}

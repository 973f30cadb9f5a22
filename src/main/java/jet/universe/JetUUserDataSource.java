package jet.universe;

/**
 * A user data source: data that a class of the user's gives, with no connection; text holds the
 * class name.
 */
public class JetUUserDataSource extends JetUQueriable {

    public JetUUserDataSource(String name, String className) {
        super(name, className);
    }
}

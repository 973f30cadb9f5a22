package jet.api;

/**
 * A user known to a DesignerFactory.
 */
public class UserData {

    /** password */
    String password;
}

package jet.universe;

import java.io.Serializable;

/**
 * A query of a resource: its name and its SQL text.
 */
public class JetUQueriable implements Serializable {

    public String name;
    public String text;

    public JetUQueriable(String name, String text) {
        this.name = name;
        this.text = text;
    }
}

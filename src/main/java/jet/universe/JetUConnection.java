package jet.universe;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

/**
 * The connection of a data-source resource: its settings (url, driver, user and the like) and the
 * tables read from the database under it.
 */
public class JetUConnection implements Serializable {

    public Properties settings = new Properties();
    public Vector tables = new Vector();

    /**
     * A copy with the same settings and tables.
     */
    public JetUConnection createNew() {
        JetUConnection c = new JetUConnection();
        c.settings.putAll(settings);
        c.tables.addAll(tables);
        return c;
    }

    /**
     * Drops every table under the connection; the settings stay.
     */
    public void removeall() {
        tables.removeAllElements();
    }
}

package jet.universe;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

/**
 * A data-source resource of a catalog: its connection (none for a user data source), its queries
 * and its formulas, which the catalog file and the resource's FML file beside it keep.
 */
public class JetUDatabase implements Serializable {

    public String name;
    JetUConnection connection;
    public Vector queriables = new Vector();
    public Properties formulas = new Properties();

    public JetUDatabase(String name) {
        this.name = name;
    }

    public JetUConnection getConnection() {
        return connection;
    }

    public void add(JetUConnection connection) {
        this.connection = connection;
    }

    public void add(JetUQueriable q) {
        queriables.addElement(q);
    }

    public JetUQueriable getQueriable(String name) {
        for (int i = 0; i < queriables.size(); i++) {
            JetUQueriable q = (JetUQueriable) queriables.elementAt(i);
            if (q.name.equals(name))
                return q;
        }
        return null;
    }
}

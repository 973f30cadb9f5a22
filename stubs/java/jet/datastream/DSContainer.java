// Stand-in for the report viewer's container of a result's children, which the jet.udos plug-in's
// run view passes to JRContainerImpl: here it holds the children's views.
package jet.datastream;

import java.awt.Component;
import java.util.Vector;

public class DSContainer {

    Vector children = new Vector();

    public void add(Component child) {
        children.addElement(child);
    }

    public Vector getChildren() {
        return children;
    }
}

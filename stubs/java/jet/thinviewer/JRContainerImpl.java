// Stand-in for the report viewer's helper that fills a run view with the views of its children,
// called by the jet.udos plug-in's run view.
package jet.thinviewer;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import jet.datastream.DSContainer;

public class JRContainerImpl {

    Container container;

    public JRContainerImpl(Container container) {
        this.container = container;
    }

    /** Adds each child view of dsc to the container, where it lies. */
    public void createChildren(DSContainer dsc) {
        Vector children = dsc.getChildren();
        for (int i = 0; i < children.size(); i++)
            container.add((Component) children.elementAt(i));
    }
}

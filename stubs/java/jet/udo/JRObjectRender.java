// Stand-in for the report viewer's plug-in interface of a user-defined object's run view, as the
// jet.udos plug-in implements it; the viewer itself is not part of this library.
package jet.udo;

import jet.datastream.DSContainer;
import jet.util.PropertySetable;

public interface JRObjectRender {

    /** Shows the object's result. */
    public void setProperty(PropertySetable props);

    /** Adds the views of the object's children. */
    public void createChildren(DSContainer dsc);
}

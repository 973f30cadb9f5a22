// Stand-in for the report designer's property-change action, which the jet.udos plug-in's design
// view reads: it sets properties of one object and tells which ones it set.
package jet.controls.editor;

import java.util.Vector;

import jet.controls.JetObject;

public class PropertyAtomicDoAction {

    JetObject obj;
    String[] names;
    Object[] values;

    public PropertyAtomicDoAction(JetObject obj, String[] names, Object[] values) {
        this.obj = obj;
        this.names = names;
        this.values = values;
    }

    /** Sets each named property of the object to its value. */
    public void doAction() {
        for (int i = 0; i < names.length; i++)
            obj.set(names[i], values[i]);
    }

    /** The names of the properties the action sets. */
    public Vector getPropertiesName() {
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++)
            v.addElement(names[i]);
        return v;
    }
}

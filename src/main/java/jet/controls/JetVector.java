/*
 * A list property of a JetObject that starts as an empty Vector; get and getObject return the held
 * Vector itself, so changing it changes the property.
 */
package jet.controls;

import java.util.Vector;

/**
 * A property holding a list of values.
 */
public class JetVector extends JetProperty {

    Vector value = new Vector();

    public JetVector(JetObject owner, String name) {
        super(owner, name);
    }

    public Vector get() {
        return value;
    }

    public void set(Vector value) {
        this.value = value;
    }

    public void add(Object item) {
        value.addElement(item);
    }

    public Object getObject() {
        return value;
    }

    public void setObject(Object value) {
        if (value instanceof Vector)
            set((Vector) value);
        else {
            // Any value that is not a Vector, null included, replaces the list with a new one
            // holding only that value, leaving the old Vector as it was.
            this.value = new Vector();
            add(value);
        }
    }
}

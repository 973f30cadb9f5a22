package jet.controls;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node of the report object tree: it has a parent, children, an instance name and named
 * properties, which register themselves with their owner when they are made.
 */
public class JetObject implements Serializable {

    JetObject parent;
    Vector children = new Vector();
    Vector properties = new Vector();
    String instName;

    public void add(JetObject child) {
        if (child.parent != null)
            child.parent.remove(child);
        children.addElement(child);
        child.parent = this;
    }

    public void remove(JetObject child) {
        if (children.removeElement(child))
            child.parent = null;
    }

    public Vector getChildren() {
        return children;
    }

    public JetObject getParent() {
        return parent;
    }

    public void setInstName(String name) {
        instName = name;
    }

    public String getInstName() {
        return instName;
    }

    /**
     * The property of this object with the given name, or null.
     */
    public JetProperty nameToProperty(String name) {
        for (int i = 0; i < properties.size(); i++) {
            JetProperty p = (JetProperty) properties.elementAt(i);
            if (p.getName().equals(name))
                return p;
        }
        return null;
    }

    public void set(String name, Object value) {
        nameToProperty(name).setObject(value);
    }

    /**
     * The top of the tree that holds obj.
     */
    public static JetObject getRoot(JetObject obj) {
        while (obj.parent != null)
            obj = obj.parent;
        return obj;
    }

    void addProperty(JetProperty p) {
        properties.addElement(p);
    }
}

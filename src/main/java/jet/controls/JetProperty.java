package jet.controls;

import java.io.Serializable;

/**
 * A named property of a JetObject. Each kind holds its value as its own type and takes it from an
 * object of that type or from its text.
 */
public abstract class JetProperty implements Serializable {

    JetObject owner;
    String name;

    public JetProperty(JetObject owner, String name) {
        this.owner = owner;
        this.name = name;
        if (owner != null)
            owner.addProperty(this);
    }

    public String getName() {
        return name;
    }

    public abstract Object getObject();

    public abstract void setObject(Object value);

    public void set(String text) {
        setObject(text);
    }

    public String toString() {
        Object o = getObject();
        return o == null ? "" : o.toString();
    }
}

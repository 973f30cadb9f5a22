/*
 * A true or false property of a JetObject, kept as a primitive boolean that is false until set.
 */
package jet.controls;

public class JetBoolean extends JetProperty {

    boolean value;

    public JetBoolean(JetObject owner, String name) {
        super(owner, name);
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    public Object getObject() {
        return Boolean.valueOf(value);
    }

    public void setObject(Object value) {
        // Text is trimmed and only "true" in any case gives true, so " TRUE " sets true and "yes"
        // sets false.
        if (value instanceof Boolean)
            set(((Boolean) value).booleanValue());
        else
            set(Boolean.valueOf(value.toString().trim()).booleanValue());
    }
}

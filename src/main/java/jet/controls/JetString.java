/*
 * A text property of a JetObject, null until set.
 */
package jet.controls;

public class JetString extends JetProperty {

    String value;

    public JetString(JetObject owner, String name) {
        super(owner, name);
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }

    public Object getObject() {
        return value;
    }

    /**
     * Any object is kept as its toString text, so an Integer 5 is stored as "5"; null stays null.
     */
    public void setObject(Object value) {
        this.value = value == null ? null : value.toString();
    }
}

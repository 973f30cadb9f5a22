/*
 * An int property of a JetObject, zero until set; getObject boxes it as an Integer.
 */
package jet.controls;

public class JetNumber extends JetProperty {

    int value;

    public JetNumber(JetObject owner, String name) {
        super(owner, name);
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }

    public int intValue() {
        return get();
    }

    public Object getObject() {
        return new Integer(value);
    }

    public void setObject(Object value) {
        // A Number is cut to int by intValue, so 2.9 sets 2; text is trimmed and parsed as
        // decimal, so " 12 " sets 12.
        if (value instanceof Number)
            set(((Number) value).intValue());
        else
            set(Integer.parseInt(value.toString().trim()));
    }
}

package jet.controls;

/**
 * A property that takes one of a fixed list of names; its code is the name's index, -1 for none.
 */
public class JetEnumeration extends JetProperty {

    String[] names;
    int code = -1;

    public JetEnumeration(JetObject owner, String name, String[] names) {
        super(owner, name);
        this.names = names;
    }

    public void set(String name) {
        code = -1;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name))
                code = i;
        }
    }

    public int intValue() {
        return code;
    }

    public Object getObject() {
        return code < 0 ? null : names[code];
    }

    public void setObject(Object value) {
        set(value == null ? null : value.toString());
    }
}

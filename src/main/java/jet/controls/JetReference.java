package jet.controls;

/**
 * A property that refers to another object of the report, such as its data source.
 */
public class JetReference extends JetProperty {

    Object value;

    public JetReference(JetObject owner, String name) {
        super(owner, name);
    }

    public Object getObject() {
        return value;
    }

    public void setObject(Object value) {
        this.value = value;
    }
}

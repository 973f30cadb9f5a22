/*
 * A color property of a JetObject; null until set, and a null value is stored as no color.
 */
package jet.controls;

import java.awt.Color;

public class JetColor extends JetProperty {

    Color value;

    public JetColor(JetObject owner, String name) {
        super(owner, name);
    }

    public Color get() {
        return value;
    }

    public void set(Color value) {
        this.value = value;
    }

    public Object getObject() {
        return value;
    }

    /**
     * Takes a Color, or its text as a number such as "0xFF0000".
     */
    public void setObject(Object value) {
        // Color.decode reads decimal, "#" or "0x" hex, or octal text with a leading zero; other
        // text throws NumberFormatException.
        if (value == null || value instanceof Color)
            set((Color) value);
        else
            set(Color.decode(value.toString().trim()));
    }
}

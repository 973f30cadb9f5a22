/*
 * Keeps the inherited int in report units and converts through Unit on each pixel call; getUnit,
 * setUnitValue, getObject and setObject read and write units unconverted.
 */
package jet.controls;

import guitools.toolkit.Unit;

/**
 * A length held in report units; get and set speak pixels at the screen resolution.
 */
public class JetUnitNumber extends JetNumber {

    public JetUnitNumber(JetObject owner, String name) {
        super(owner, name);
    }

    /**
     * Overrides JetNumber.get, so the inherited intValue, which calls get, also answers in pixels.
     */
    public int get() {
        return Unit.convertUnitToPixel(value);
    }

    public void set(int pixels) {
        value = Unit.convertPixelToUnit(pixels);
    }

    public int getUnit() {
        return value;
    }

    public void setUnitValue(int units) {
        value = units;
    }

    public Object getObject() {
        return new Integer(value);
    }

    /**
     * Unlike set, a Number or trimmed decimal text is taken as units, not pixels.
     */
    public void setObject(Object value) {
        if (value instanceof Number)
            setUnitValue(((Number) value).intValue());
        else
            setUnitValue(Integer.parseInt(value.toString().trim()));
    }
}

package jet.util;

import jet.controls.JetProperty;

/**
 * Something whose properties can be looked up by name, such as a report object or its result.
 */
public interface PropertySetable {

    /**
     * The property with the given name, or null.
     */
    public JetProperty getPropertyByName(String name);
}

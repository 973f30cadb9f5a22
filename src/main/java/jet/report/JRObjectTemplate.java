package jet.report;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.PropertySetable;

/**
 * The report object of a user-defined object (UDO): its position and size, its background and
 * the name the UDO is known by, and its properties sorted into named groups for the designer.
 * Each kind of UDO extends it with its own properties.
 */
public abstract class JRObjectTemplate extends JetRptObject implements PropertySetable {

    public JetColor bgColor = new JetColor(this, "Background");
    public JetString udoName = new JetString(this, "UDOName");

    // the group names in order, and for each group the names of its properties
    Vector groupNames = new Vector();
    Hashtable groups = new Hashtable();

    public JRObjectTemplate() {
        addPropertyGroup("Color");
        addPropertyToGroup("Background", "Color");
    }

    public void addPropertyGroup(String group) {
        if (groups.get(group) == null) {
            groupNames.addElement(group);
            groups.put(group, new Vector());
        }
    }

    public void addPropertyToGroup(String property, String group) {
        ((Vector) groups.get(group)).addElement(property);
    }

    public void removePropertyFromGroup(String group, String property) {
        ((Vector) groups.get(group)).removeElement(property);
    }

    /**
     * The object's bounds in pixels.
     */
    public Rectangle getBound() {
        return new Rectangle(x.get(), y.get(), width.get(), height.get());
    }

    public JetProperty getPropertyByName(String name) {
        return nameToProperty(name);
    }

    /**
     * The prefix of the UDO's names.
     */
    public abstract String getPrefix();

    /**
     * The prefix of the instance names of the objects made from this template.
     */
    public abstract String getInstancePrefix();

    /**
     * Whether the object's preferred size comes from its renderer rather than Width and Height.
     */
    public abstract boolean isGetPreferredSizeFromRender();
}

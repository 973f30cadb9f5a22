package jet.cs;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One term of a value-based trigger's condition: a Boolean parameter of the report and the value
 * it must have. A trigger task keeps its terms in "jrs.trigger_condition" as name=value pairs
 * separated by ";" (e.g. "ShowDetail=true;Draft=false"), and in "jrs.trigger_logic" whether all
 * of them ("and") or any of them ("or") must hold.
 */
public class ValueTrigger {

    private String name;
    private boolean value;

    public ValueTrigger(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** the term as it is stored, e.g. "ShowDetail=true" */
    public String toString() {
        return name + "=" + value;
    }

    /**
     * The terms stored in the task's properties, in order; none for null properties or no
     * condition. A pair without a name is skipped; a value other than "true" is false.
     */
    public static Vector getTriggers(Hashtable props) {
        Vector triggers = new Vector();
        String condition = props == null ? null : (String) props.get("jrs.trigger_condition");
        if (condition == null)
            return triggers;
        StringTokenizer st = new StringTokenizer(condition, ";");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int index = pair.indexOf('=');
            String name = (index < 0 ? pair : pair.substring(0, index)).trim();
            if (name.length() > 0)
                triggers.addElement(new ValueTrigger(name,
                    index >= 0 && CSUtil.getBoolean(pair.substring(index + 1), false)));
        }
        return triggers;
    }
}

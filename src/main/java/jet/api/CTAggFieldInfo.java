package jet.api;

/**
 * One aggregate of a crosstab: its function, the field it sums up and where it goes.
 */
public class CTAggFieldInfo {

    /** the aggregate function names; function indexes this */
    public static final String[] FUNCTIONS = { "Sum", "Count", "Max", "Min", "Avg" };

    /** index into FUNCTIONS */
    public int function;
    /** the field aggregated */
    public String field;
    /** instance name of the aggregate and the stem of its cells' names, or null */
    public String instName;
    /** position (aggregate index) to insert at; written back when it is out of range */
    public int position;

    public CTAggFieldInfo(int function, String field, String instName, int position) {
        this.function = function;
        this.field = field;
        this.instName = instName;
        this.position = position;
    }
}

package jet.api;

/**
 * One aggregate of a crosstab: its function, the field it sums up and where it goes.
 */
public class CTAggFieldInfo {

    /** the aggregate function names; Z indexes this */
    public static final String[] I = { "Sum", "Count", "Max", "Min", "Avg" };

    /** index into I */
    public int Z;
    /** the field aggregated */
    public String D;
    /** instance name of the aggregate and the stem of its cells' names, or null */
    public String B;
    /** position (aggregate index) to insert at; written back when it is out of range */
    public int C;

    public CTAggFieldInfo(int function, String field, String instName, int position) {
        Z = function;
        D = field;
        B = instName;
        C = position;
    }
}

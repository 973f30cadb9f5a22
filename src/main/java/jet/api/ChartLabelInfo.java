package jet.api;

/**
 * The head, left and foot notes of a chart: the text of each and its instance name.
 */
public class ChartLabelInfo {

    /** head note text and instance name */
    String Z, I;
    /** left note text and instance name */
    String B, C;
    /** foot note text and instance name */
    String F, D;

    public ChartLabelInfo(String headNote, String headName, String leftNote, String leftName,
            String footNote, String footName) {
        Z = headNote;
        I = headName;
        B = leftNote;
        C = leftName;
        F = footNote;
        D = footName;
    }
}

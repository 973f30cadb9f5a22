package jet.api;

/**
 * The head, left and foot notes of a chart: the text of each and its instance name.
 */
public class ChartLabelInfo {

    /** head note text and instance name */
    String headNote, headName;
    /** left note text and instance name */
    String leftNote, leftName;
    /** foot note text and instance name */
    String footNote, footName;

    public ChartLabelInfo(String headNote, String headName, String leftNote, String leftName,
            String footNote, String footName) {
        this.headNote = headNote;
        this.headName = headName;
        this.leftNote = leftNote;
        this.leftName = leftName;
        this.footNote = footNote;
        this.footName = footName;
    }
}

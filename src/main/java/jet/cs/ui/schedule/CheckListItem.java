package jet.cs.ui.schedule;

/**
 * An item of an option list: shown by its text, holding the thing it stands for (e.g. the panel
 * that edits the option).
 */
public class CheckListItem {

    private String name;
    private String text;
    private Object value;
    /** whether the option is ticked */
    private boolean checked;

    public CheckListItem(String name, String text, Object value, boolean checked) {
        this.name = name;
        this.text = text;
        this.value = value;
        this.checked = checked;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return text;
    }
}

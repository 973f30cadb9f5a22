package jet.cs;

/**
 * Marks the editor that a user task brings for its own settings; CustomTaskManager.getEditor finds
 * it beside the task class.
 */
public interface CustomTaskEditor {
}

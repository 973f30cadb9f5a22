package guitools.toolkit;

import java.awt.Component;

/**
 * Opens a hyperlink of a report.
 */
public interface HyperLinkExecutable {

    /**
     * Opens link for the component cmp in the frame or window named target (null for none).
     * Returns null when it is shown, else a message saying why not.
     */
    public String execute(Component cmp, String target, String link);
}

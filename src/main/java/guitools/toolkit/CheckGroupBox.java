package guitools.toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A titled frame that groups the controls laid over or inside it. It lays out nothing itself.
 */
public class CheckGroupBox extends JPanel {

    public CheckGroupBox() {
        this("");
    }

    public CheckGroupBox(String title) {
        super(null);
        setBorder(BorderFactory.createTitledBorder(title));
        setOpaque(false);
    }
}

package guitools.toolkit;

import javax.swing.JTextField;

/**
 * A one-line text editor.
 */
public class TextEditor extends JTextField {

    public TextEditor() {
        super();
    }
}

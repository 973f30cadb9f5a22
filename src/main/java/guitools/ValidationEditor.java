package guitools;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for a whole number, such as a percentage: typed or pasted text that is not all
 * digits is refused.
 */
public class ValidationEditor extends JTextField {

    public ValidationEditor() {
        setDocument(new PlainDocument() {
            public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
                for (int i = 0; s != null && i < s.length(); i++) {
                    if (!Character.isDigit(s.charAt(i)))
                        return;
                }
                super.insertString(offset, s, a);
            }
        });
    }
}

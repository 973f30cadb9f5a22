package jet.cs.ui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * The client's push button. The panels give their buttons fixed, tight bounds, so it keeps a
 * narrow margin to leave room for its text.
 */
public class JRButton extends JButton {

    public JRButton() {
        this(null);
    }

    public JRButton(String text) {
        super(text);
        setMargin(new Insets(2, 2, 2, 2));
    }
}

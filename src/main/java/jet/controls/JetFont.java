package jet.controls;

/**
 * A property holding the face name of a font.
 */
public class JetFont extends JetString {

    public JetFont(JetObject owner, String name) {
        super(owner, name);
    }
}

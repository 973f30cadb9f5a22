package html;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A window that shows one page.
 */
public class HelpFrame extends JFrame {

    JEditorPane editor = JBrowser.createEditor();

    public HelpFrame() {
        getContentPane().add(new JScrollPane(editor));
        setSize(640, 480);
    }

    /**
     * Shows the page at url in this window and brings the window up; throws IOException when the
     * page can't be read, leaving the title and the page as they were.
     */
    public void setLocation(URL url) throws IOException {
        editor.setPage(url);
        setTitle(url.toString());
        setVisible(true);
        toFront();
    }
}

/*
 * Checks IEExecuter.execute, which shows a link in one static help frame shared by every executer.
 * A link that loads returns null and sets the frame's title and page; a link it can't load returns
 * a non-null value and leaves the shown page alone.
 */
package jet.udos;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testutil.Swing;

class IEExecuterTest {

    /**
     * The frame is static, so it is disposed on the event thread after each test to keep one
     * test's window from showing in the next.
     */
    @AfterEach
    void closeHelpFrame() {
        if (IEExecuter.helpFrame != null)
            Swing.now(() -> IEExecuter.helpFrame.dispose());
    }

    @Test
    void localLinkIsShownInTheHelpFrame(@TempDir File dir) throws Exception {
        File f = new File(dir, "help.html");
        Files.write(f.toPath(), "<html><body>Help page</body></html>".getBytes("UTF-8"));
        String link = f.toURI().toURL().toString();

        assertNull(new IEExecuter().execute(null, "_blank", link));
        assertTrue(IEExecuter.helpFrame.isShowing());
        assertEquals(link, IEExecuter.helpFrame.getTitle());
        JEditorPane pane = (JEditorPane) Swing.all(IEExecuter.helpFrame, JEditorPane.class).get(0);
        assertEquals(new URL(link), pane.getPage());

        // Once a page is shown, a missing page and an unreachable link still give their failure
        // and leave the title and the page as they were.
        String missing = new File(dir, "missing.html").toURI().toURL().toString();
        assertEquals(missing, new IEExecuter().execute(null, null, missing));
        // Binding to a free loopback port and closing it yields a port that is very likely refused
        // when the link is followed.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        free.close();
        assertNotNull(new IEExecuter().execute(null, null, "http://127.0.0.1:" + free.getLocalPort() + "/"));
        assertEquals(link, IEExecuter.helpFrame.getTitle());
        assertEquals(new URL(link), pane.getPage());
    }

    @Test
    void linkTheHelpFrameCantLoadGivesTheMessage() {
        // A text that is not a link comes back as is, while empty and null both give null.
        assertEquals("not a link", new IEExecuter().execute(null, null, "not a link"));
        assertNull(new IEExecuter().execute(null, null, ""));
        assertNull(new IEExecuter().execute(null, null, null));
    }
}

/*
 * Checks the browser object's run view built from a result of a template and a resolution. It
 * covers what the view shows: the given content, or the page at the template's url when content is
 * empty, with the url as base and the template's colour, font and scroll bar height. It also
 * checks which record getter a paging thread uses, that a link action that can't be shown is
 * logged once, and that children are added to the view itself.
 */
package jet.udos;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import com.jinfonet.util.JRLog;
import guitools.toolkit.Unit;
import jet.connect.Record;
import jet.datastream.DSContainer;
import jet.udo.JRObjectRender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testutil.Swing;

class BrowserRunTest {

    static String text(JBrowserRndr r) throws Exception {
        // The first editor pane found depth first under the view; getText gives the shown text
        // without markup, so contains() checks what the reader sees.
        Document doc = ((JEditorPane) Swing.all(r, JEditorPane.class).get(0)).getDocument();
        return doc.getText(0, doc.getLength());
    }

    static JBrowserTmpl template(File dir) throws Exception {
        File f = new File(dir, "page.html");
        // The file's text differs from any content set later, so a test can tell whether the url
        // or the content was shown.
        Files.write(f.toPath(), "<html><body>From the url</body></html>".getBytes("UTF-8"));
        JBrowserTmpl t = new JBrowserTmpl();
        t.url.set(f.toURI().toURL().toString());
        t.background.set(Color.cyan);
        t.fontFace.set("Monospaced");
        t.fontSize.setUnitValue(240);
        t.HBarHeight.set(15);
        return t;
    }

    @Test
    void runViewShowsTheContentAtTheResultsResolution(@TempDir File dir) throws Exception {
        JBrowserTmpl t = template(dir);
        // The non-ASCII words check that such characters reach the shown text unchanged.
        t.content.set("<html><body><a href=\"next.html\">Given content Ålesund été 東京</a></body></html>");
        JBrowserRndr r = new JBrowserRndr();
        ((JRObjectRender) r).setProperty(new JBrowserRslt(t, new Record(), 72));

        assertTrue(text(r).contains("Given content Ålesund été 東京"));
        HTMLDocument doc = (HTMLDocument) ((JEditorPane) Swing.all(r, JEditorPane.class).get(0)).getDocument();
        // The content's base is the template url, so its relative link "next.html" resolves next
        // to page.html.
        assertEquals(new URL(t.url.get()), doc.getBase());
        assertEquals(Color.cyan, r.getViewport().getView().getBackground());
        assertEquals(15, r.getHorizontalScrollBar().getPreferredSize().height);
        assertEquals("Monospaced", r.getFont().getName());
        // The size is expected in pixels converted at the result's resolution of 72, not as the
        // raw unit value.
        assertEquals(Unit.convertUnitToPixel(240, 72), r.getFont().getSize());
        assertEquals("scrollpanel0", r.getName());
    }

    @Test
    void emptyContentLoadsTheUrl(@TempDir File dir) throws Exception {
        JBrowserTmpl t = template(dir);
        t.content.set("");
        JBrowserRndr r = new JBrowserRndr();
        r.setProperty(new JBrowserRslt(t, new Record(), 96));
        assertTrue(text(r).contains("From the url"));
    }

    @Test
    void pagingThreadTakesTheSynchronizedRecord(@TempDir File dir) throws Exception {
        Vector used = new Vector();
        JBrowserRslt res = new JBrowserRslt(template(dir), new Record(), 96) {
            public Record getRecord() {
                used.add("record");
                return super.getRecord();
            }

            public synchronized Record getSynRecord() {
                used.add("syn");
                return super.getSynRecord();
            }
        };
        JBrowserRndr r = new JBrowserRndr();
        // The thread's name and join() make the first call run on a "report paging" thread and end
        // before the second call, so the order in used is fixed.
        Thread paging = new Thread(() -> r.setProperty(res), "report paging 1");
        paging.start();
        paging.join();
        r.setProperty(res);
        // The paging thread asks for the synchronized record and the ordinary thread for the plain
        // one.
        assertEquals("[syn, record]", used.toString());
    }

    @Test
    void linkThatCantBeShownIsLogged() {
        Vector logged = new Vector();
        Handler h = new Handler() {
            public void publish(LogRecord rec) {
                logged.add(rec.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler listens on the logger named after JRLog and is removed in finally, so later
        // tests don't feed this list.
        Logger log = Logger.getLogger(JRLog.class.getName());
        log.addHandler(h);
        try {
            JBrowserRndr r = new JBrowserRndr();
            r.actionPerformed(new ActionEvent(r, ActionEvent.ACTION_PERFORMED, "no such link"));
        } finally {
            log.removeHandler(h);
        }
        assertEquals(1, logged.size());
        // Exactly one message, with the "[2] " prefix and the failing link text.
        assertTrue(((String) logged.get(0)).startsWith("[2] ") && ((String) logged.get(0)).contains("no such link"));
    }

    @Test
    void childrenAreAddedThroughTheViewersContainer() {
        DSContainer dsc = new DSContainer();
        JLabel child = new JLabel("child");
        dsc.add(child);
        JBrowserRndr r = new JBrowserRndr();
        r.createChildren(dsc);
        // The child's parent is the view itself, not a pane inside it.
        assertSame(r, child.getParent());
    }
}

/*
 * Drives JBrowserDsgn, the view of a JBrowserTmpl, through setReportPeer, propertiesChanged and
 * the paint-board editing calls. setReportPeer copies the template's bounds, page, colours, scroll
 * bar sizes, font, name and enabled flag onto the view and its JEditorPane. An edit is applied to
 * the template first and then passed to propertiesChanged, as change does. Pages are written into
 * a temporary directory and loaded through file: URLs.
 */
package jet.udos;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

import guitools.toolkit.TPaintBoard;
import guitools.toolkit.Unit;
import jet.controls.editor.PropertyAtomicDoAction;
import jet.util.JRInterruptedException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testutil.Swing;

class BrowserDesignTest {

    @TempDir
    Path dir;

    String page(String name, String text) throws Exception {
        File f = dir.resolve(name).toFile();
        // Wraps text in a minimal HTML body, writes it as UTF-8 and returns the file's URL string.
        Files.write(f.toPath(), ("<html><body>" + text + "</body></html>").getBytes("UTF-8"));
        return f.toURI().toURL().toString();
    }

    static JEditorPane pane(JBrowserDsgn d) {
        // The page is shown in the first JEditorPane inside the view.
        return (JEditorPane) Swing.all(d, JEditorPane.class).get(0);
    }

    static String text(JEditorPane p) throws Exception {
        Document doc = p.getDocument();
        return doc.getText(0, doc.getLength());
    }

    /**
     * The action writes the values into the template, and only then is the view told of it on the
     * event thread.
     */
    static void change(JBrowserDsgn d, JBrowserTmpl t, String[] names, Object[] values) {
        PropertyAtomicDoAction a = new PropertyAtomicDoAction(t, names, values);
        a.doAction();
        Swing.now(() -> d.propertiesChanged(a));
    }

    @Test
    void designViewShowsTheTemplate() throws Exception {
        JBrowserTmpl t = new JBrowserTmpl();
        t.url.set(page("a.html", "Page A"));
        t.x.set(10);
        t.y.set(20);
        t.foreground.set(Color.red);
        t.background.set(Color.yellow);
        t.HBarHeight.set(17);
        t.VBarWidth.set(19);
        t.fontFace.set("Serif");
        t.fontBold.set(true);
        t.fontItalic.set(true);
        // The size is set in units, so the font's size is compared with
        // Unit.convertUnitToPixel(240).
        t.fontSize.setUnitValue(240);
        t.enabled.set(false);
        JBrowserDsgn d = new JBrowserDsgn();
        Swing.now(() -> d.setReportPeer(t));

        assertSame(t, d.getReportPeer());
        // Position comes from the template's x and y; the size is the default 80 by 25.
        assertEquals(new Rectangle(10, 20, 80, 25), d.getBounds());
        assertTrue(text(pane(d)).contains("Page A"));
        assertEquals(Color.red, pane(d).getForeground());
        assertEquals(Color.yellow, pane(d).getBackground());
        assertEquals(17, d.getHorizontalScrollBar().getPreferredSize().height);
        assertEquals(19, d.getVerticalScrollBar().getPreferredSize().width);
        Font f = pane(d).getFont();
        assertEquals("Serif", f.getName());
        assertEquals(Font.BOLD | Font.ITALIC, f.getStyle());
        assertEquals(Unit.convertUnitToPixel(240), f.getSize());
        assertEquals("scrollpanel0", d.getName());
        assertFalse(pane(d).isEnabled());
        assertTrue(d.isVisible());
    }

    @Test
    void propertiesChangedAppliesOnlyTheFirstMatch() throws Exception {
        JBrowserTmpl t = new JBrowserTmpl();
        t.url.set(page("a.html", "Page A"));
        JBrowserDsgn d = new JBrowserDsgn();
        Swing.now(() -> d.setReportPeer(t));
        Color before = pane(d).getBackground();

        // bounds come before colours: the background change is not shown
        change(d, t, new String[] {"background", "Width"}, new Object[] {Color.blue, "2880"});
        // Width "2880" is in units, so the view becomes Unit.convertUnitToPixel(2880) pixels wide.
        assertEquals(t.getBound(), d.getBounds());
        assertEquals(Unit.convertUnitToPixel(2880), d.getWidth());
        assertEquals(before, pane(d).getBackground());

        // Here the url is applied and visible is not, so the view stays visible.
        change(d, t, new String[] {"url", "visible"}, new Object[] {page("b.html", "Page B"), "false"});
        assertTrue(text(pane(d)).contains("Page B"));
        assertTrue(d.isVisible());
        String missing = dir.resolve("missing.html").toUri().toURL().toString();
        change(d, t, new String[] {"url"}, new Object[] {missing});
        // A missing page puts the URL, then the exception, into the pane's text.
        assertTrue(text(pane(d)).startsWith(missing + ": java.io.FileNotFoundException"));

        // each font property, under its own name, rebuilds the font
        change(d, t, new String[] {"fontBold"}, new Object[] {"true"});
        assertEquals(Font.BOLD, d.getFont().getStyle());
        change(d, t, new String[] {"fontFace"}, new Object[] {"Serif"});
        assertEquals("Serif", d.getFont().getName());

        change(d, t, new String[] {"name"}, new Object[] {"box2"});
        assertEquals("box2", d.getName());
    }

    @Test
    void setReportPeerLetsOnlyAStopThrough() {
        JBrowserDsgn d = new JBrowserDsgn();
        // getBound throws, yet setReportPeer returns normally and keeps the peer; the name is
        // never set and stays null.
        JBrowserTmpl broken = new JBrowserTmpl() {
            public Rectangle getBound() {
                throw new IllegalStateException();
            }
        };
        d.setReportPeer(broken);
        assertSame(broken, d.getReportPeer());
        assertNull(d.getName());

        JBrowserTmpl stopped = new JBrowserTmpl() {
            public Rectangle getBound() {
                throw new JRInterruptedException();
            }
        };
        // A JRInterruptedException from the same place is not caught and reaches the caller.
        assertThrows(JRInterruptedException.class, () -> d.setReportPeer(stopped));
    }

    @Test
    void editingCallsReachTheBoard() {
        JBrowserTmpl t = new JBrowserTmpl();
        JBrowserDsgn d = new JBrowserDsgn();
        TPaintBoard board = new TPaintBoard();
        JPanel band = new JPanel(null);
        // The band sits at 30,40 on the board and the template at 10,20 in the band, so the view's
        // origin is 40,60 on the board.
        band.setBounds(30, 40, 400, 300);
        board.add(band);
        JLabel other = new JLabel("other");
        band.add(other);
        // Added after the label, the view has the higher index, which in Swing is painted
        // underneath, so it starts at the back.
        band.add(d);
        t.x.set(10);
        t.y.set(20);
        d.setReportPeer(t);

        assertSame(board, d.getPaintBoard());
        assertSame(t, d.getOwner());
        assertEquals(new Point(40, 60), d.mapToBoard(0, 0));
        assertEquals(new Point(0, 0), d.mapToComp(40, 60));
        assertEquals(new Rectangle(40, 60, 80, 25), d.mapBoundsToBoard());

        d.setStatus(1);
        // inBlackBlock with these arguments returns 0 after setStatus(1).
        assertEquals(0, d.inBlackBlock(0, 0, -1));

        assertTrue(d.isBack());
        d.forward();
        assertTrue(d.isFront());
        d.toBack();
        // toBack puts the view under the label again, so the label is back at index 0.
        assertSame(other, band.getComponent(0));
    }
}

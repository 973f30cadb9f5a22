/*
 * Writes a small HTML page to a temporary file and builds a browser template that points at it,
 * with set bounds and font. A design board shows the template through its design object, after a
 * background change is applied to the template and then passed to that object as an editor. A run
 * view shows a result made from the same template. The board and the run view sit side by side in
 * one frame, so the design and run looks of one template can be compared.
 */
package example;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFrame;

import guitools.toolkit.TPaintBoard;
import jet.connect.Record;
import jet.controls.editor.PropertyAtomicDoAction;
import jet.udo.JRObjectEditor;
import jet.udo.JRObjectRender;
import jet.udos.JBrowserDsgn;
import jet.udos.JBrowserRndr;
import jet.udos.JBrowserRslt;
import jet.udos.JBrowserTmpl;

/**
 * The host's part: a design board with the browser box of a new template, one property change,
 * and the run view of the same template, side by side in one window.
 */
public class BrowserExample {

    public static void main(String[] args) throws Exception {
        // The page is a temporary file removed when the program exits, and it prints its own path
        // so the run view shows which file it loaded.
        File page = File.createTempFile("browser", ".html");
        page.deleteOnExit();
        FileWriter w = new FileWriter(page);
        w.write("<html><body><h2>A page on this machine</h2><p>" + page + "</p></body></html>");
        w.close();

        JBrowserTmpl tmpl = new JBrowserTmpl();
        tmpl.url.set(page.toURI().toURL().toString());
        tmpl.x.set(20);
        tmpl.y.set(20);
        tmpl.width.set(300);
        tmpl.height.set(200);
        tmpl.fontFace.set("SansSerif");
        tmpl.fontSize.setUnitValue(180);

        TPaintBoard board = new TPaintBoard();
        JBrowserDsgn dsgn = new JBrowserDsgn();
        board.add(dsgn);
        // The design object is used through its editor interface: setReportPeer must come first so
        // that propertiesChanged has a template to read.
        JRObjectEditor editor = dsgn;
        editor.setReportPeer(tmpl);
        PropertyAtomicDoAction change = new PropertyAtomicDoAction(tmpl,
                new String[] {"background"}, new Object[] {new Color(255, 255, 200)});
        // The change is applied to the template before the editor hears of it, so the editor reads
        // the new background.
        change.doAction();
        editor.propertiesChanged(change);

        JBrowserRndr rndr = new JBrowserRndr();
        JRObjectRender render = rndr;
        // The result is made from the same template and an empty record, so the run view shows the
        // template's own settings.
        render.setProperty(new JBrowserRslt(tmpl, new Record(), 96));

        JFrame frame = new JFrame("Browser box: design board and run view");
        // One row of two equal cells with an 8-pixel gap between them.
        frame.getContentPane().setLayout(new GridLayout(1, 2, 8, 0));
        frame.getContentPane().add(board);
        frame.getContentPane().add(rndr);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(720, 280);
        frame.setVisible(true);
    }
}

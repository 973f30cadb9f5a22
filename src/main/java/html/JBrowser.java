package html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Shows an HTML page, from a URL or from a stream, in a scroll pane whose bar sizes can be set.
 * The component's font and colours are the page's defaults.
 */
public class JBrowser extends JScrollPane {

    JEditorPane editor;

    public JBrowser() {
        editor = createEditor();
        editor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setViewportView(editor);
    }

    /**
     * A read-only editor whose setPage reads the page before it returns, so that a report laid out
     * next shows it and a page that can't be read throws there.
     */
    static JEditorPane createEditor() {
        JEditorPane editor = new JEditorPane();
        editor.setEditable(false);
        editor.setEditorKitForContentType("text/html", new HTMLEditorKit() {
            public Document createDefaultDocument() {
                AbstractDocument doc = (AbstractDocument) super.createDefaultDocument();
                doc.setAsynchronousLoadPriority(-1);
                return doc;
            }
        });
        return editor;
    }

    /**
     * Shows the page at url; an empty url shows an empty page, and a page that can't be read
     * shows why.
     */
    public void setUrl(String url) {
        try {
            if (url == null || url.length() == 0) {
                editor.setContentType("text/html");
                editor.setDocument(editor.getEditorKit().createDefaultDocument());
            } else {
                editor.setPage(url);
            }
        } catch (IOException e) {
            editor.setContentType("text/plain");
            editor.setText(url + ": " + e);
        }
    }

    /**
     * Shows the HTML page read from in as UTF-8; url, when given, is the
     * base of its relative links.
     */
    public void setUrl(String url, InputStream in) throws IOException, BadLocationException {
        editor.setContentType("text/html");
        HTMLEditorKit kit = (HTMLEditorKit) editor.getEditorKit();
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        if (url != null && url.length() > 0)
            doc.setBase(new URL(url));
        kit.read(new InputStreamReader(in, "UTF-8"), doc, 0);
        editor.setDocument(doc);
    }

    public void setHBarHeight(int h) {
        getHorizontalScrollBar().setPreferredSize(new Dimension(0, h));
        revalidate();
    }

    public void setVBarWidth(int w) {
        getVerticalScrollBar().setPreferredSize(new Dimension(w, 0));
        revalidate();
    }

    public void setFont(Font f) {
        super.setFont(f);
        if (editor != null)
            editor.setFont(f);
    }

    public void setForeground(Color c) {
        super.setForeground(c);
        if (editor != null)
            editor.setForeground(c);
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        if (editor != null)
            editor.setBackground(c);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        editor.setEnabled(b);
    }
}

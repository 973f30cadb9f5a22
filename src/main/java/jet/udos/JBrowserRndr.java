/*
 * Renders the browser component in report output, configured from a result object's named
 * properties. setProperty picks a record based on the calling thread and then applies enablement,
 * the page source, colours, scroll bar sizes, visibility, the font and the name. Action commands
 * are treated as URLs and run through JURL.
 */
package jet.udos;

import com.jinfonet.util.JRLog;

import guitools.toolkit.Unit;

import html.JBrowser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import jet.connect.Record;
import jet.datastream.DSContainer;
import jet.thinviewer.JRContainerImpl;
import jet.udo.JRObjectRender;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.JURL;
import jet.util.PropertySetable;

public class JBrowserRndr extends JBrowser implements JRObjectRender, ActionListener {

    public JBrowserRndr() {
    }

    /**
     * The action command is the URL to run; failures are logged, and only JRInterruptedException
     * escapes.
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        try {
            JURL url = new JURL(cmd);
            url.exec();
        } catch (JRInterruptedException ex) {
            throw ex;
        } catch (Exception ex) {
          JRLog.error(2, ae);
        }
    }

    public void createChildren(DSContainer dsc) {
        JRContainerImpl JRCI = new JRContainerImpl(this);
        JRCI.createChildren(dsc);
    }

  public void setProperty(PropertySetable props) {
    // props must be a JBrowserRslt; otherwise this cast throws before the try.
    JBrowserRslt jbt = (JBrowserRslt) props;
    try {
        // Threads whose name contains "paging" use the synchronized record and others use the
        // plain record. Any error except JRInterruptedException is dropped.
        if (Thread.currentThread().getName().indexOf("paging") != -1)
            setProperty(props, jbt.getSynRecord());
        else
            setProperty(props, jbt.getRecord());
    } catch (JRInterruptedException ex) {
        throw ex;
    } catch (Exception ex) {
    }
  }


    public void setProperty(PropertySetable props, Record record)
    throws Exception {
    JBrowserRslt jbt = (JBrowserRslt) props;

    setEnabled(((Boolean) props.getPropertyByName("enabled").getObject()).
               booleanValue());

    String content = (String) props.getPropertyByName("Content").getObject();

    String url = (String) props.getPropertyByName("url").getObject();

    // Non-empty Content is rendered as the page from its UTF-8 bytes, with url passed alongside
    // it. A failure there is dropped, and the rest of the setup still runs. Null or empty Content
    // loads url itself.
    if ((content != null) && (content.length() != 0)){

        try {
            setUrl(url, new ByteArrayInputStream(content.getBytes("UTF-8")));
        } catch (JRInterruptedException ex) {
            throw ex;
        } catch (Exception ex) {
        }
    }
    else {
        setUrl(url);
    }

    setForeground((Color) props.getPropertyByName("foreground").
                  getObject());
    setHBarHeight( ( (Integer) props.getPropertyByName("HBarHeight").getObject()).
                  intValue());
    setVBarWidth( ( (Integer) props.getPropertyByName("VBarWidth").getObject()).
                 intValue());
    setVisible( ( (Boolean) props.getPropertyByName("visible").getObject()).
               booleanValue());

    setBackground((Color) props.getPropertyByName("background").getObject());
    String s_fontFace = (String) props.getPropertyByName("fontFace").getObject();
    int fontStyle = 0;

    if (((Boolean) props.getPropertyByName("fontBold").getObject()).booleanValue()) {
      fontStyle = fontStyle | java.awt.Font.BOLD;
    }

    if (((Boolean) props.getPropertyByName("fontItalic").getObject()).booleanValue()) {
      fontStyle = fontStyle | java.awt.Font.ITALIC;
    }

    int fontSize = ( (Integer) props.getPropertyByName("fontSize").getObject()).intValue();
    // The font size is converted to pixels at the result's resolution, whereas JBrowserDsgn
    // converts it without one.
    this.setFont(FontSets.getFont(s_fontFace, fontStyle,
            Unit.convertUnitToPixel(fontSize, jbt.getResolution())));

    setName( (String) props.getPropertyByName("name").getObject());
  }


}

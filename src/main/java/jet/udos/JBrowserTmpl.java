/*
 * Declares the properties a browser component carries in a report template, with their defaults
 * and the "others" group they are listed under. The names passed when each property is created are
 * the keys that JBrowserDsgn and JBrowserRndr look up, so a change of spelling here must be
 * matched there. Note that "Content" and "AutoFit" are capitalised, unlike their fields.
 */
package jet.udos;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;

public class JBrowserTmpl extends JRObjectTemplate {

    /**
     * @directed
     */
    public JetBoolean enabled;

    /**
     * @directed
     */
    public JetString url;

    /**
     * @directed
     */
    public JetString content;

    /**
     * @directed
     */
    public JetColor foreground;

    /**
     * @directed
     */
    public JetNumber HBarHeight;

    /**
     * @directed
     */
    public JetNumber VBarWidth;

    /**
     * @directed
     */
    public JetBoolean visible;

    /**
     * @directed
     */
    public JetColor background;

    /**
     * @directed
     */
    public JetFont fontFace;

    /**
     * @directed
     */
    public JetUnitNumber fontSize;


    /**
     * @directed
     */
    public JetBoolean fontItalic;

    /**
     * @directed
     */
    public JetBoolean fontBold;


    /**
     * @directed
     */
    public JetString name;

    /**
     * @directed
     */
    public JetBoolean autoFit;

    /**
     * Creates each property under its lookup name. It runs first in the constructor, since the set
     * calls there need these fields to exist.
     */
    private void initProperties() {
        enabled = new JetBoolean(this, "enabled");
        url = new JetString(this, "url");
        content = new JetString(this, "Content");

        foreground = new JetColor(this, "foreground");
        HBarHeight = new JetNumber(this, "HBarHeight");
        VBarWidth = new JetNumber(this, "VBarWidth");
        visible = new JetBoolean(this, "visible");
        background = new JetColor(this, "background");
        fontFace = new JetFont(this, "fontFace");
        fontSize = new JetUnitNumber(this, "fontSize");

        fontItalic = new JetBoolean(this, "fontItalic");
        fontBold = new JetBoolean(this, "fontBold");
        name = new JetString(this, "name");
        autoFit = new JetBoolean(this, "AutoFit");
    }

    public JBrowserTmpl() {
        initProperties();
        // The Background entry is taken out of the Color group, and the browser's own "background"
        // property is listed under "others" below.
        removePropertyFromGroup("Color", "Background");
        addPropertyGroup("others");

        addPropertyToGroup("enabled", "others");
        enabled.set(true);

        addPropertyToGroup("url", "others");
        addPropertyToGroup("Content", "others");
        addPropertyToGroup("foreground", "others");
        addPropertyToGroup("HBarHeight", "others");
        // Both scroll bar sizes default to 13.
        HBarHeight.set(13);
        addPropertyToGroup("VBarWidth", "others");
        VBarWidth.set(13);
        addPropertyToGroup("visible", "others");
        visible.set(true);
        addPropertyToGroup("AutoFit", "others");
        autoFit.set(false);

        addPropertyToGroup("background", "others");
        addPropertyToGroup("fontFace", "others");
        addPropertyToGroup("fontSize", "others");
        addPropertyToGroup("fontItalic", "others");
        addPropertyToGroup("fontBold", "others");
        addPropertyToGroup("name", "others");
        // New instances start with the name scrollpanel0 and an 80 by 25 size, set through the
        // width and height properties of the base template.
        name.set("scrollpanel0");
        width.set(80);
        height.set(25);

    }

    public boolean isGetPreferredSizeFromRender() {
        // Returns the AutoFit value, which the constructor sets to false.
        return autoFit.get();
    }

    public String getPrefix() {
        // The prefix is the string form of the UDOName property.
        return nameToProperty("UDOName").toString();
    }

    public String getInstancePrefix() {
        return "JBrowser";
    }


}

/*
 * Checks a new JBrowserTmpl's property groups, default values, bounds and prefixes, and that
 * setting AutoFit switches isGetPreferredSizeFromRender on.
 */
package jet.report;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import jet.udos.JBrowserTmpl;
import org.junit.jupiter.api.Test;

class BrowserTemplateTest {

    @Test
    void newTemplateHoldsBrowserPropertiesGroupedWithDefaults() {
        JRObjectTemplate t = new JBrowserTmpl();

        // All fourteen properties sit in "others"; "Color" exists but is empty and is listed first
        // in groupNames.
        assertEquals(Arrays.asList("enabled", "url", "Content", "foreground", "HBarHeight",
                "VBarWidth", "visible", "AutoFit", "background", "fontFace", "fontSize",
                "fontItalic", "fontBold", "name"), t.groups.get("others"));
        assertEquals(new Vector(), t.groups.get("Color"));
        assertEquals(Arrays.asList("Color", "others"), t.groupNames);

        assertEquals(Boolean.TRUE, t.getPropertyByName("enabled").getObject());
        assertEquals(Boolean.TRUE, t.getPropertyByName("visible").getObject());
        assertEquals(Boolean.FALSE, t.getPropertyByName("AutoFit").getObject());
        assertEquals(new Integer(13), t.getPropertyByName("HBarHeight").getObject());
        assertEquals(new Integer(13), t.getPropertyByName("VBarWidth").getObject());
        assertEquals("scrollpanel0", t.getPropertyByName("name").getObject());
        // The default bound is 80 by 25 at the origin.
        assertEquals(new Rectangle(0, 0, 80, 25), t.getBound());

        // set takes a property name and a string value; the "true" for AutoFit below is read as a
        // boolean.
        t.set("UDOName", "Browser");
        assertEquals("Browser", t.getPrefix());
        // The prefix follows UDOName, while the instance prefix stays "JBrowser".
        assertEquals("JBrowser", t.getInstancePrefix());
        assertFalse(t.isGetPreferredSizeFromRender());
        t.set("AutoFit", "true");
        assertTrue(t.isGetPreferredSizeFromRender());
    }
}

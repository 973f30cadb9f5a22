package jet.cs.ui;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComboBox;

import jet.JCliResource;

/**
 * Helpers shared by the scheduling panels.
 */
public class CSGuiUtil {

    /** The font of the scheduling dialogs. */
    public static final Font CSFont = new Font("Dialog", Font.PLAIN, 12);

    /** Replaces the combo's items by the vector's, in order; a null vector only empties it. */
    public static void loadToComboBox(Vector items, JComboBox combo) {
        combo.removeAllItems();
        if (items != null)
            for (int i = 0; i < items.size(); i++)
                combo.addItem(items.elementAt(i));
    }

    /** Replaces the combo's items by the array's, in order; a null array only empties it. */
    public static void loadToComboBox(Object[] items, JComboBox combo) {
        combo.removeAllItems();
        if (items != null)
            for (int i = 0; i < items.length; i++)
                combo.addItem(items[i]);
    }

    /**
     * The moment as the clock shows it in the zone (the default zone when null), e.g.
     * "2030-03-04 14:05"; for no moment (null) the text that says there is none.
     */
    public static String toDateTimeString(Date date, String zoneId) {
        if (date == null)
            return JCliResource.getMessage("CSGuiUtil.Msg1");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        df.setTimeZone(zoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId));
        return df.format(date);
    }
}

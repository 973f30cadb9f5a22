/*
 * Builds a ConditionPanel from schedule Properties on the event thread and writes it back with
 * toProperties, checking that the immediate, once and repeated launch types survive the round
 * trip. It also checks which task type the combo selects for an existing or a new schedule and how
 * the report label shows the report and catalog.
 */
package jet.cs.ui.schedule.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import testutil.Swing;

/** The condition tab writes when a schedule runs and reads it back. */
class ConditionPanelTest {
    ConditionPanel cp;

    ConditionPanel panel(Properties p, String taskType, boolean existing) {
        // The Properties, task type and existing flag are the only arguments given; the other two
        // are null.
        Swing.now(() -> cp = new ConditionPanel(null, p, null, taskType, existing));
        return cp;
    }

    static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1]);
        return p;
    }

    static Properties written(ConditionPanel cp) {
        Properties p = new Properties();
        // toProperties fills a fresh Properties, so only keys the panel writes are seen.
        Swing.now(() -> cp.toProperties(p));
        return p;
    }

    @Test
    void nowOnceAndRepeatedlyRoundTrip() {
        // With null properties the panel starts on "now", hides the schedule part and writes
        // "immediately".
        panel(null, null, false);
        assertTrue(cp.nowRadio.isSelected());
        assertFalse(cp.schedulePanel.isVisible());
        assertEquals("immediately", written(cp).get("jrs.launch_type"));

        Properties once = props("jrs.launch_type", "once", "jrs.time_zone", "Asia/Tokyo", "jrs.launch_time",
                "2030-03-04 14:05:00");
        assertEquals(once, written(panel(once, null, false)));
        assertTrue(cp.schedulePanel.isVisible());
        // another zone keeps the moment
        Swing.now(() -> cp.zoneCombo.setSelectedItem("UTC"));
        // Tokyo is UTC+9, so 14:05 there is 05:05 UTC on the same day.
        assertEquals("2030-03-04 05:05:00", written(cp).get("jrs.launch_time"));

        // weekly on Monday and Wednesday at 9:30 PM, not before 2030-01-01 08:00
        Properties repeat = props("jrs.launch_type", "repeatedly", "jrs.time_zone", "UTC", "jrs.repeat_days", "1",
                "jrs.repeat_weekdays", "2,4", "jrs.repeat_hour", "9", "jrs.repeat_min", "30", "jrs.repeat_pm", "true",
                "jrs.repeat_after", "true", "jrs.repeat_after_year", "2030", "jrs.repeat_after_month", "1",
                "jrs.repeat_after_day", "1", "jrs.repeat_after_hour", "8");
        // Only the keys of repeat are compared, since back may hold more; the next line checks
        // that back itself survives a second pass unchanged.
        Properties back = written(panel(repeat, null, false));
        for (Object key : repeat.keySet())
            assertEquals(repeat.get(key), back.get(key), key.toString());
        assertEquals(back, written(panel(back, null, false)));

        // a choice of "now" drops the old schedule's keys
        Swing.now(() -> cp.nowRadio.setSelected(true));
        // Writing over back with "now" chosen removes every schedule key but these two.
        Swing.now(() -> cp.toProperties(back));
        assertEquals("[jrs.launch_type, jrs.time_zone]", new java.util.TreeSet(back.keySet()).toString());
    }

    @Test
    void theTaskTypeChoice() {
        Properties p = props("jrs.task_class", "jet.server.schedule.jrtasks.UpdateRptTask");
        // An existing UpdateRptTask schedule selects "Publish to Versioning System", and its combo
        // has no "Value-based Trigger" item.
        assertEquals("Publish to Versioning System", panel(p, null, true).getSelectedTaskTypeItem());
        assertEquals(-1, ((javax.swing.DefaultComboBoxModel) cp.taskTypeCombo.getModel())
                .getIndexOf("Value-based Trigger"));
        // For a new schedule the taskType argument picks the selected item.
        assertEquals("Publish to E-mail", panel(p, "Publish to E-mail", false).getSelectedTaskTypeItem());
        Swing.now(() -> { cp.setStrCatalog("/Samples/Sales.cat"); cp.setStrReport("Invoice.cls"); });
        assertEquals("Report: Invoice.cls   Catalog: /Samples/Sales.cat", cp.reportLabel.getText());
    }
}

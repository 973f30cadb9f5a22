package jet.cs.ui.schedule.condition;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.ReportListIntf;
import jet.cs.Schedule;
import jet.cs.ui.CSGuiUtil;
import jet.cs.ui.SchedulePanel;

/**
 * When a schedule runs: now, once at a picked moment, or repeatedly (SchedulePanel), in a time
 * zone; and the type of task it runs. In a schedule's properties: jrs.launch_type ("immediately",
 * "once" or "repeatedly"), jrs.time_zone (a zone id), jrs.launch_time for a single run (as
 * "yyyy-MM-dd HH:mm:ss" in that zone), and the recurring schedule's fields as jrs.repeat_NAME.
 */
public class ConditionPanel extends JPanel implements ItemListener {

    static final String NOW = "immediately", ONCE = "once", REPEAT = "repeatedly";

    /** the whole-number fields of a recurring schedule, stored as jrs.repeat_NAME */
    private static final String[] INTS = {"days", "day", "week", "weekday", "month", "hour", "min", "hours",
        "at_min", "minutes", "hour2", "min2", "after_year", "after_month", "after_day", "after_hour",
        "after_minute", "cease_year", "cease_month", "cease_day", "cease_hour", "cease_minute"};
    /** its true-or-false fields, stored the same way */
    private static final String[] FLAGS = {"weekday_only", "on_day", "hourly", "minutely", "pm", "between",
        "pm2", "after", "cease"};

    private JLabel taskTypeLabel = new JLabel(JCliResource.getDlgText("ConditionPanel", "taskType"));
    /** the display names of the tasks */
    JComboBox taskTypeCombo = new JComboBox();
    JLabel reportLabel = new JLabel();
    JRadioButton nowRadio = new JRadioButton(JCliResource.getDlgText("ConditionPanel", "now"));
    JRadioButton scheduledRadio = new JRadioButton(JCliResource.getDlgText("ConditionPanel", "scheduled"));
    private JLabel zoneLabel = new JLabel(JCliResource.getDlgText("ConditionPanel", "timeZone"));
    JComboBox zoneCombo = new JComboBox();
    SchedulePanel schedulePanel;
    private String strCatalog, strReport;

    /**
     * Shows the condition that props (may be null) holds; a schedule without one runs now. The
     * task type shown is taskTypeName (a task's display name) when given, else the task of props'
     * jrs.task_class, else publishing. An existing schedule can't become a value-based trigger.
     */
    public ConditionPanel(Frame frame, Properties props, ReportListIntf reportList, String taskTypeName,
            boolean isExisting) {
        String type = props == null ? null : props.getProperty("jrs.launch_type");
        String zone = props == null ? null : props.getProperty("jrs.time_zone");
        if (zone == null)
            zone = CSUtil.getDefaultTimeZone();
        GregorianCalendar once = null;
        Schedule schedule = null;
        if (ONCE.equals(type)) {
            try {
                once = new GregorianCalendar(TimeZone.getTimeZone(zone));
                once.setTime(format(zone).parse(props.getProperty("jrs.launch_time")));
            } catch (Exception e) {
                JDebug.WARNING(e);
                once = null;
            }
        } else if (REPEAT.equals(type)) {
            schedule = readSchedule(props, zone);
        }
        schedulePanel = new SchedulePanel(once, schedule, zone);

        try {
            CSGuiUtil.loadToComboBox(CustomTaskManager.getDisplayNames(), taskTypeCombo);
            if (isExisting)
                taskTypeCombo.removeItem("Value-based Trigger");
            String name = taskTypeName;
            if (name == null && props != null && props.get("jrs.task_class") != null)
                name = CustomTaskManager.getDisplayName((String)props.get("jrs.task_class"));
            if (name == null)
                name = CustomTaskManager.getDisplayName("jet.server.schedule.jrtasks.PublishRptTask");
            taskTypeCombo.setSelectedItem(name);
        } catch (Exception e) {
            JDebug.WARNING(e);
        }

        CSGuiUtil.loadToComboBox(TimeZone.getAvailableIDs(), zoneCombo);
        zoneCombo.setSelectedItem(zone);
        if (!zone.equals(zoneCombo.getSelectedItem())) {
            zoneCombo.addItem(zone);
            zoneCombo.setSelectedItem(zone);
        }
        ButtonGroup group = new ButtonGroup();
        group.add(nowRadio);
        group.add(scheduledRadio);
        if (type == null || NOW.equals(type))
            nowRadio.setSelected(true);
        else
            scheduledRadio.setSelected(true);

        setLayout(null);
        taskTypeLabel.setBounds(20, 15, 90, 22);
        taskTypeCombo.setBounds(110, 15, 250, 22);
        reportLabel.setBounds(20, 42, 520, 22);
        nowRadio.setBounds(20, 72, 400, 22);
        scheduledRadio.setBounds(20, 97, 400, 22);
        zoneLabel.setBounds(40, 124, 80, 22);
        zoneCombo.setBounds(120, 124, 250, 22);
        schedulePanel.setBounds(30, 152, 485, 370);
        add(taskTypeLabel);
        add(taskTypeCombo);
        add(reportLabel);
        add(nowRadio);
        add(scheduledRadio);
        add(zoneLabel);
        add(zoneCombo);
        add(schedulePanel);
        showReport();
        updateState();
        scheduledRadio.addItemListener(this);
        zoneCombo.addItemListener(this);
    }

    /** the catalog of the report the schedule runs, as shown */
    public void setStrCatalog(String catalog) {
        strCatalog = catalog;
        showReport();
    }

    /** the report the schedule runs, as shown */
    public void setStrReport(String report) {
        strReport = report;
        showReport();
    }

    /** listener hears the choices of the task type */
    public void addTimeTaskTypeListener(ItemListener listener) {
        taskTypeCombo.addItemListener(listener);
    }

    /** whether c is the task type choice */
    public boolean isTaskTypeComponent(Object c) {
        return c == taskTypeCombo;
    }

    /** the task type shows and changes the choice that model holds, e.g. one another combo shares */
    public void setTaskTypeModel(ComboBoxModel model) {
        taskTypeCombo.setModel(model);
    }

    /** the display name of the chosen task type */
    public Object getSelectedTaskTypeItem() {
        return taskTypeCombo.getSelectedItem();
    }

    /**
     * Writes the condition into props, in place of the one it held; returns props.
     */
    public Properties toProperties(Properties props) {
        props.remove("jrs.launch_time");
        Vector keys = new Vector(props.keySet());
        for (int i = 0; i < keys.size(); i++)
            if (String.valueOf(keys.elementAt(i)).startsWith("jrs.repeat_"))
                props.remove(keys.elementAt(i));
        String zone = (String)zoneCombo.getSelectedItem();
        props.put("jrs.time_zone", zone);
        if (nowRadio.isSelected()) {
            props.put("jrs.launch_type", NOW);
        } else if (schedulePanel.isOneTime()) {
            props.put("jrs.launch_type", ONCE);
            props.put("jrs.launch_time", format(zone).format(schedulePanel.getOneTime().getTime()));
        } else {
            props.put("jrs.launch_type", REPEAT);
            putSchedule(schedulePanel.getSchedule(), props);
        }
        return props;
    }

    /** Once the window shows: the parts of the chosen option show, and it has the focus. */
    public void afterShow() {
        updateState();
        (nowRadio.isSelected() ? nowRadio : scheduledRadio).requestFocusInWindow();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == zoneCombo) {
            if (e.getStateChange() == ItemEvent.SELECTED)
                schedulePanel.setTimeZone((String)zoneCombo.getSelectedItem());
        } else {
            updateState();
        }
    }

    /** the time zone and the schedule show only for a run at set times */
    private void updateState() {
        boolean scheduled = scheduledRadio.isSelected();
        zoneLabel.setVisible(scheduled);
        zoneCombo.setVisible(scheduled);
        schedulePanel.setVisible(scheduled);
    }

    private void showReport() {
        reportLabel.setText(MessageFormat.format(JCliResource.getDlgText("ConditionPanel", "report"),
                new Object[] {strReport == null ? "" : strReport, strCatalog == null ? "" : strCatalog}));
    }

    /** the server's form of date and time, read in the zone */
    private static DateFormat format(String zone) {
        DateFormat df = (DateFormat)CSUtil.commonDateFormator.clone();
        df.setTimeZone(TimeZone.getTimeZone(zone));
        return df;
    }

    private static int[] ints(Schedule s) {
        return new int[] {s.getDaysId(), s.getDay(), s.getWeek(), s.getWeekday(), s.getMonth(), s.getHour(),
            s.getMin(), s.getHours(), s.getAtMin(), s.getMinutes(), s.getHour2(), s.getMin2(), s.getAfterYear(),
            s.getAfterMonth(), s.getAfterDay(), s.getAfterHour(), s.getAfterMinute(), s.getCeaseYear(),
            s.getCeaseMonth(), s.getCeaseDay(), s.getCeaseHour(), s.getCeaseMinute()};
    }

    private static boolean[] flags(Schedule s) {
        return new boolean[] {s.isWeekday(), s.isDay(), s.isHourly(), s.isMinutely(), s.isPM(), s.isBetween(),
            s.isPM2(), s.isAfter(), s.isBefore()};
    }

    /** the schedule's fields as jrs.repeat_NAME; the weekly run days as "1,4" (1 Sunday .. 7) */
    private static void putSchedule(Schedule s, Properties props) {
        int[] n = ints(s);
        for (int i = 0; i < n.length; i++)
            props.put("jrs.repeat_" + INTS[i], String.valueOf(n[i]));
        boolean[] b = flags(s);
        for (int i = 0; i < b.length; i++)
            props.put("jrs.repeat_" + FLAGS[i], String.valueOf(b[i]));
        StringBuffer days = new StringBuffer();
        for (int i = 0; i < 7; i++)
            if (s.getWeekdays()[i])
                days.append(days.length() > 0 ? "," : "").append(i + 1);
        props.put("jrs.repeat_weekdays", days.toString());
    }

    /** the schedule that props holds, in the zone; a field it lacks keeps a new schedule's value */
    private static Schedule readSchedule(Properties props, String zone) {
        Schedule s = new Schedule(zone);
        int[] n = ints(s);
        for (int i = 0; i < n.length; i++)
            n[i] = CSUtil.parseInt(props.getProperty("jrs.repeat_" + INTS[i]), n[i]);
        boolean[] b = flags(s);
        for (int i = 0; i < b.length; i++)
            b[i] = CSUtil.getBoolean(props.getProperty("jrs.repeat_" + FLAGS[i]), b[i]);
        s.setDaysId(n[0]); s.setDay(n[1]); s.setWeek(n[2]); s.setWeekday(n[3]); s.setMonth(n[4]);
        s.setHour(n[5]); s.setMin(n[6]); s.setHours(n[7]); s.setAtMin(n[8]); s.setMinutes(n[9]);
        s.setHour2(n[10]); s.setMin2(n[11]);
        s.setAfterYear(n[12]); s.setAfterMonth(n[13]); s.setAfterDay(n[14]); s.setAfterHour(n[15]);
        s.setAfterMinute(n[16]);
        s.setCeaseYear(n[17]); s.setCeaseMonth(n[18]); s.setCeaseDay(n[19]); s.setCeaseHour(n[20]);
        s.setCeaseMinute(n[21]);
        s.setIsWeekday(b[0]); s.setIsDay(b[1]); s.setIsHourly(b[2]); s.setIsMinutely(b[3]); s.setIsPM(b[4]);
        s.setIsBetween(b[5]); s.setIsPM2(b[6]); s.setIsAfter(b[7]); s.setIsBefore(b[8]);
        String[] days = props.getProperty("jrs.repeat_weekdays", "").split(",");
        for (int i = 0; i < days.length; i++) {
            int day = CSUtil.parseInt(days[i], 0);
            if (day >= 1 && day <= 7)
                s.getWeekdays()[day - 1] = true;
        }
        return s;
    }
}

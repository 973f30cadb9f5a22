/*
 * Edits a recurring Schedule through a fixed-position Swing form: a day pattern (daily, weekly or
 * monthly), a time of day that is either one clock time or a repeat every N hours or minutes
 * inside an optional window, and optional after and before date limits. init places the controls
 * and initComponents loads them from the schedule. The panel is the listener on its own controls:
 * it copies their state back with setSchedule and refreshes the next-run label from
 * schedule.getNextTime(). The initializing flag keeps item events raised during loading from
 * reaching setSchedule. paintComponent draws titled frames around the three groups.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;
import guitools.toolkit.JDebug;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.Schedule;

/**
 * Serves as the item, spin and action listener for its radio buttons, checkboxes, combos, spins
 * and pick buttons, so each handler dispatches by comparing the event source against these fields.
 */
public class RepeatlyPanel extends JPanel implements ItemListener, SpinChangedListener, ActionListener{
  /**
   * Index order is shared with dayChecks, weekdayCombo and Schedule.getWeekdays(). The empty-week
   * fallback in itemStateChanged selects dayChecks[DAY_OF_WEEK - 1], so it picks index 0 on a
   * Sunday and index 6 on a Saturday.
   */
  public static final String[] WEEK_DAYS = {
    JCliResource.getMessage("CS_MSG_56"),
    JCliResource.getMessage("CS_MSG_57"),
    JCliResource.getMessage("CS_MSG_58"),
    JCliResource.getMessage("CS_MSG_59"),
    JCliResource.getMessage("CS_MSG_60"),
    JCliResource.getMessage("CS_MSG_61"),
    JCliResource.getMessage("CS_MSG_62")
  };
  /**
   * Five ordinal choices for the nth-weekday monthly mode. The selected index (0 to 4) is stored
   * as-is with schedule.setWeek and restored with setSelectedIndex(schedule.getWeek()), which
   * throws IllegalArgumentException for any stored value above 4.
   */
  public static final String[] WHICH_WEEK = {
    JCliResource.getMessage("CS_MSG_67"),
    JCliResource.getMessage("CS_MSG_68"),
    JCliResource.getMessage("CS_MSG_69"),
    JCliResource.getMessage("CS_MSG_70"),
    JCliResource.getMessage("CS_MSG_71")
  };

  
  /**
   * contentWidth sets the width of all three framed regions and of the next-run label
   * (contentWidth - 50 = 435 pixels).
   */
  static int contentWidth = 485, 
             panelHeight = 320;
  
  /**
   * Outer inset of the framed regions is 5 pixels on Windows and 2 elsewhere; horizontalGap below
   * is likewise 20 or 6.
   */
  private static final int margin = GuiUtil.isWindows()?5:2;
  private int horizontalGap = GuiUtil.isWindows()?20:6, 
              verticalGap = 20, 
              rowHeight = 20, 
              rowSpacing = 5;
  /**
   * Region framed and titled Occurs, around the pattern radios and their option subpanels. On
   * Windows (margin 5, horizontalGap 20) it is x 25, y 21, width 485 - 10 - 40 + 15 = 450, height
   * 3*20 + 5 = 65; elsewhere it is x 8, y 18, width 484.
   */
  private  Rectangle occursBounds = new Rectangle(margin+horizontalGap, 
                                                  margin+verticalGap-4, 
                                                  contentWidth-2*margin-2*horizontalGap+15, 
                                                  3*rowHeight+rowSpacing);
                                                  
  /**
   * Region framed as Daily Frequency, around the time-of-day rows. Its y is margin + 108, which is
   * 113 on Windows, the same y at which init places singleTimeRadio, so frame and controls stay
   * aligned only while both formulas change together.
   */
  private  Rectangle dailyBounds = new Rectangle(margin+horizontalGap, 
                                                 margin+verticalGap+3*rowHeight+6*rowSpacing-2, 
                                                 contentWidth-2*margin-2*horizontalGap+15, 
                                                 3*rowHeight+3*rowSpacing);
  
  /**
   * Region framed as Duration, around the after and before rows. Its y is margin + 210 (215 on
   * Windows) and its height is 2*20 + 2*5 = 50.
   */
  private  Rectangle durationBounds = new Rectangle(margin+horizontalGap, 
                                                    margin+verticalGap+6*rowHeight+14*rowSpacing, 
                                                    contentWidth-2*margin-2*horizontalGap+15, 
                                                    2*rowHeight+2*rowSpacing);
  
  
  /**
   * Every refresh rebuilds the whole label text as this prefix plus schedule.getNextTime()
   * formatted in timeZoneId.
   */
  private static final String nextTimePrefix = JCliResource.getMessage("CS_MSG_95") + ":  ";
  /**
   * paintComponent measures each title with stringWidth, spaces included, and leaves that much of
   * the frame's top line undrawn so the text sits in the gap.
   */
  private static final String occursText = "  Occurs ";
  private static final String dailyText = "  Daily Frequency ";
  private static final String durationText = "  Duration ";

  /**
   * initComponents and addDefault put each label into a subpanel or into this panel, and the
   * setBounds calls in init give coordinates relative to that parent.
   */
  JLabel everyLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_49")),
         monthCountLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_54")),
         monthUnitLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_55")+":"),
         occurLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_76")),
         afterDayLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_153")),
         startingAtLabel = new JLabel("  Starting at:"),
         endingAtLabel = new JLabel("  Ending at:"),
         afterMonthLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_65")),
         afterYearLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_65"), GuiUtil.isWindows()?JLabel.CENTER:JLabel.LEFT),
         atMinLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_72")),
         ceaseDayLabel = new JLabel(" " + JCliResource.getMessage("CS_MSG_72")),
         nextTimeLabel = new JLabel("",JLabel.LEFT);
  
  /**
   * Shown only in hourly repeat mode, between the unit combo and atMinuteSpin; initComponents and
   * itemStateChanged toggle its visibility with the unit.
   */
  JLabel  ceaseMinuteLabel = new JLabel(JCliResource.getMessage("CS_MSG_77")+" ", JLabel.LEFT);
  
  /**
   * Exactly one pattern radio is selected. The choice decides which option subpanel is visible and
   * which daysId setSchedule writes (daily 0, weekly 1, monthly 2).
   */
  ButtonGroup patternGroup = new ButtonGroup();
  JRadioButton dailyRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_50"),true),
               weeklyRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_53"),false),
               monthlyRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_63"),false);
  
  /**
   * Daily sub-mode is either every N days, with dailyIntervalSpin enabled, or weekdays only, with
   * the spin disabled and schedule.setIsWeekday(true).
   */
  ButtonGroup dailyOptionsGroup = new ButtonGroup();
  JRadioButton everyNDaysRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_51"),true),
               weekdaysOnlyRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_52"),false);
  
  /**
   * singleTimeRadio writes one clock time and repeatingRadio writes an hourly or minutely repeat.
   * setSchedule treats any state in which singleTimeRadio is not selected as the repeat branch.
   */
  ButtonGroup hourOptionsGroup = new ButtonGroup();
  JRadioButton singleTimeRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_74"), true),
  		         repeatingRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_75"), false),
  		         hourOfDayRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_75"), false);
  
       
  /**
   * Monthly sub-mode is either a day of the month every monthSpin months, or an ordinal weekday
   * (whichWeekCombo, weekdayCombo) every monthIntervalSpin months.
   */
  ButtonGroup monthlyOptionsGroup = new ButtonGroup();
  JRadioButton dayOfMonthRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_64"), true),
               nthWeekdayRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_66"), false);
               
  /**
   * monthSpin and monthIntervalSpin are both written to schedule.setMonth, each only in its own
   * monthly sub-mode. dayOfMonthSpin and dailyIntervalSpin both feed schedule.setDay. The
   * schedule's month and day fields therefore mean different things per mode.
   */
  SIntSpin dayOfMonthSpin = new SIntSpin(1, 31, true),
           dailyIntervalSpin = new SIntSpin(1, 999, false),
           weeklyIntervalSpin = new SIntSpin(1, 99, false),
           monthSpin = new SIntSpin(1, 6, false),
           monthIntervalSpin = new SIntSpin(1, 6, false);
  /**
   * Loaded from and written to the schedule's hour, min and isPM fields, the same fields that the
   * repeat window's start time uses.
   */
  STimeSpin singleTimeSpin = new STimeSpin(12, 00, false);
  /**
   * hoursSpin and atMinuteSpin feed setHours and setAtMin in hourly mode. hoursSpin and
   * minutesSpin get the same bounds, and only the one matching unitCombo is made visible.
   */
  SIntSpin hoursSpin = new SIntSpin(1, 99, false),
           atMinuteSpin = new SIntSpin(0, 59, true);
  
           
  /**
   * The literal "Hour(s)" is compared by text in setSchedule and itemStateChanged, so renaming
   * this entry breaks the hour/minute switch. Index 0 means minutes and index 1 means hours;
   * initComponents selects by index.
   */
  String[] timeUnits = { "Minute(s)", "Hour(s)" };
  JComboBox unitCombo = new JComboBox(timeUnits);
  SIntSpin minutesSpin = new SIntSpin(1, 999, false);  
  
  /**
   * startTimeSpin and endTimeSpin bound the repeat window. afterTimeSpin and beforeTimeSpin give
   * the clock time that is combined with the date in afterField and beforeField.
   */
  STimeSpin startTimeSpin = new STimeSpin(9, 00, false),
            endTimeSpin = new STimeSpin(5, 00, true),
            afterTimeSpin = new STimeSpin(0, 0, false),
            beforeTimeSpin = new STimeSpin(0, 0, false);
  
          
  /**
   * betweenCheck enables the repeat window. afterCheck and beforeCheck each enable their own
   * field, pick button and time spin, and decide whether setSchedule writes the after fields or
   * the cease fields.
   */
  JCheckBox betweenCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_78"),false),
            afterCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_160"),false),
            beforeCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_183"),false);
  
  /**
   * Not editable, so their text is set only by initComponents and the pick buttons, always with
   * the default-locale DateFormat date instance in timeZoneId. setSchedule parses the text back
   * with that same format.
   */
  JTextField afterField = new JTextField(),
             beforeField = new JTextField();
  /**
   * Each button opens a modal date chooser seeded with the date in its field.
   */
  JRButton afterPickButton = new JRButton(JCliResource.getMessage("CS_MSG_161")),
           beforePickButton = new JRButton(JCliResource.getMessage("CS_MSG_161"));
  
  /**
   * Index i mirrors WEEK_DAYS[i] and schedule.getWeekdays()[i]. The checkboxes are created in init
   * before initComponents adds them to weeklyPanel.
   */
  JCheckBox[] dayChecks = new JCheckBox[7];
  
  JComboBox whichWeekCombo = new JComboBox();
  JComboBox weekdayCombo = new JComboBox();
  
  /**
   * All three subpanels share one bounds rectangle, and only the one for the selected pattern is
   * visible.
   */
  JPanel dailyPanel = new JPanel(),
         weeklyPanel = new JPanel(),
         monthlyPanel = new JPanel();
  
  /**
   * Never null after construction. The panel mutates this object in place, and getSchedule returns
   * the same instance.
   */
  Schedule schedule = null;
  /**
   * Used for every date parse, every format and the next-run display. It starts at the CSUtil
   * default and is replaced by a non-null constructor argument or by setTimeZone.
   */
  String timeZoneId = CSUtil.getDefaultTimeZone();
  /**
   * True until init finishes. While it is true, itemStateChanged refreshes the label but skips
   * setSchedule.
   */
  boolean initializing = true;
  
  /**
   * A null schedule is replaced by a new Schedule built with tz as passed, so for a null tz that
   * Schedule receives null while timeZoneId keeps the default. init runs at once, so the panel is
   * built and loaded when the constructor returns.
   */
  public RepeatlyPanel(Schedule schedule,  String tz) {
    if(tz != null)timeZoneId = tz;
    this.schedule = schedule == null? new Schedule(tz) : schedule;
    init();
  }

  /**
   * Builds the panel with absolute layout. Listeners are attached before initComponents loads the
   * schedule into the controls. The initializing flag stops the item events raised during that
   * load from writing half-loaded control state back into the schedule.
   */
  public void init(){
    // Membership in a ButtonGroup makes selecting one radio deselect the others, firing item
    // events for both.
    patternGroup.add(dailyRadio);
    patternGroup.add(weeklyRadio);
    patternGroup.add(monthlyRadio);
    dailyRadio.setVisible(true);
    weeklyRadio.setVisible(true);
    monthlyRadio.setVisible(true);

    dailyOptionsGroup.add(everyNDaysRadio);
    dailyOptionsGroup.add(weekdaysOnlyRadio);
    
    hourOptionsGroup.add(singleTimeRadio);
    hourOptionsGroup.add(repeatingRadio);
    hourOptionsGroup.add(hourOfDayRadio);
    
    monthlyOptionsGroup.add(dayOfMonthRadio);
    monthlyOptionsGroup.add(nthWeekdayRadio);
    
    // With null layouts each control is sized only by the setBounds calls below, so a control
    // added without bounds has zero size.
    setLayout(null);
    dailyPanel.setLayout(null);
    weeklyPanel.setLayout(null);
    monthlyPanel.setLayout(null);
    
    // Listeners are attached before initComponents sets selections and values, so loading raises
    // events. itemStateChanged checks initializing, but the spin callback changed has no such
    // check.
    dailyRadio.addItemListener(this); 
    weeklyRadio.addItemListener(this); 
    monthlyRadio.addItemListener(this); 
    everyNDaysRadio.addItemListener(this); 
    weekdaysOnlyRadio.addItemListener(this); 
    singleTimeRadio.addItemListener(this); 
    repeatingRadio.addItemListener(this);
    hourOfDayRadio.addItemListener(this);
    dayOfMonthRadio.addItemListener(this);
    nthWeekdayRadio.addItemListener(this);
    betweenCheck.addItemListener(this);
    startTimeSpin.addSpinChangedListener(this);
    endTimeSpin.addSpinChangedListener(this);
    afterCheck.addItemListener(this);
    afterPickButton.addActionListener(this);
    afterTimeSpin.addSpinChangedListener(this);
    afterField.setEditable(false);

    beforeCheck.addItemListener(this);
    beforePickButton.addActionListener(this);
    beforeTimeSpin.addSpinChangedListener(this);
    beforeField.setEditable(false);

    // Created and wired here. initComponents adds them to weeklyPanel and init places them later,
    // so this loop must run before both.
    for (int i=0;i<dayChecks.length;i++){
      dayChecks[i] = new JCheckBox(WEEK_DAYS[i]);
      dayChecks[i].addItemListener(this);
    }
    whichWeekCombo.addItemListener(this);
    weekdayCombo.addItemListener(this);
    dayOfMonthSpin.addSpinChangedListener(this);
    dailyIntervalSpin.addSpinChangedListener(this);
    weeklyIntervalSpin.addSpinChangedListener(this);
    monthSpin.addSpinChangedListener(this);
    monthIntervalSpin.addSpinChangedListener(this);
    singleTimeSpin.addSpinChangedListener(this);
    hoursSpin.addSpinChangedListener(this);
    atMinuteSpin.addSpinChangedListener(this);
    unitCombo.addItemListener(this);
    minutesSpin.addSpinChangedListener(this);
        
    // Layout cursor for this panel. On Windows x = y = 25, and the subpanels start at px = 25 + 70
    // + 5 = 100, just right of the 70-pixel pattern radios.
    int  y = margin + verticalGap, x = margin + horizontalGap,
         w = 70, h = rowHeight,
         sp = rowSpacing;
    
    // option panels sit to the right of the pattern radio buttons
    int px = x + w + sp;
    //daily panel
    dailyRadio.setBounds(x, y, w, h);    
    int pw = GuiUtil.isWindows()?354:390;
    // All three subpanels get the same rectangle, 3*20 + 5 + 5 = 70 pixels high, which holds three
    // 20-pixel rows with 5-pixel spacing.
    dailyPanel.setBounds(px, y, pw, 3*h+sp+sp);   
    weeklyPanel.setBounds(px, y, pw, 3*h+sp+sp);   
    monthlyPanel.setBounds(px, y, pw, 3*h+sp+sp); 
    
    // xx and yy are coordinates inside the subpanels, so they start at 0 whatever px is.
    int xx = 0, yy = 0;
    int dw = 60,
        sw = 50;
    // First rows of the daily and weekly subpanels. These controls share y 0 but sit on different
    // subpanels, and only one subpanel is visible.
    everyNDaysRadio.setBounds(xx, yy, dw, h);   
    dailyIntervalSpin.setBounds(xx+dw, yy, sw, h);
    everyLabel.setBounds(xx+dw+sw, yy, 50, h);
    dw = 90;
    monthCountLabel.setBounds(xx, yy, dw, h);
    weeklyIntervalSpin.setBounds(xx+dw, yy, sw, h);
    monthUnitLabel.setBounds(xx+dw+sw, yy, 80, h);
    
    // Monthly first row on Windows: radio at 0-45, dayOfMonthSpin at 45-90, afterMonthLabel at
    // 90-140, monthSpin at 140-185, and atMinLabel from 3*45 + 50 = 185.
    dw = 45;
    dayOfMonthRadio.setBounds(xx, yy, dw, h);
    dayOfMonthSpin.setBounds(xx+dw, yy, dw, h);
    sw = GuiUtil.isWindows()?50:56;
    afterMonthLabel.setBounds(xx+dw+dw, yy, sw, h);
    monthSpin.setBounds(xx+dw+dw+sw, yy, dw, h);
    atMinLabel.setBounds(xx+3*dw+sw, yy, 80, h);

    // Advances one row (20 + 5). The pattern radio moves down in this panel and yy moves down in
    // the subpanels.
    y = y+h+sp; xx = 0;
    yy = yy+h+sp;
    
    weeklyRadio.setBounds(x, y, w, h);
    weekdaysOnlyRadio.setBounds(xx, yy, 120, h);
    dw = 45;
    // Monthly second row on Windows: whichWeekCombo at 45, weekdayCombo at 45 + 60 + 5 = 110,
    // afterYearLabel at 195, monthIntervalSpin at 245 and ceaseDayLabel at 290.
    nthWeekdayRadio.setBounds(xx, yy, dw, h);
    int cw = 60;
    whichWeekCombo.setBounds(xx+dw, yy, cw, h);
    sw = GuiUtil.isWindows()?85:95;
    int gap = GuiUtil.isWindows()?5:10;
    weekdayCombo.setBounds(xx+dw+cw+gap, yy, sw, h);
    int lw = GuiUtil.isWindows()?50:65;
    afterYearLabel.setBounds(xx+dw+cw+gap+sw, yy, lw, h);
    monthIntervalSpin.setBounds(xx+dw+cw+gap+sw+lw, yy, dw, h);
    ceaseDayLabel.setBounds(xx+2*dw+cw+gap+sw+lw, yy, 80, h);
    
    // Weekly checkboxes 0 to 3 fill the second row at x 0, 90, 180 and 270, and checkboxes 4 to 6
    // fill the third row below.
    sw = 90;
    for (int i=0;i<4;i++)
      dayChecks[i].setBounds(xx+sw*(i), yy, sw, h);

    y = y+h+sp;
    yy = yy+h+sp;
    
    monthlyRadio.setBounds(x, y, w, h);
    
    sw = 90;
    for (int i=4;i<7; i++)
      dayChecks[i].setBounds(xx+sw*(i-4), yy, sw, h);
    
    x = x+20;
    
    // Jumps past the Occurs frame to the time-of-day rows. On Windows y goes 25, 50, 75, then 75 +
    // 20 + 20 - 2 = 113, which equals dailyBounds.y; elsewhere the result is 110, which also
    // equals dailyBounds.y.
    y = y+h+4*sp-2;
    w = GuiUtil.isWindows()?80:90;
    sw = 80;
    x = x-20;
    dw = GuiUtil.isWindows()?80:90;
    singleTimeRadio.setBounds(x, y, dw, h);
    singleTimeSpin.setBounds(x+dw, y, dw, h);
    
    // Repeat row on Windows (x 25, y 140): radio at 25-125, hoursSpin or minutesSpin at 125,
    // unitCombo at 165 (70 wide), ceaseMinuteLabel at 255 and atMinuteSpin at 325.
    y = y+h+sp+2;
    dw = 100;
    sw = 40;
    repeatingRadio.setBounds(x, y, dw, h);
    hoursSpin.setBounds(x+dw, y, sw, h);
    ceaseMinuteLabel.setBounds(x+dw+sw+sw+50, y, 70, h);
    atMinuteSpin.setBounds(x+dw+sw+sw+sw+80, y, sw, h);
    unitCombo.setBounds(x+dw+sw, y, sw+30, h);
    minutesSpin.setBounds(x+dw, y, sw, h);
    
    // The window, after and before rows are indented 20 pixels under the repeat row.
    x = x+20;
    y = y+h+sp+2;
    dw = GuiUtil.isWindows()?80:90;
    sw = 20;
    w = 60;
    // Window row on Windows (x 45): betweenCheck 70 wide, startingAtLabel at 125, startTimeSpin at
    // 185, endingAtLabel at 285 and endTimeSpin at 345.
    betweenCheck.setBounds(x, y, dw-10, h);
    startingAtLabel.setBounds(x+dw, y, w, h);
    endingAtLabel.setBounds(x+dw+dw+w+sw, y, w, h);
    startTimeSpin.setBounds(x+dw+w, y, dw, h);
    endTimeSpin.setBounds(x+dw+sw+dw+w+w, y, dw, h);
    
    // Moves down into the Duration frame. On Windows y becomes 167 + 20 + 20 + 10 = 217, two
    // pixels below durationBounds.y.
    y = y+h+4*sp + 10;
    dw = GuiUtil.isWindows()?80:90;
    sw = 80;
    afterCheck.setBounds(x, y, dw, h);
    afterField.setBounds(x+dw, y, dw, h);
    afterPickButton.setBounds(x+dw+dw, y, sw, h);
    afterTimeSpin.setBounds(x+dw+dw+sw+10, y, dw, h);
    
    // The before row sits 25 pixels under the after row, with the same columns.
    y = y+h+sp;
    dw = GuiUtil.isWindows()?80:90;
    sw = 80;
    beforeCheck.setBounds(x, y, dw, h);
    beforeField.setBounds(x+dw, y, dw, h);
    beforePickButton.setBounds(x+dw+dw, y, sw, h);
    beforeTimeSpin.setBounds(x+dw+dw+sw+10, y, dw, h);
    
    y = y+h+sp + 10;
    // The next-run label moves back to the unindented x and spans contentWidth - 50 pixels.
    nextTimeLabel.setBounds(x-20, y, contentWidth-50, h);
    
    // The order matters. initComponents loads the controls, then setSchedule writes back
    // normalized values such as an AM hour of 0 stored as 12. The label is computed from that
    // result, and only then is initializing cleared so that later user events update the schedule.
    initComponents();
    setSchedule();
    nextTimeLabel.setText(nextTimePrefix + CSGuiUtil.toDateTimeString(schedule.getNextTime(),timeZoneId));
    initializing = false;
  }

  /**
   * Puts the controls into their containers and fills the combos. It then selects, enables and
   * shows controls to mirror the schedule: the day pattern from getDaysId, the time-of-day mode
   * from isHourly and isMinutely, and the after and before limits. It ends with setDefaultState,
   * so enabled states follow the final radio selections.
   */
  public void initComponents(){
    //dailyPanel           
    dailyPanel.add(everyNDaysRadio);
    dailyPanel.add(weekdaysOnlyRadio);
    dailyPanel.add(dailyIntervalSpin);
    dailyPanel.add(everyLabel);

    weeklyPanel.add(monthCountLabel);
    weeklyPanel.add(weeklyIntervalSpin);
    weeklyPanel.add(monthUnitLabel);
    
    monthlyPanel.add(dayOfMonthRadio);
    monthlyPanel.add(nthWeekdayRadio);
    monthlyPanel.add(dayOfMonthSpin);
    monthlyPanel.add(monthSpin);
    monthlyPanel.add(whichWeekCombo);
    monthlyPanel.add(weekdayCombo);
    monthlyPanel.add(monthIntervalSpin);
    monthlyPanel.add(afterMonthLabel);
    monthlyPanel.add(afterYearLabel);
    monthlyPanel.add(atMinLabel);
    monthlyPanel.add(ceaseDayLabel);      
    
    // Adding the first item selects it and can fire an item event. Listeners are already attached
    // at this point, so this depends on initializing being true.
    for (int i=0;i<5;i++){
      whichWeekCombo.addItem(WHICH_WEEK[i]);
    }
    for (int i=0;i<7;i++){
      weekdayCombo.addItem(WEEK_DAYS[i]);
    }
    // The default weekday is the last entry. It stays selected when the schedule is not in
    // nth-weekday mode.
    weekdayCombo.setSelectedIndex(6);
    for (int i=0;i<7;i++){
      weeklyPanel.add(dayChecks[i]);
    }
    
    // Controls that sit directly on this panel are added before the three subpanels.
    addDefault(); 
    
    add(dailyPanel);
    add(weeklyPanel);
    add(monthlyPanel);

    // A daysId of 0, 1 or 2 selects daily, weekly or monthly. Any other value matches no case and
    // leaves the default selections from the field initializers.
    switch(schedule.getDaysId()){
      case 0:
        dailyRadio.setSelected(true);
        weeklyPanel.setVisible(false);
        monthlyPanel.setVisible(false);
        dailyPanel.setVisible(true);
        dailyPanel.repaint();
        everyNDaysRadio.setSelected(true);  
        // Weekday mode disables the interval spin. The stored day is still loaded into the spin
        // below, so switching back to every-N days shows it.
        if(schedule.isWeekday()){
          weekdaysOnlyRadio.setSelected(true);
          dailyIntervalSpin.setEnabled(false);
        }else{
          everyNDaysRadio.setSelected(true);
          dailyIntervalSpin.setEnabled(true);
        }
        dailyIntervalSpin.setValue(schedule.getDay());
        break;
      case 1:
        weeklyRadio.setSelected(true);
        monthlyPanel.setVisible(false);
        dailyPanel.setVisible(false);
        weeklyPanel.setVisible(true);
        weeklyPanel.repaint();
        weeklyIntervalSpin.setValue(schedule.getWeek());
        // One flag is read per checkbox by index, so the returned array needs at least seven
        // entries.
        boolean[] weekdays = schedule.getWeekdays();
        for (int i=0; i< dayChecks.length;i++){
          dayChecks[i].setSelected(weekdays[i]);
        }
        weeklyIntervalSpin.setValue(schedule.getWeek());
        break;
      case 2:
        monthlyRadio.setSelected(true);
        dailyPanel.setVisible(false);
        weeklyPanel.setVisible(false);
        monthlyPanel.setVisible(true);
        monthlyPanel.repaint();
        
        // Day-of-month mode reads getDay as the day and getMonth as the month interval.
        // Nth-weekday mode reads getWeek as a WHICH_WEEK index and getWeekday as 1-based, so 7
        // selects weekdayCombo index 6.
        if(schedule.isDay()){
          dayOfMonthRadio.setSelected(true);
          dayOfMonthSpin.setValue(schedule.getDay());
          monthSpin.setValue(schedule.getMonth());
          whichWeekCombo.setEnabled(false);
          weekdayCombo.setEnabled(false);
          monthIntervalSpin.setEnabled(false);  
        }else{
          nthWeekdayRadio.setSelected(true);
          whichWeekCombo.setSelectedIndex(schedule.getWeek());
          weekdayCombo.setSelectedIndex(schedule.getWeekday()-1);
          monthIntervalSpin.setValue(schedule.getMonth());
          dayOfMonthSpin.setEnabled(false);
          monthSpin.setEnabled(false);          
        }
        break;
    }
    
    repeatingRadio.setEnabled(true);
    singleTimeRadio.setEnabled(true);
    // Single-time mode applies unless the schedule is hourly or minutely, and in that mode every
    // repeat control is disabled.
    if((!schedule.isHourly() && !schedule.isMinutely())){
      singleTimeRadio.setSelected(true);
      singleTimeSpin.setTime(schedule.getHour(), schedule.getMin(), schedule.isPM());
      singleTimeSpin.setEnabled(true);
      hoursSpin.setEnabled(false);
      atMinuteSpin.setEnabled(false);
      ceaseMinuteLabel.setVisible(false);
      unitCombo.setEnabled(false);
      minutesSpin.setEnabled(false);
      betweenCheck.setEnabled(false);
      startTimeSpin.setEnabled(false);
      endTimeSpin.setEnabled(false);
    }else{
      singleTimeSpin.setEnabled(false);
      repeatingRadio.setSelected(true);
      unitCombo.setEnabled(true);
      betweenCheck.setEnabled(true);
      startTimeSpin.setEnabled(schedule.isBetween());
      endTimeSpin.setEnabled(schedule.isBetween());
      
      // In hourly mode unitCombo index 1 is selected last. If that changes the selection, its item
      // event repeats the visibility switch in itemStateChanged.
      if(schedule.isHourly()){
        hoursSpin.setValue(schedule.getHours());
        ceaseMinuteLabel.setVisible(true);
        hoursSpin.setVisible(true);
        atMinuteSpin.setVisible(true);
        minutesSpin.setEnabled(false);
        atMinuteSpin.setValue(schedule.getAtMin());
        hoursSpin.setEnabled(true);
        atMinuteSpin.setEnabled(true);
        unitCombo.setSelectedIndex(1); 
      }else{
         
        minutesSpin.setValue(schedule.getMinutes());
        minutesSpin.setVisible(true);
        minutesSpin.setEnabled(true);
        ceaseMinuteLabel.setVisible(false);

        hoursSpin.setEnabled(false);
        atMinuteSpin.setEnabled(false);
        unitCombo.setSelectedIndex(0);  
      }
      
      // The window start shares hour, min and isPM with single-time mode, so without a window it
      // shows a 9:00 AM default. The end always comes from hour2, min2 and isPM2.
      betweenCheck.setSelected(schedule.isBetween());
      if(schedule.isBetween()){
        startTimeSpin.setTime(schedule.getHour(), schedule.getMin(), schedule.isPM());
      }else{
        startTimeSpin.setTime(9,0,false);
      }
      endTimeSpin.setTime(schedule.getHour2(), schedule.getMin2(), schedule.isPM2());
    }     
    
    afterField.setEnabled(schedule.isAfter());
    afterTimeSpin.setEnabled(schedule.isAfter());
    afterPickButton.setEnabled(schedule.isAfter());
    afterCheck.setSelected(schedule.isAfter());
    
    // The calendar starts at the current time in timeZoneId and is overwritten only when the after
    // limit is set, so an unset limit shows today's date and time. Months are stored 1-based: an
    // afterMonth of 3 becomes Calendar month 2.
    GregorianCalendar cal  = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
    if(schedule.isAfter()){
      cal.set(schedule.getAfterYear(), 
              schedule.getAfterMonth() -1, 
              schedule.getAfterDay(), 
              schedule.getAfterHour(), 
              schedule.getAfterMinute(), 0);
    }
    DateFormat df = DateFormat.getDateInstance();
    df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    afterField.setText(df.format(cal.getTime()));
    // Calendar.HOUR runs 0-11 with AM_PM kept separately, so 14:30 loads as hour 2, minute 30, PM
    // true.
    afterTimeSpin.setTime(cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), cal.get(Calendar.AM_PM)==Calendar.PM);

    beforeField.setEnabled(schedule.isBefore());
    beforeTimeSpin.setEnabled(schedule.isBefore());
    beforePickButton.setEnabled(schedule.isBefore());
    beforeCheck.setSelected(schedule.isBefore());
   
    // Loaded the same way as the after limit, but from the cease fields.
    cal  = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
    if(schedule.isBefore()){
      cal.set(schedule.getCeaseYear(), 
              schedule.getCeaseMonth() -1, 
              schedule.getCeaseDay(), 
              schedule.getCeaseHour(), 
              schedule.getCeaseMinute(), 0);
    }
    
    df = DateFormat.getDateInstance();
    df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    beforeField.setText(df.format(cal.getTime()));
    beforeTimeSpin.setTime(cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), cal.get(Calendar.AM_PM)==Calendar.PM);

    setDefaultState();
  }  
  
  /**
   * Recomputes enabled states from the daily and monthly sub-mode radios. The interval spin
   * follows every-N days, and the day-of-month controls and the nth-weekday controls are always
   * enabled opposite each other.
   */
  public void setDefaultState(){
    boolean en = everyNDaysRadio.isSelected();//得到状态
    dailyIntervalSpin.setEnabled(en);
    en = dayOfMonthRadio.isSelected();
    dayOfMonthSpin.setEnabled(en);
    monthSpin.setEnabled(en);
    whichWeekCombo.setEnabled(!en);
    weekdayCombo.setEnabled(!en);
    monthIntervalSpin.setEnabled(!en);
  }
  
  /**
   * Adds to this panel every control that is not on a subpanel; each keeps any bounds set in init.
   */
  public void addDefault(){
    add(dailyRadio);
    add(weeklyRadio);
    add(monthlyRadio);
    add(singleTimeRadio);
    add(repeatingRadio);
    add(hourOfDayRadio);
    add(singleTimeSpin);
    add(hoursSpin);
    add(atMinuteSpin);
    add(unitCombo);
    add(minutesSpin);
    add(betweenCheck);
    add(startTimeSpin);
    add(endTimeSpin);
    add(afterCheck);
    add(afterField);
    add(afterPickButton);
    add(afterTimeSpin);
    add(beforeCheck);
    add(beforeField);
    add(beforePickButton);
    add(beforeTimeSpin);
    add(occurLabel);
    add(ceaseMinuteLabel);
    add(startingAtLabel);
    add(endingAtLabel);
    add(afterDayLabel);
    add(nextTimeLabel);
  }
  
  /**
   * Copies the controls into schedule in four steps: day pattern, time of day, after limit, before
   * limit. Only the controls of the selected modes are read, so the fields of other modes keep
   * their previous values in the schedule.
   */
  public void setSchedule(){    
    if(dailyRadio.isSelected()){
      schedule.setDaysId(0);
      if(everyNDaysRadio.isSelected()){
        schedule.setIsWeekday(false);
        // setDay is written only in every-N mode, so weekday mode leaves the stored day unchanged.
        schedule.setDay(dailyIntervalSpin.getValue());
      }else{
        schedule.setIsWeekday(true);
      }
    }else if (weeklyRadio.isSelected()){
      schedule.setDaysId(1);
      schedule.setWeek(weeklyIntervalSpin.getValue());
      // The checkbox states are written into the array returned by getWeekdays, and no weekday
      // setter is called.
      boolean[] weekdays = schedule.getWeekdays();
      for(int i=0;i<7;i++){
        weekdays[i] = dayChecks[i].isSelected();
      }
    }else{
      schedule.setDaysId(2);
      if(dayOfMonthRadio.isSelected()){
        schedule.setIsDay(true);
        schedule.setDay(dayOfMonthSpin.getValue());
        schedule.setMonth(monthSpin.getValue());  
      }else{
        schedule.setIsDay(false);
        // Stores the WHICH_WEEK index (0 to 4) and the weekday 1-based, so weekdayCombo index 6 is
        // saved as 7.
        schedule.setWeek(whichWeekCombo.getSelectedIndex());
        schedule.setWeekday(weekdayCombo.getSelectedIndex()+1);
        schedule.setMonth(monthIntervalSpin.getValue());
      }
    }
    
    if(singleTimeRadio.isSelected()){
      schedule.setIsHourly(false);
      schedule.setIsMinutely(false);
      schedule.setIsPM(singleTimeSpin.isPM());
      // An AM hour of 0 is stored as 12, so 0:15 AM is saved as hour 12, min 15, isPM false. Other
      // hours are stored as read.
      schedule.setHour((!singleTimeSpin.isPM() && singleTimeSpin.getHour()==0)?12:singleTimeSpin.getHour());
      schedule.setMin(singleTimeSpin.getMin());
    }else{//repeat and hours/min     
      
      // Hourly versus minutely is decided by the literal combo text. hoursSpin and atMinuteSpin
      // are read only for hours, and minutesSpin only for minutes.
      if(repeatingRadio.isSelected()){
         if(((String)unitCombo.getSelectedItem()).equals("Hour(s)")){
           schedule.setIsHourly(true);
           schedule.setIsMinutely(false);
           schedule.setHours(hoursSpin.getValue());
           schedule.setAtMin(atMinuteSpin.getValue());
         }else{
           schedule.setIsMinutely(true);
           schedule.setIsHourly(false);
           schedule.setMinutes(minutesSpin.getValue());
         }
      }
       
      // The window start overwrites the same hour, min and isPM fields that single-time mode uses.
      // Both ends use the same mapping of an AM hour 0 to 12.
      if(betweenCheck.isSelected()){
        schedule.setIsBetween(true);
        schedule.setIsPM(startTimeSpin.isPM());
        schedule.setHour((!startTimeSpin.isPM() && startTimeSpin.getHour()==0)?12:startTimeSpin.getHour());
        schedule.setMin(startTimeSpin.getMin());
        schedule.setIsPM2(endTimeSpin.isPM());
        schedule.setHour2((!endTimeSpin.isPM() && endTimeSpin.getHour()==0)?12:endTimeSpin.getHour());
        schedule.setMin2(endTimeSpin.getMin());
      }else
        schedule.setIsBetween(false);           
    }

    // Parses the field date in timeZoneId. A ParseException is logged and shown in an error
    // dialog.
    if(afterCheck.isSelected()){
      schedule.setIsAfter(true);
      TimeZone tz = TimeZone.getTimeZone(timeZoneId);
      DateFormat df = DateFormat.getDateInstance();
      Date d = null;
      df.setTimeZone(tz);
      try{
        d = df.parse(afterField.getText());
      }catch(ParseException pe) {
        JDebug.WARNING(pe);
        JOptionPane.showMessageDialog(GuiUtil.getFrame(this), pe, "Error", JOptionPane.ERROR_MESSAGE);
      }
      
      GregorianCalendar cal = new GregorianCalendar(tz);
      cal.setTime(d);
      // Replaces the parsed date's time with the spin's hour of day and minute; seconds are left
      // as parsed, which is 0 for a date-only string. For example, a parsed day 2 in Calendar
      // month 2 with 14:30 stores afterMonth 3, afterDay 2, afterHour 14 and afterMinute 30.
      cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 
              afterTimeSpin.getHourOfDay(), afterTimeSpin.getMin()) ;

      schedule.setAfterYear(cal.get(Calendar.YEAR));
      schedule.setAfterMonth(cal.get(Calendar.MONTH)+1);
      schedule.setAfterDay(cal.get(Calendar.DAY_OF_MONTH));
      schedule.setAfterHour(cal.get(Calendar.HOUR_OF_DAY));
      schedule.setAfterMinute(cal.get(Calendar.MINUTE));
        
    }else{
      schedule.setIsAfter(false);
    }
    
    // Same steps as the after limit, written into the cease fields.
    if(beforeCheck.isSelected()){
      schedule.setIsBefore(true);
      TimeZone tz = TimeZone.getTimeZone(timeZoneId);
      DateFormat df = DateFormat.getDateInstance();
      Date d = null;
      df.setTimeZone(tz);
      try{
        d = df.parse(beforeField.getText());
      }catch(ParseException pe) {
        JDebug.WARNING(pe);
        JOptionPane.showMessageDialog(GuiUtil.getFrame(this), pe, "Error", JOptionPane.ERROR_MESSAGE);
      }
      
      GregorianCalendar cal = new GregorianCalendar(tz);
      cal.setTime(d);
      cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 
              beforeTimeSpin.getHourOfDay(), beforeTimeSpin.getMin()) ;

      schedule.setCeaseYear(cal.get(Calendar.YEAR));
      schedule.setCeaseMonth(cal.get(Calendar.MONTH)+1);
      schedule.setCeaseDay(cal.get(Calendar.DAY_OF_MONTH));
      schedule.setCeaseHour(cal.get(Calendar.HOUR_OF_DAY));
      schedule.setCeaseMinute(cal.get(Calendar.MINUTE));
    }else{
      schedule.setIsBefore(false);
    }
    
    
  }
  
  /**
   * For each region, draws through GuiUtil.draw3DLine a frame offset outward by half the gaps. The
   * top edge is drawn in two segments around the title width, followed by the left, right and
   * bottom edges, a short bright line at the bottom-right corner, and the title text.
   */
  public void paintComponent(Graphics g){
    super.paintComponent(g);

    int   x = occursBounds.x-horizontalGap/2, 
          y = occursBounds.y-verticalGap/2;
    int   sw = g.getFontMetrics().stringWidth(occursText);
    
    GuiUtil.draw3DLine(  x, y, occursBounds.x - x, true, true, g);
    // Second top segment on Windows: it starts at 25 + sw, and its length 450 + 20 - 10 - sw makes
    // it end at 15 + 470 = 485, the frame's right edge.
    GuiUtil.draw3DLine(  occursBounds.x+sw, y, occursBounds.width + horizontalGap - occursBounds.x + x - sw, true, true, g);
    GuiUtil.draw3DLine(  x, y+1, occursBounds.height + verticalGap, false, true, g);
    GuiUtil.draw3DLine(  x+occursBounds.width + horizontalGap + 1, y, occursBounds.height + verticalGap , false, true, g);
    GuiUtil.draw3DLine(  x, y + occursBounds.height + verticalGap, occursBounds.width + horizontalGap, true, true, g);
    
    g.setColor(GuiUtil.BRIGHT_BACKGROUND);
    g.drawLine(x+occursBounds.width + horizontalGap, y+occursBounds.height + verticalGap+1,
               x+occursBounds.width + horizontalGap+2, y+occursBounds.height + verticalGap+1);
    
    g.setColor(Color.black);
    // The Occurs title is placed at y margin - 2, unlike the other two titles, which are placed
    // relative to their bounds.
    GuiUtil.drawString( occursText, occursBounds.x, margin-2, sw, verticalGap, true, g);
    
      
    // Vertical divider 80 pixels right of the frame edge, at x 95 on Windows, between the pattern
    // radios and the subpanels that start at 100.
    GuiUtil.draw3DLine(  x+80, y+5, occursBounds.height + verticalGap-10 , false, true, g);
    
    //dailyBounds
    x = dailyBounds.x-horizontalGap/2;
    y = dailyBounds.y-verticalGap/2;
    sw = g.getFontMetrics().stringWidth(dailyText);
    
    GuiUtil.draw3DLine(x, y, dailyBounds.x - x, true, true, g);
    GuiUtil.draw3DLine(dailyBounds.x+sw, y, dailyBounds.width + horizontalGap - dailyBounds.x + x - sw, true, true, g);
    GuiUtil.draw3DLine(x, y+1, dailyBounds.height + verticalGap, false, true, g);
    GuiUtil.draw3DLine(x+dailyBounds.width + horizontalGap + 1, y, dailyBounds.height + verticalGap, false, true, g);
    GuiUtil.draw3DLine(x, y + dailyBounds.height + verticalGap, dailyBounds.width + horizontalGap, true, true, g);

    g.setColor(GuiUtil.BRIGHT_BACKGROUND);
    g.drawLine(x+dailyBounds.width + horizontalGap, y+dailyBounds.height + verticalGap+1, 
               x+dailyBounds.width + horizontalGap+2, y+dailyBounds.height + verticalGap+1);
    
    g.setColor(Color.black);
    GuiUtil.drawString(dailyText, dailyBounds.x, dailyBounds.y-verticalGap+2, sw, verticalGap, true, g);
    
    //durationBounds
    x = durationBounds.x-horizontalGap/2;
    y = durationBounds.y-verticalGap/2;
    sw = g.getFontMetrics().stringWidth(durationText);
    
    GuiUtil.draw3DLine(x, y, durationBounds.x - x, true, true, g);
    // Uses dailyBounds.width, which is built from the same expression as durationBounds.width, so
    // the segment still ends at the frame's right edge.
    GuiUtil.draw3DLine(durationBounds.x+sw, y, dailyBounds.width + horizontalGap - durationBounds.x + x - sw, true, true, g);
    GuiUtil.draw3DLine(x, y+1, durationBounds.height + verticalGap, false, true, g);
    GuiUtil.draw3DLine(x+durationBounds.width + horizontalGap + 1, y, durationBounds.height + verticalGap, false, true, g);
    GuiUtil.draw3DLine(x, y + durationBounds.height + verticalGap, durationBounds.width + horizontalGap, true, true, g);

    g.setColor(GuiUtil.BRIGHT_BACKGROUND);
    g.drawLine(x+durationBounds.width + horizontalGap, y+durationBounds.height + verticalGap+1, 
               x+durationBounds.width + horizontalGap+2, y+durationBounds.height + verticalGap+1);
    
    g.setColor(Color.black);
    GuiUtil.drawString(durationText, durationBounds.x, durationBounds.y-verticalGap+2, sw, verticalGap, true, g);
    
  }

  /**
   * Each pick button parses its field into a calendar in timeZoneId and opens a modal Dialog
   * holding a SelectDatePanel built around that calendar. show() blocks until the modal dialog
   * closes, and then the field is refilled from cal. A chosen date therefore reaches the field
   * only through changes made to that same calendar object. setSchedule and the label refresh
   * follow.
   */
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    if(source == afterPickButton){
      TimeZone tz = TimeZone.getTimeZone(timeZoneId);
      DateFormat df = DateFormat.getDateInstance();
      Date d = null;
      df.setTimeZone(tz);
      try{
        d = df.parse(afterField.getText());
      }catch(ParseException pe) {
        JDebug.WARNING(pe);
        JOptionPane.showMessageDialog(GuiUtil.getFrame(this), pe, "Error", JOptionPane.ERROR_MESSAGE);
      }
      
      GregorianCalendar cal = new GregorianCalendar(tz);
      cal.setTime(d);
      
      Dialog dialog = new Dialog(GuiUtil.getFrame(this), "Select Date");

      SelectDatePanel sdp = new SelectDatePanel(dialog, cal);
      dialog.setLayout(null);
      
      dialog.setModal(true);
      // The dialog takes the SelectDatePanel's own size and is placed at the screen origin.
      dialog.setBounds(0, 0, sdp.getBounds().width, sdp.getBounds().height);
      dialog.setResizable(false);
   
      dialog.add(sdp);
      dialog.addWindowListener(sdp);
      
      dialog.show();
      
      afterField.setText(df.format(cal.getTime()));
      // Called directly, because the field is not editable and its text change raises no item or
      // spin event.
      setSchedule();
      nextTimeLabel.setText(nextTimePrefix + CSGuiUtil.toDateTimeString(schedule.getNextTime(), timeZoneId));  

    }
    if(source == beforePickButton){
      TimeZone tz = TimeZone.getTimeZone(timeZoneId);
      DateFormat df = DateFormat.getDateInstance();
      Date d = null;
      df.setTimeZone(tz);
      try{
        d = df.parse(beforeField.getText());
      }catch(ParseException pe) {
        JDebug.WARNING(pe);
        JOptionPane.showMessageDialog(GuiUtil.getFrame(this), pe, "Error", JOptionPane.ERROR_MESSAGE);
      }
      
      GregorianCalendar cal = new GregorianCalendar(tz);
      cal.setTime(d);
      
      Dialog dialog = new Dialog(GuiUtil.getFrame(this), "Select Date");

      SelectDatePanel sdp = new SelectDatePanel(dialog, cal);
      dialog.setLayout(null);
      
      dialog.setModal(true);
      dialog.setBounds(0, 0, sdp.getBounds().width, sdp.getBounds().height);
      dialog.setResizable(false);
   
      dialog.add(sdp);
      dialog.addWindowListener(sdp);
      
      dialog.show();
      
      beforeField.setText(df.format(cal.getTime()));
      setSchedule();
      nextTimeLabel.setText(nextTimePrefix + CSGuiUtil.toDateTimeString(schedule.getNextTime(), timeZoneId));  

    }
  }


  /**
   * Adjusts visibility and enabled state for the control that changed, keeps the weekly day set
   * from being empty, then writes back and refreshes the label. Both selection and deselection
   * events arrive here.
   */
  public void itemStateChanged(ItemEvent ie) {
    
    Object source = ie.getSource();
    // The pattern branches ignore the event's state. ButtonGroup deselects the old radio before
    // selecting the new one, so the new pattern's panel is the one left visible.
    if(source == dailyRadio){
      weeklyPanel.setVisible(false);
      monthlyPanel.setVisible(false);
      dailyPanel.setVisible(true);
      dailyPanel.invalidate();
    }else if(source == weeklyRadio){
      monthlyPanel.setVisible(false);
      dailyPanel.setVisible(false);
      weeklyPanel.setVisible(true);
      weeklyPanel.invalidate();
    }else if(source == monthlyRadio){
      dailyPanel.setVisible(false);
      weeklyPanel.setVisible(false);
      monthlyPanel.setVisible(true);
      monthlyPanel.invalidate();
    }else if(source == everyNDaysRadio){
      dailyIntervalSpin.setEnabled(true);
    }else if(source == weekdaysOnlyRadio){
      dailyIntervalSpin.setEnabled(false);
    }else if(source == dayOfMonthRadio){
      dayOfMonthSpin.setEnabled(true);
      monthSpin.setEnabled(true);
      whichWeekCombo.setEnabled(false);
      weekdayCombo.setEnabled(false);
      monthIntervalSpin.setEnabled(false);
    }else if(source == nthWeekdayRadio){
      whichWeekCombo.setEnabled(true);
      weekdayCombo.setEnabled(true);
      monthIntervalSpin.setEnabled(true);
      dayOfMonthSpin.setEnabled(false);
      monthSpin.setEnabled(false);
    }else if(source == singleTimeRadio){
      // Only the selection event acts here; the deselection of the other radio is ignored.
      if(singleTimeRadio.isSelected()){
        singleTimeSpin.setEnabled(singleTimeRadio.isSelected());
        hoursSpin.setEnabled(!singleTimeRadio.isSelected());
        atMinuteSpin.setEnabled(!singleTimeRadio.isSelected());
        minutesSpin.setEnabled(!singleTimeRadio.isSelected());
        unitCombo.setEnabled(!singleTimeRadio.isSelected());
        betweenCheck.setEnabled(!singleTimeRadio.isSelected());
        startTimeSpin.setEnabled(!singleTimeRadio.isSelected());
        endTimeSpin.setEnabled(!singleTimeRadio.isSelected());
      }
    }else if(source == repeatingRadio){
      if(repeatingRadio.isSelected()){
        singleTimeSpin.setEnabled(!repeatingRadio.isSelected());

        unitCombo.setEnabled(repeatingRadio.isSelected());
        betweenCheck.setEnabled(repeatingRadio.isSelected());
        startTimeSpin.setEnabled(betweenCheck.isSelected());
        endTimeSpin.setEnabled(betweenCheck.isSelected());
        // The hours and minutes spins share one position, so only the one for the current unit is
        // made visible.
        if(((String)unitCombo.getSelectedItem()).equals("Hour(s)")){
          hoursSpin.setVisible(true);
          atMinuteSpin.setVisible(true);
          ceaseMinuteLabel.setVisible(true);
          minutesSpin.setVisible(false);
          hoursSpin.setEnabled(repeatingRadio.isSelected());
          atMinuteSpin.setEnabled(repeatingRadio.isSelected());
        }else{
          hoursSpin.setVisible(false);
          atMinuteSpin.setVisible(false);
          ceaseMinuteLabel.setVisible(false);
          minutesSpin.setVisible(true);
          minutesSpin.setEnabled(repeatingRadio.isSelected());   
        }
      }
    }else if(source == unitCombo){
      if(((String)unitCombo.getSelectedItem()).equals("Hour(s)")){
        minutesSpin.setVisible(false);
        hoursSpin.setVisible(true);
        atMinuteSpin.setVisible(true);
        hoursSpin.setEnabled(repeatingRadio.isSelected());
        atMinuteSpin.setEnabled(repeatingRadio.isSelected());
        minutesSpin.setEnabled(false);
        ceaseMinuteLabel.setVisible(true);
      }else{
        ceaseMinuteLabel.setVisible(false);
        minutesSpin.setVisible(true);
        hoursSpin.setVisible(false);
        atMinuteSpin.setVisible(false);
        hoursSpin.setEnabled(false);
        atMinuteSpin.setEnabled(false);
        minutesSpin.setEnabled(repeatingRadio.isSelected());
      }
    }else if(source == betweenCheck){
      startTimeSpin.setEnabled(betweenCheck.isSelected());
      endTimeSpin.setEnabled(betweenCheck.isSelected());
    }else if(source == afterCheck){
      afterField.setEnabled(afterCheck.isSelected());
      afterTimeSpin.setEnabled(afterCheck.isSelected());
      afterPickButton.setEnabled(afterCheck.isSelected());
    }else if(source == beforeCheck){
      beforeField.setEnabled(beforeCheck.isSelected());
      beforeTimeSpin.setEnabled(beforeCheck.isSelected());
      beforePickButton.setEnabled(beforeCheck.isSelected());
    }
   
    // weekly pattern needs at least one day; fall back to today's weekday
    if(weeklyRadio.isSelected()){
      // Scans to the first checked day and notes whether the event came from one of the unchecked
      // boxes passed. When none is checked and the event came from a day checkbox, as when the
      // last checked day is cleared, the fallback is skipped and all seven stay clear. When none
      // is checked and the event came from another control, such as choosing the weekly pattern,
      // today's weekday is checked.
      int i=0 ;
      boolean otherSelected = false;
      while(i < 7 && !dayChecks[i].isSelected()){
        if(source == dayChecks[i])
           otherSelected = true;
        i++;
      }
      if(i >= 7 && !otherSelected){
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so on a Wednesday (4) dayChecks[3] is checked.
        // setSelected raises a nested itemStateChanged for that checkbox, which then finds a
        // checked day.
        GregorianCalendar cal = (timeZoneId == null)? new GregorianCalendar() : new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
        int day = cal.get(Calendar.DAY_OF_WEEK);
        dayChecks[day-1].setSelected(true);
        dayChecks[day-1].repaint();
      }
    }
    // During init only the label is refreshed.
    if(!initializing){
      setSchedule();      
    }
    nextTimeLabel.setText(nextTimePrefix + CSGuiUtil.toDateTimeString(schedule.getNextTime(), timeZoneId));  
  }
  
  /**
   * Spin callback. Unlike itemStateChanged it has no initializing check, so it always writes the
   * controls into the schedule before refreshing the label.
   */
  public void changed(Object event) {
    setSchedule();
    nextTimeLabel.setText(nextTimePrefix + CSGuiUtil.toDateTimeString(schedule.getNextTime(), timeZoneId));
  }
  
  public Schedule getSchedule(){
    return schedule;
  }
  
  /**
   * Updates the zone on both the panel and the schedule before changed re-reads the controls, so
   * the after and before field text is parsed in the new zone.
   */
  public void setTimeZone(String newValue){
	  timeZoneId = newValue;
	  schedule.setTimeZone(newValue);
	  changed(this);
	  repaint();
  }
}

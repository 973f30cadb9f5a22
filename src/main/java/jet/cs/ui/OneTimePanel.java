/*
 * Lets the user pick the date and time of a one-time schedule with a calendar and a time spinner.
 * Both widgets are placed at fixed positions, and paintComponent draws a titled frame around them.
 * A change in either widget calls changed, which rewrites the label of schedulePanel.oneTimeRadio
 * with the chosen moment. getGC rebuilds that moment in the panel's time zone, and setTimeZone
 * moves the widgets so they show the same instant in a new zone.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.JCliResource;
import jet.cs.CSUtil;

public class OneTimePanel extends JPanel implements ItemListener, SpinChangedListener {

  private static final int BRIGHT_BACKGROUND = 10;

  private int horizontalGap=20;
  private int verticalGap=20;

  private static final String optionText = " Option ";
  private static final String titleMessage = JCliResource.getMessage("CS_MSG_41");


  STimeSpin timeSpin = null;
  SCalendarPanel calendarPanel = null;
  SchedulePanel schedulePanel;

  JLabel dateLabel = new JLabel(JCliResource.getMessage("CS_MSG_42")+":",JLabel.RIGHT);
  JLabel timeLabel = new JLabel(JCliResource.getMessage("CS_MSG_39")+":",JLabel.RIGHT);

  ButtonGroup radioGroup = new ButtonGroup();
  JRadioButton oneTimeRadio = new JRadioButton(titleMessage,false);
  JRadioButton otherRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_40"),true);

  /**
   * Zone name used for all calendar arithmetic here; where it is null, the constructor, getGC and
   * setTimeZone use the JVM default zone.
   */
  String timeZone = CSUtil.getDefaultTimeZone();


  public OneTimePanel(GregorianCalendar g, String tz, SchedulePanel sPanel) {
    if (tz != null) {
      this.timeZone = tz;
    }
    GregorianCalendar g1 = g;
    // Without a given calendar the picker starts one minute after now in the panel's zone and
    // oneTimeRadio stays unselected; a given calendar selects it.
    if (g1 == null) {
        g1 = (this.timeZone==null) ? new GregorianCalendar() : new GregorianCalendar(TimeZone.getTimeZone(this.timeZone));
        g1.add(GregorianCalendar.MINUTE, 1);
    }
    else {
        oneTimeRadio.setSelected(true);
    }
    this.schedulePanel = sPanel;
    calendarPanel = new SCalendarPanel(g1);
    // STimeSpin gets the 12-hour HOUR (0 to 11) plus a PM flag: 14:05 becomes hour 2, minute 5, PM
    // true.
    timeSpin = new STimeSpin(g1.get(GregorianCalendar.HOUR),
                             g1.get(GregorianCalendar.MINUTE),
                             (g1.get(GregorianCalendar.AM_PM)==GregorianCalendar.PM));
    init();
  }

  public void init() {
    this.setLayout(null);
    timeSpin.setSize(90,25);
    this.add(calendarPanel);
    this.add(timeSpin);
    this.add(dateLabel);
    this.add(timeLabel);

    layoutComponents();

    oneTimeRadio.addItemListener(this);
    otherRadio.addItemListener(this);

    // changed uses schedulePanel, which the constructor sets before init is called.
    calendarPanel.addSpinChangedListener(this);
    timeSpin.addSpinChangedListener(this);
  }

  protected void layoutComponents() {
      final int SPACE=10;
      final int HEIGHT=25;

      Dimension psize = this.getSize();

      Dimension csize = calendarPanel.getSize();
      Dimension tsize = timeSpin.getSize();

      int x_start = 10 + verticalGap;
      int y_start = 10 + horizontalGap;

      // Calendar and time spinner share the column x_compo = 10+20+110+20 = 160, and their labels
      // end 5 pixels left of it; the calendar's top is at y 50, and the spinner sits at y 70 plus
      // the calendar's height, e.g. 220 for a 150-pixel calendar.
      int x_compo = x_start+110+20;
      y_start += 20;
      calendarPanel.setLocation( x_compo, y_start );

      dateLabel.setBounds( x_compo-35, y_start, 30, HEIGHT );
      y_start = 10+verticalGap+csize.height+40;
      timeSpin.setLocation( x_compo, y_start );

      timeLabel.setBounds( x_compo-35, y_start, 30, HEIGHT );
      y_start += csize.height-2*HEIGHT-SPACE;

      y_start +=HEIGHT+SPACE;
  }
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    calendarPanel.setEnabled(b);
    timeSpin.setEnabled(b);
    oneTimeRadio.setEnabled(b);
    otherRadio.setEnabled(b);
  }
  public void updateState() {
    boolean enable = oneTimeRadio.isSelected();
    // A disabled panel disables all four controls; otherwise only the calendar and spinner follow
    // oneTimeRadio, and the radios keep their current state.
    if(!this.isEnabled()) {
      calendarPanel.setEnabled(false);
      timeSpin.setEnabled(false);
      oneTimeRadio.setEnabled(false);
      otherRadio.setEnabled(false);
      return;
    }
    calendarPanel.setEnabled(enable);
    timeSpin.setEnabled(enable);
  }
  /**
   * Rewrites the label on schedulePanel.oneTimeRadio with the title and the picked date and time in this
   * panel's zone.
   */
  public void changed(Object o) {
    GregorianCalendar cal = getGC();
    // Called from both spinners' listeners and from setTimeZone; schedulePanel must not be null.
    schedulePanel.oneTimeRadio.setLabel(titleMessage+CSGuiUtil.toDateTimeString(cal.getTime(), this.timeZone));
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    Dimension psize = this.getSize();
    Rectangle rect = null;
    rect = calendarPanel.getBounds();
    Rectangle rect1 =  null;
    rect1 =  timeSpin.getBounds();
    // With the calendar at x 160 the frame starts at x 43, y 15. The 30- and 345-pixel segments
    // leave a 45-pixel gap from x+30, where optionText is drawn at x+35; the segment at x+420
    // meets the end of the 420-pixel segment drawn at y+280.
    int x=rect.x-horizontalGap/2-2-105;
    int y=15;
    FontMetrics fm = g.getFontMetrics();
    int textWidth = fm.stringWidth(optionText);

    GuiUtil.draw3DLine(x, y, 30, true,true,g);
    GuiUtil.draw3DLine(x+45+30, y, 345, true,true,g);

    GuiUtil.draw3DLine(x,   y+1, 280, false,true,g);
    GuiUtil.draw3DLine(x+45+30+345, y, 280, false,true,g);

    GuiUtil.draw3DLine(x, y+280, 420, true,true,g);

    g.setColor(GuiUtil.BRIGHT_BACKGROUND);
    g.drawLine(x+rect.width+horizontalGap,
               y+rect.height+verticalGap+1,
               x+rect.width+horizontalGap+2,
               y+rect.height+verticalGap+1);

    g.setColor(Color.black);

    GuiUtil.drawString(optionText,
                       x+30+5, y-10,
                       textWidth,
                       verticalGap,
                       true, g);
    int x_time = rect1.x-horizontalGap/2-2;
  }

  public void itemStateChanged(ItemEvent e) {
    Object src = e.getSource();
    if (src == oneTimeRadio || src == otherRadio) {
    }
  }

  public GregorianCalendar getGC() {
    // Only year through second are set, with seconds 0; MILLISECOND keeps the value from the
    // moment the calendar was created.
    GregorianCalendar cal = (this.timeZone==null) ? new GregorianCalendar() : new GregorianCalendar(TimeZone.getTimeZone(this.timeZone));
    cal.set(
      calendarPanel.getYear(),
      calendarPanel.getMonth(),
      calendarPanel.getDate(),
      timeSpin.getHourOfDay(),
      timeSpin.getMin(),
      0);

    return cal;
  }

    public void setTimeZone(String timezone) {
        // Captures the instant under the old zone, then shows it in the new one: 09:00 in a zone
        // one hour ahead of UTC becomes 08:00 after switching to UTC.
        Date date = getGC().getTime();
        this.timeZone = timezone;
        GregorianCalendar cal = getGC();
        cal.setTime(date);
        calendarPanel.setGC(cal);
        timeSpin.setTime(cal.get(GregorianCalendar.HOUR), cal.get(GregorianCalendar.MINUTE), (cal.get(GregorianCalendar.AM_PM)==GregorianCalendar.PM));
        changed(this);
        repaint();
    }

}

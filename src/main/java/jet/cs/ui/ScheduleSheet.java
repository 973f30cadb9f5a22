/*
 * Builds a tabbed sheet for defining a scheduled task. It gathers the report choice, the task and
 * its publishing destinations, trigger conditions, notification and duration settings. The
 * constructor creates each tab panel from the incoming properties, and init lays the tabs out,
 * wires listeners and fills the task tab. Events from the report tab keep the condition and task
 * panels in step with the chosen report and publishing mode, and entering the task tab may rebuild
 * it. OK runs doOk, which merges each panel's properties in a fixed order, prompts for report and
 * bursting parameters, then submits the result or keeps it for an existing schedule.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.Param;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import jet.cs.ui.schedule.condition.ConditionPanel;
import jet.util.JHelp;
import jet.util.LocaleUtil;

/**
 * Acts as the listener for its own OK, Cancel and Help buttons, the report tab's radios, combos
 * and browse button, the condition panel's task type and the tab pane. Each handler tells events
 * apart by comparing the event source against these components.
 */
public class ScheduleSheet extends JPanel implements ActionListener, WindowListener, ItemListener, TextListener, ChangeListener {

      /**
       * Width of the whole sheet in pixels; init makes the tab pane 20 pixels narrower, so 590
       * gives 570.
       */
      public static int DEFAULT_WD = 590;
      
      /**
       * Height of the whole sheet. init resets it to 720 or 620 on every run, and because the
       * field is static, every instance reads the value the latest init wrote.
       */
      public static int DEFAULT_HT = 620;
      
      JTabbedPane tabbedPane;
      
      JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
      
      JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
      
      JRButton helpButton = new JRButton(JCliResource.getMessage("CS_MSG_108"));
      
      /**
       * Incoming schedule properties, which may be null. Most reads check for null, but the plain
       * branch of dealPublishTab and the bursting-parameter step of doOk read it directly.
       */
      private Properties props = null;
      
      /**
       * Result for an existing schedule: doOk sets it only when isExisting is true, so getSchedule
       * returns null until OK completes.
       */
      private java.util.Properties schedule = null;
      
      /**
       * Parameter values supplied through setParameters; when non-null, doOk copies them instead
       * of fetching the report's parameter file and showing parameter dialogs.
       */
      private Hashtable paramValues = null;
      
      private int messageType = 2;
      
      private int tabIndex = 0;
      
      /**
       * Window this sheet lives in; doOk disposes it after a successful OK and doCancel disposes
       * it directly. frame is derived from it and parents every panel and message box.
       */
      private Window dialog = null;
      
      private Frame frame = null;
      
      /**
       * Source of the server URL, the logon user and report parameter files, and the target of
       * submit for new schedules.
       */
      private ReportListIntf reportList = null;
      
      private ReportPanel reportPanel = null;
      
      private ConditionPanel conditionPanel = null;
      
     private NotificationPanel notificationPanel = null;
    
      private DurationPanel durationPanel = null;
      
	  private JRTaskPanel taskPanel = null;
      
      private Vector cancelList = null;
      
      private Vector okList = null;
      
      private String taskTypes = null;
      
      private String elementText = null;
      
      /**
       * When false there is no report tab: reportPanel stays null, the task tab becomes index 0
       * and every later tab index drops by one.
       */
      private boolean hasReportPanel = true;
      
      /**
       * True when editing a schedule: doOk stores the result in schedule instead of submitting it,
       * and the task list drops the value-based trigger entry.
       */
      private boolean isExisting = false;
      
      /**
       * Set true when OK passes validation or doOk completes, and set false when the task panel
       * rejects its disk settings.
       */
      private boolean confirmed = false;
      
      /**
       * Set only by the constructor that takes it, after the delegated constructor (and so init)
       * has already run; only doOk reads it, and it falls back to reportList's URL when null.
       */
      private String serverURL = null;
      
       public ScheduleSheet(Window dialog0, java.util.Properties prop0, ReportListIntf reportList0, boolean hasReportPanel, String taskTypeName, String serverURL) {
          // Delegates with isExisting false, so a sheet built this way always submits a new
          // schedule.
          this(dialog0, prop0, reportList0, hasReportPanel, taskTypeName, false);
          // This assignment comes after init, so the cluster and non-burst checks made during
          // construction use reportList's URL instead of this one.
          this.serverURL = serverURL;
      }
      
      public ScheduleSheet(Window dialog0, java.util.Properties prop0, ReportListIntf reportList0, boolean hasReportPanel, String taskTypeName) {
          // Same as the constructor above without a separate server URL; isExisting is false.
          this(dialog0, prop0, reportList0, hasReportPanel, taskTypeName, false);
      }
      
      public ScheduleSheet(Window dialog0, java.util.Properties prop0,
                           ReportListIntf reportList0, boolean hasReportPanel, String taskTypeName, boolean isExisting) {
          // These fields must be set before the panels are built, because init and the panels read
          // them.
          dialog = dialog0;
          props = prop0;
          reportList = reportList0;
          this.hasReportPanel = hasReportPanel;
          this.isExisting = isExisting;
          // The frame found from the dialog parents every sub-panel and error message below.
          frame = GuiUtil.getFrame(dialog);
          String cat = null, rpt = null;
          try {
              // The report panel's last argument is true only when task id, catalog and report are
              // all present and non-empty; the task id is trimmed first, so a task id of spaces
              // counts as absent.
              if (hasReportPanel) {
                  String taskId = props == null ? null : (String)props.get("jrs.task_id");
                  cat = props == null ? null : (String)props.get("jrs.catalog");
                  rpt = props == null ? null : (String)props.get("jrs.report");
                  reportPanel = new ReportPanel(
                                         frame, prop0, reportList0,
                                         cat != null &&  cat.length() > 0 && rpt != null && rpt.length() > 0 && taskId != null && taskId.trim().length() > 0);
              }
          } catch (Exception e) {
              // A failure while building the report panel is only logged and construction
              // continues.
              JDebug.WARNING(e);
          }
          conditionPanel = new ConditionPanel(frame, prop0, reportList0, taskTypeName, isExisting);
          // cat and rpt stay null when there is no report tab, so the condition panel then starts
          // with no catalog or report.
          conditionPanel.setStrCatalog(cat);
          conditionPanel.setStrReport(rpt);
          notificationPanel = new NotificationPanel(prop0);
          durationPanel = new DurationPanel(prop0);
          try {
              // A failure building the task panel is logged and construction continues.
              taskPanel = new JRTaskPanel(props, reportList0, frame);
          } catch (Exception e) {
              JDebug.WARNING(e);
          }
          // init runs last because it lays out and wires the panels created above.
          init();
      }
      

       public void init() {
          //----Set basic struct----------
          setFont(CSGuiUtil.CSFont);
          // With no layout manager, every component is placed only by the setBounds calls below.
          setLayout(null);
          tabbedPane = new JTabbedPane();
          tabbedPane.addChangeListener(this);
          // Layout values in pixels: a 6-pixel top offset and margin, 24-pixel-high buttons.
          int top = 6, left = 6, height = 0, buttonHeight = 24, margin = 6;
          int width = DEFAULT_WD - 20;

          //----Set bounds--------------
		  
	    boolean noBurst=true;
		// If the non-burst check throws, the error is shown and noBurst stays true, so the window
		// keeps the 620-pixel height.
		try {
           // Check whether it is allow to make a report to non-sheet mode
			noBurst= JRClient.isNoBurstRpt(frame, reportList.getServerURL(), reportList.getLogonUser(), props);

		} catch (Throwable e) {
            JDebug.WARNING(e);
            JOptionPane.showMessageDialog(frame, e.getMessage(),
								  "Error",
								  JOptionPane.ERROR_MESSAGE);
		}
		
		if (!noBurst)
			DEFAULT_HT = 720; //Enlarge the schedule window if allow making 1 rpt
		else
			DEFAULT_HT = 620;
		
          // The tab area is the sheet height minus 70: 550 for a 620 sheet, 650 for a 720 sheet.
          height = DEFAULT_HT - 70;
          if (hasReportPanel) {
              reportPanel.setBounds(left, 0, width, height);
          }
          // The report and condition panels get the same size as the tab pane they are placed in.
          conditionPanel.setBounds(left, 0, width, height);
          tabbedPane.setBounds(left, 0, width, height);
          setBounds(0, top, DEFAULT_WD, DEFAULT_HT);
          // Buttons are 75 wide with a 6-pixel gap, so OK sits at x 135, Cancel at 216 and Help at
          // 297, all just below the tab area at y 556 or 656.
          left = 135;
          top = height + margin;
          width = 75;
          okButton.setBounds(left, top, width, buttonHeight);
          left = left + width + margin;
          cancelButton.setBounds(left, top, width, buttonHeight);
          left = left + width + margin;
          helpButton.setBounds(left, top, width, buttonHeight);

          //----Add components to panels------------------------
          if (hasReportPanel) {
              // Adding the report tab first puts task, condition, notification and duration at
              // indexes 1 to 4; without it they take 0 to 3.
              tabbedPane.add(reportPanel, JCliResource.getMessage("CS_MSG_1"));
          }
          tabbedPane.add(taskPanel, JCliResource.getDlgText("ScheduleSheet", "task"));
          tabbedPane.add(conditionPanel, JCliResource.getDlgText("ScheduleSheet", "condition"));
          tabbedPane.add(notificationPanel, JCliResource.getMessage("CS_MSG_137"));
          tabbedPane.add(durationPanel, JCliResource.getMessage("CS_MSG_245"));
          add(tabbedPane);
          // A value-based trigger task takes its catalog and report from the task settings, so the
          // report tab is disabled and the task tab selected. Selecting it here also fires
          // stateChanged.
          if (props != null) {
              String taskClass = (String)props.get("jrs.task_class");
              if (taskClass != null && taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask")) {
                  if (hasReportPanel) {
                      tabbedPane.setEnabledAt(0,false);
                      tabbedPane.setSelectedIndex(1);
                  }
              }
          }
          // The buttons sit on the sheet itself, below the tab pane, so they show whichever tab is
          // selected.
          add(okButton);
          add(cancelButton);
          add(helpButton);

          //----Add listeners
          if (hasReportPanel) {
              reportPanel.normalRadio.addActionListener(this);
              reportPanel.burstingRadio.addActionListener(this);
              reportPanel.nonBurstingCheck.addActionListener(this);
              reportPanel.browseButton.addActionListener(this);

              reportPanel.reportCombo.addItemListener(this);
              reportPanel.catalogCombo.addItemListener(this);
              conditionPanel.addTimeTaskTypeListener(this);
          }
          okButton.addActionListener(this);
          cancelButton.addActionListener(this);
          helpButton.addActionListener(this);
          // The condition tab's task type and the task tab's task combo show one choice.
          conditionPanel.setTaskTypeModel(taskPanel.taskComboBox.getModel());
          // These calls need every tab added first. dealPublishTab fills the task panel to match
          // the current report options, and updateEnabledState addresses indexes 0 to 4 (0 to 3
          // without the report tab).
          dealPublishTab(hasReportPanel && reportPanel.burstingRadio.isSelected());
          syncConditionReport();
          updateEnabledState();
      }

      public void setParameters(Hashtable paramValue) {
          // Must be called before OK to take effect; a null value restores the server parameter
          // lookup in doOk.
          paramValues = paramValue;
      }
      
     public void actionPerformed(ActionEvent e) {
          // updateEnabledState runs on every action first, so tab and OK availability always
          // follows the currently chosen catalog and report.
          Object source = e.getSource();
          updateEnabledState();
          int index = 0;
          // Choosing the normal radio switches the task tab back to the plain destination list and
          // the full task list.
          if (hasReportPanel && source == reportPanel.normalRadio && reportPanel.normalRadio.isSelected()) {
              // Setting taskRefreshNeeded makes the next visit to tab 1 call taskPanel.updateForTabChanged once.
              reportPanel.taskRefreshNeeded = true;
              reportPanel.onBtnSelectSheet();
              dealPublishTab(false);
          } else if (hasReportPanel && ((source == reportPanel.burstingRadio && reportPanel.burstingRadio.isSelected()) || (source == reportPanel.nonBurstingCheck && reportPanel.nonBurstingCheck.isSelected()))) {
              reportPanel.taskRefreshNeeded = true;
              reportPanel.onBtnSelectBurstSheet();
              dealPublishTab(true);
          }
          else if (source == okButton) {
              // Bursting schemas are pushed from the sheet chooser before the task check, so
              // checkRptTask sees the current choice.
              if (hasReportPanel && reportPanel.burstingRadio.isSelected()) {
                  reportPanel.sheetChooser.putSchemas();
              }
              if (hasReportPanel) {
                  boolean passed;
                  // checkRptTask gets the bursting flag; on success confirmed is set before doOk,
                  // and doOk may still return early without submitting.
                  if ((passed = taskPanel.checkRptTask(reportPanel.burstingRadio.isSelected()))) {
                      confirmed = true;
                      doOk();
                  } else {
                      // The message depends on which disk setting failed: both invalid gives Msg2,
                      // only the name gives Msg3, only the path gives Msg4, and neither (some
                      // other failure) keeps Msg1.
                      if (!passed) {
                          String info = JCliResource.getMessage("ScheduleSheet.Msg1");
                          if (!taskPanel.isDiskNameValid() &&
                              !taskPanel.isDiskPathValid()) {
                              info = JCliResource.getMessage("ScheduleSheet.Msg2");
                          } else if (!taskPanel.isDiskNameValid()) {
                              info = JCliResource.getMessage("ScheduleSheet.Msg3");
                          } else if (!taskPanel.isDiskPathValid()) {
                              info = JCliResource.getMessage("ScheduleSheet.Msg4");
                          }
                          JOptionPane.showMessageDialog(this,
                                                        info,
                                                        "Error",
                                                        JOptionPane.ERROR_MESSAGE);
                          confirmed = false;
                      }
                  }
              } else {
                  // Without a report tab there is no task check before doOk.
                  confirmed = true;
                  doOk();
              }
          } else if (source == cancelButton) {
              doCancel();
          } else if (source == helpButton) {
              JHelp.helpLink(30007);
          }
      }

      /**
       * OK and tabs 1 to 4 are enabled only when both catalog and report are non-null. Tab 0
       * always stays enabled so a report can be chosen. Without the report tab there are four
       * tabs, and OK and every tab stay enabled.
       */
      private void updateEnabledState(){
          boolean enabled = false;
          // && binds tighter than ||, so this reads as no report tab, or both catalog and report
          // chosen.
          if (!hasReportPanel || reportPanel.getCat() != null && reportPanel.getRpt() != null) {
              enabled = true;
          }
          // The panels themselves are disabled as well as their tabs, so a panel already on screen
          // cannot be edited either.
          notificationPanel.setEnabled(enabled);
          durationPanel.setEnabled(enabled);
          taskPanel.setEnabled(enabled);
          conditionPanel.setEnabled(enabled);
          tabbedPane.setEnabledAt(0, true);
          tabbedPane.setEnabledAt(1, enabled);
          tabbedPane.setEnabledAt(2, enabled);
          tabbedPane.setEnabledAt(3, enabled);
          if (hasReportPanel)
              tabbedPane.setEnabledAt(4, enabled);
          okButton.setEnabled(enabled);
      }

      /**
       * With value true and a report tab, fills the task panel's publish tabs with the bursting
       * destinations flagged for the current schema and limits the task list to publishing.
       * Otherwise it shows the plain destination tabs and loads every custom task name, then
       * selects the stored or the publishing task.
       */
      public void dealPublishTab(boolean value) {
          // If the cluster check throws, the error is shown and isClustered stays false, so the
          // disk destination stays on offer.
          boolean isClustered = false;
          try {
          	isClustered = JRClient.isClusterEnabled(frame, reportList.getServerURL());
                      } catch (Throwable e) {
              JDebug.WARNING(e);
              JOptionPane.showMessageDialog(frame, e.getMessage(),
                                            "Error",
                                            JOptionPane.ERROR_MESSAGE);
      }
          // Without a report panel, value true still falls to the plain branch below.
          if (value && reportPanel != null) {
              // isNothing is true when the disk flag at the current schema index is set and the
              // server is not clustered; with no disk flags it stays false.
              boolean isNothing = false;
              if (reportPanel.diskFlags != null) {
                  isNothing = reportPanel.diskFlags[reportPanel.schemaIndex] && !isClustered;
              }

              // Ticking nonBurstingCheck adds, after the bursting entries, a tab holding every
              // plain destination in tertiaryTabs.
              if(reportPanel.nonBurstingCheck.isSelected()){
              	
                  taskPanel.publishTabs.removeAll();
                  taskPanel.secondaryTabs.removeAll();
                  taskPanel.tertiaryTabs.removeAll();
                  // hasNonBurst is set on the panel and on mailPanel and ftpPanel. The casts throw
                  // if mailPanel is not a MailingPanel or ftpPanel is not an FTPPanel.
                  taskPanel.hasNonBurst = true;
                  ((MailingPanel)taskPanel.mailPanel).hasNonBurst = true;
                  ((FTPPanel)taskPanel.ftpPanel).hasNonBurst = true;
                  // Each flag set at index reportPanel.schemaIndex adds one entry. When another flag is also
                  // set, the entry goes into secondaryTabs; otherwise straight into publishTabs.
                  if (reportPanel.versionFlags != null && reportPanel.versionFlags[reportPanel.schemaIndex]) {
                      if (isNothing || reportPanel.mailFlags[reportPanel.schemaIndex] ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          // JTabbedPane removes a component before adding it again, so re-adding
                          // secondaryTabs moves its single tab to the end instead of duplicating it.
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_199"),
                                             taskPanel.burstVerPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstVerPanel);
                      }
                  }
                  // The disk entry also takes secondaryTabs when there are no version flags at
                  // all, unlike the version entry above.
                  if (isNothing) {
                      if (reportPanel.versionFlags == null ||
                          reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          reportPanel.mailFlags[reportPanel.schemaIndex] ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_200"),
                                             taskPanel.burstDiskPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstDiskPanel);
                      }
                  }
                  if (reportPanel.mailFlags != null && reportPanel.mailFlags[reportPanel.schemaIndex]) {
                      if (reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          isNothing ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_201"),
                                             taskPanel.burstMailPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstMailPanel);
                      }
                  }
                  // With only the ftp flag set at schemaIndex (version present but false,
                  // isNothing false, mail false), burstFtpPanel goes straight into publishTabs as
                  // its single tab.
                  if (reportPanel.ftpFlags != null && reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                      if (reportPanel.versionFlags == null ||
                          reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          isNothing ||
                          reportPanel.mailFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_257"),
                                             taskPanel.burstFtpPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstFtpPanel);
                      }
                  }
                  // The plain destinations are re-added to tertiaryTabs after the removeAll above,
                  // in the same order as in the plain branch below.
                  taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CS_MSG_199"),
                                     taskPanel.versionPanel);

                  // diskPanel is left out on clustered servers, here and in the plain list below.
                  if (!isClustered) {
                      taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CS_MSG_200"),
                                         taskPanel.diskPanel);
                  }
                  taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CS_MSG_201"),
                                     taskPanel.mailPanel);
                  taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CS_MSG_202"),
                                     taskPanel.printPanel);
                  taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CLI_MSG_240_TOFAX"),
                                     taskPanel.faxPanel);
                  taskPanel.tertiaryTabs.addTab(JCliResource.getMessage("CS_MSG_257"),
                                     taskPanel.ftpPanel);
                  // add with a title string and a component adds a titled tab on JTabbedPane, the
                  // same as addTab.
                  taskPanel.publishTabs.add(JCliResource.getMessage("CS_MSG_279"),
                                  taskPanel.tertiaryTabs);

                  if (taskPanel.publishTabs.getTabCount() > 0) {
                      taskPanel.publishTabs.setSelectedIndex(0);
                  }
              }else{
                  // This branch clears publishTabs and secondaryTabs but not tertiaryTabs, which
                  // is no longer shown once publishTabs is cleared.
                  taskPanel.publishTabs.removeAll();
                  taskPanel.secondaryTabs.removeAll();
                  if (reportPanel.versionFlags != null && reportPanel.versionFlags[reportPanel.schemaIndex]) {
                      if (isNothing || reportPanel.mailFlags[reportPanel.schemaIndex] ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_199"),
                                             taskPanel.burstVerPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstVerPanel);
                      }
                  }
                  if (isNothing) {
                      if (reportPanel.versionFlags == null ||
                          reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          reportPanel.mailFlags[reportPanel.schemaIndex] ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_200"),
                                             taskPanel.burstDiskPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstDiskPanel);
                      }
                  }
                  if (reportPanel.mailFlags != null && reportPanel.mailFlags[reportPanel.schemaIndex]) {
                      if (reportPanel.versionFlags == null ||
                          reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          isNothing ||
                          reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_201"),
                                             taskPanel.burstMailPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstMailPanel);
                      }
                  }
                  // Here it is the mail check at 449 that allows for null versionFlags; this ftp
                  // check reads versionFlags at schemaIndex directly.
                  if (reportPanel.ftpFlags != null && reportPanel.ftpFlags[reportPanel.schemaIndex]) {
                      if (reportPanel.versionFlags[reportPanel.schemaIndex] ||
                          isNothing ||
                          reportPanel.mailFlags[reportPanel.schemaIndex]) {
                          taskPanel.secondaryTabs.addTab(JCliResource.getMessage("CS_MSG_257"),
                                             taskPanel.burstFtpPanel);
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.secondaryTabs);
                      } else {
                          taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_281"),
                                             taskPanel.burstFtpPanel);
                      }
                  }
                  // With no flag set at schemaIndex, publishTabs stays empty and the guard skips
                  // selection, which would throw on an empty pane.
                  if (taskPanel.publishTabs.getTabCount() > 0) {
                      taskPanel.publishTabs.setSelectedIndex(0);
                  }
              }

              // The task panel stops listening while the combo is refilled, so clearing it and
              // adding the publishing entry sends it no item events; it listens again afterwards.
              taskPanel.taskComboBox.removeItemListener(taskPanel);
              taskPanel.taskComboBox.removeAllItems();
              taskPanel.taskComboBox.addItem("Publish to Rpt Task");
              taskPanel.taskComboBox.addItemListener(taskPanel);
          } else {
              // The plain list has six destinations, or five without the disk panel on a clustered
              // server.
              taskPanel.publishTabs.removeAll();
              taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_199"),
                                 taskPanel.versionPanel);
              if (!isClustered) {
                  taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_200"),
                                     taskPanel.diskPanel);
              }
              taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_201"),
                                 taskPanel.mailPanel);
              taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_202"),
                                 taskPanel.printPanel);
              taskPanel.publishTabs.addTab(JCliResource.getMessage("CLI_MSG_240_TOFAX"),
                                 taskPanel.faxPanel);
              taskPanel.publishTabs.addTab(JCliResource.getMessage("CS_MSG_257"),
                                 taskPanel.ftpPanel);
              // Version is always the first tab here, so index 0 always exists.
              taskPanel.publishTabs.setSelectedIndex(0);

              taskPanel.taskComboBox.removeItemListener(taskPanel);
              taskPanel.taskComboBox.removeAllItems();
              // Every custom task display name is loaded into the combo. Editing an existing
              // schedule drops the value-based trigger entry, and a clustered server drops
              // file-system publishing to match the missing disk tab.
              try {
                  CSGuiUtil.loadToComboBox(CustomTaskManager.
                                           getDisplayNames(), taskPanel.taskComboBox);
                  if (isExisting) {
                      taskPanel.taskComboBox.removeItem("Value-based Trigger");
                  }
                  if( isClustered )
                  	taskPanel.taskComboBox.removeItem("Publish to File System");
                   } catch (Exception e) {
                  // On failure the combo keeps whatever entries were loaded before the error, and
                  // the listener is still re-added below.
                  JDebug.WARNING(e);
              }

              // The listener is back before the selection below, so choosing the stored or
              // publishing task notifies the task panel.
              taskPanel.taskComboBox.addItemListener(taskPanel);
              // props is read without a null check, so this branch needs non-null incoming
              // properties.
              String taskName = (String) props.get("jrs.task_class");
              // The stored task class is selected when taskPanel.hasTaskId is set; otherwise publishing is
              // the default. A null display name leaves the current selection.
              if (taskPanel.hasTaskId && taskName != null) {
                  try {
                      String taskDisplayName = CustomTaskManager.getDisplayName(taskName);
                      if (taskDisplayName != null) {
                          taskPanel.taskComboBox.setSelectedItem(taskDisplayName);
                      }
                  } catch (Exception e) {
                      JDebug.WARNING(e);
                  }
              } else {
                  try {
                      String taskPublish = CustomTaskManager.getDisplayName("jet.server.schedule.jrtasks.PublishRptTask");
                      if (taskPublish != null) {
                          taskPanel.taskComboBox.setSelectedItem(taskPublish);
                      }
                  } catch (Exception e) {
                      JDebug.WARNING(e);
                  }
              }
          }
      }


      /**
       * Builds the schedule in stages: task panel values and condition values go into prop, while
       * report, credential and parameter values collect in a separate property set. That set is
       * copied onto a clone of prop, and duration and notification values are added last. Every
       * early return re-enables OK and leaves the dialog open; only a full run reaches dispose.
       */
      public void doOk() {
          try {
              // hasPublish is true only when the report tab exists and its bursting radio is
              // selected; it decides how task values are read and forces the parameter step below.
              boolean hasPublish = hasReportPanel && reportPanel.burstingRadio.isSelected();
              //Task Panel Contents
              Properties prop = taskPanel.toProperties(null);
              // null: the task panel has told why it can't be submitted.
              if (prop == null) {
                  okButton.setEnabled(true);
                  return;
              }
              // Task values are read after the null check, then the condition panel adds its
              // values to the same set.
              prop = taskPanel.getValues(prop, hasPublish);
              //ConditionPanel
              prop = conditionPanel.toProperties(prop);
              String taskClass = (String)prop.get("jrs.task_class");
              // A missing task class makes equals throw; the catch below shows the error and
              // re-enables OK.
              boolean isVTrigger = taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask");
              // Report-side values gather here, apart from the task and condition values, and are
              // merged into a clone of prop further down.
              Properties property = new Properties();
              boolean hasRpt = true;
              String catalog = props == null ? null : (String)props.get("jrs.catalog");
              String rpt = props == null ? null : (String)props.get("jrs.report");
              // Versions default to -1 when props is null or the stored value is missing, with -1
              // as the fallback given to CSUtil.parseInt.
              int catVersion = -1;
              int rptVersion = -1;
              if (props != null) {
                  catVersion = CSUtil.parseInt((String)props.get("jrs.cat_version"), -1);
                  rptVersion = CSUtil.parseInt((String)props.get("jrs.rpt_version"), -1);
              }
              String dbUser = props == null ? null : (String)props.get("jrs.db_user");
              String dbPswd = props == null ? null : (String)props.get("jrs.db_pswd");
              // Database user and password are carried over only when present in the incoming
              // properties.
              if (dbUser != null) {
                  property.put("jrs.db_user", dbUser);
              }
              if (dbPswd != null) {
                  property.put("jrs.db_pswd", dbPswd);
              }

              // Catalog and report come from one of three places: the report panel for ordinary
              // tasks, the task values for a value-based trigger, or the incoming properties when
              // there is no report tab. Only the last copies language, country and encoding
              // directly.
              if (!isVTrigger && hasReportPanel) {
                  catalog = reportPanel.getCat();
                  rpt = reportPanel.getFullRpt();
                  boolean validVersion;
                  // The update version field must hold an integer of 0 or more: "3" is valid, "-1"
                  // and "abc" are not.
                  try {
                      validVersion = new Integer(reportPanel.updateVersionField.getText().trim()).
                                     intValue() >= 0;
                  } catch (NumberFormatException ex) {
                      validVersion = false;
                  }
                  // A user task with any of catalog, report or a valid version missing gets hasRpt
                  // false and skips the warning, running without a report; other tasks must have
                  // all three.
                  if (CSUtil.isUserTask(taskClass)) {
                      hasRpt = !(catalog == null || rpt == null ||
                                 !validVersion); //No report for user task.
                  }
                  if (hasRpt) {
                      if (catalog == null || rpt == null || !validVersion) {
                          JOptionPane.showMessageDialog(frame,
                                                        "Please config the Report Panel.",
                                                        "Warning",
                                                        JOptionPane.WARNING_MESSAGE);
                          okButton.setEnabled(true);
                          return;
                      }
                  }
                  // The report panel writes its own report settings into property before catalog
                  // and report are added below.
                  reportPanel.getValues(property);
              } else if (isVTrigger) {
                  catalog = prop == null ? catalog : (String) prop.get("jrs.catalog");
                  rpt = prop == null ? rpt : (String) prop.get("jrs.report");
              } else {
                  String lang = props == null ? null : (String) props.get("jrs.rpt_language");
                  String cntry = props == null ? null : (String) props.get("jrs.rpt_country");
                  if (lang != null) {
                      property.put("jrs.rpt_language", lang);
                  }
                  if (cntry != null) {
                      property.put("jrs.rpt_country", cntry);
                  }
                  String encoding = props == null ? null : (String)props.get("jrs.rpt_encoding");
                  if (encoding != null) {
                      property.put("jrs.rpt_encoding", encoding);
                  }
              }

              // Only non-blank values are stored, so a catalog of spaces is left out of the
              // schedule.
              if (catalog != null && catalog.trim().length() > 0) {
                  property.put("jrs.catalog", catalog);
              }
              if (rpt != null && rpt.trim().length() > 0) {
                  property.put("jrs.report", rpt);
              }
              //add jrs.uid to the schedule property
              property.put("jrs.uid", reportList.getLogonUser());

              // Parameter handling needs both catalog and report; otherwise the schedule carries
              // no parameter values.
              if (catalog != null && !catalog.equals("") &&
                  rpt != null && !rpt.equals("")) {
                  // Without values from setParameters, the report's parameter file comes from the
                  // server; a null stream means no parameter step at all.
                  if (paramValues == null) {
                      InputStream paramStream = reportList.getParamfile(reportList.
                              getLogonUser(), catalog, rpt);
                      if (paramStream != null) {
                          Hashtable params = null;
                          String paramFile = null;
                          if (props != null) {
                              paramFile = (String) props.get("jrs.param_file");
                          }
                          // A saved parameter file named in props is parsed first, when it exists
                          // on disk, and given to the description parser along with the server's
                          // file.
                          if (paramFile != null) {
                              File file = new File(paramFile);
                              if (file.exists()) {
                                  params = CSUtil.parseParamValues(new FileInputStream(file));
                              }
                          }
                          BufferedReader reader = new BufferedReader(new
                                  InputStreamReader(paramStream));
                          Vector[] paramDescs = Param.parseParamDescStream(reader,
                                  params);
                          reader.close();
                          // hasPublish runs this block even for a report with no ordinary
                          // parameters, so bursting parameters are still checked.
                          if (paramDescs[0].size() > 0 ||
                              hasPublish) {
                              String rptLanguage = (String) property.get("jrs.rpt_language");
                              String rptCountry = (String) property.get("jrs.rpt_country");
                              Locale locale = null;
                              // Locale choice: no language uses the default locale, a language
                              // alone goes through LocaleUtil, and language with country builds
                              // both; "en" with "US" gives that pair.
                              if (rptLanguage == null) {
                                  locale = Locale.getDefault();
                              } else {
                                  if (rptCountry == null) {
                                      locale = LocaleUtil.getLocalebyId(rptLanguage);
                                  } else {
                                      locale = new Locale(rptLanguage, rptCountry);
                                  }
                              }
                              // The chosen report and catalog versions override the stored ones. A
                              // non-numeric version number throws and reaches the error dialog.
                              VersionRecordForDisplay form = hasReportPanel ? (VersionRecordForDisplay)reportPanel.reportVersionCombo.getSelectedItem() : null;
                              String number=null;
                              if(form!=null){ 
                              	number = form.getVersionNumber();
                              if(number!=null)	
                              	rptVersion=Integer.parseInt(number);
                              }
                              form = hasReportPanel ? (VersionRecordForDisplay)reportPanel.catalogVersionCombo.getSelectedItem() : null;
                              if(form!=null){
                              	 number = form.getVersionNumber();
                              if(number!=null)	
                              	catVersion=Integer.parseInt(number);
                              }
                              // This local hides the field; the field wins when set, otherwise the
                              // report list's URL is used.
                              String serverURL = this.serverURL;
                              if (serverURL == null)
                                  serverURL = reportList.getServerURL();

                              // Sheet and schema names are the remainders of matching keys: a key
                              // "jrs.report_sheet$X" adds "X". Their order follows the properties'
                              // key iteration.
                              Vector sheets = new Vector(); //Selected report sheet
                              Vector schemas = new Vector(); //Selected bursting schemas
                              if (props != null) {
                                  String sPrefix = "jrs.report_sheet$",
                                      sbPrefix =
                                      "jrs.bursting_schema$";
                                  Iterator iter = props.keySet().iterator();
                                  while (iter.hasNext()) {
                                      String key = (String) iter.next();
                                      if (key.startsWith(sPrefix)) {
                                          sheets.add(key.substring(sPrefix.length()));
                                      } else if (key.startsWith(sbPrefix)) {
                                          schemas.
                                                  add(key.substring(sbPrefix.length()));
                                      }
                                  }
                              }

                              // The server URL is set on ParamsTookit before the calls below that
                              // read report parameters.
                              ParamsTookit.setServerURL(serverURL);
                              if (paramDescs[0].size() > 0) {
                                  Vector infos = ParamsTookit.getReportParams(catalog,
                                          catVersion, rpt, rptVersion,
                                          paramFile, sheets);
                                  ParamsDialog dialog = new ParamsDialog(
                                          frame, rpt, infos,
                                          paramDescs[2], true, locale, property);
                                  // Cancelling the parameter dialog stops OK with nothing
                                  // submitted and the sheet still open.
                                  if (dialog.isCanceled()) {
                                      okButton.setEnabled(true);
                                      return;
                                  }
                                  // The chosen values are copied under their own names, next to a
                                  // "true" marker under jrs.param_file.
                                  property.put("jrs.param_file", "true");
                                  Hashtable maps = dialog.
                                                   getParamValuesInHashtable();
                                  Iterator i = maps.keySet().iterator();
                                  String name;
                                  while (i.hasNext()) {
                                      name = (String) i.next();
                                      property.put(name, maps.get(name));
                                  }
                              }

                              //Added for Bursting Report
                              String userId = (String) property.get("jrs.uid");
                              // The bursting description uses the first collected sheet; with no
                              // report sheet key in props, elementAt(0) throws and the error
                              // dialog shows.
                              InputStream stream =
                                      ParamsTookit.getBurstRptParamDescStream(userId,
                                      catalog, catVersion, rpt, rptVersion, paramFile,
                                      (String) sheets.elementAt(0), schemas);
                              //Parse user designed bursting params.
                              Vector[] desc = Param.parseParamDescStream(new BufferedReader(new InputStreamReader(
                                      stream)), null);
                              stream.close();
                              if (desc[0].size() > 0) {
                                  // The stored burstRptParam value seeds the dialog's check,
                                  // defaulting to false when missing.
                                  String action = (String) props.get("burstRptParam");
                                  boolean checkParam = CSUtil.getBoolean(action, false);
                                  GroupBurstParameterChange change = new GroupBurstParameterChange(
                                          userId, catalog, catVersion, rpt,
                                          rptVersion, (String)sheets.elementAt(0), schemas);
                                  BurstParamsDialog dialog = new BurstParamsDialog(frame, rpt, desc[0], desc[2], true, locale, checkParam, change);
                                  if (dialog.isCanceled()) {
                                      okButton.setEnabled(true);
                                      return;
                                  }
                                  // When checked, the bursting values are stored with
                                  // burstRptParam "true". Otherwise "false" is stored and every
                                  // recipient_param$ key is removed from the incoming props, not
                                  // from the new property set.
                                  if (dialog.isCheckParam()) {
                                      property.put("burstRptParam", "true");
                                      Hashtable maps = dialog.
                                                       getBurstParamValuesInHashtable();
                                      Iterator i = maps.keySet().iterator();
                                      String name;
                                      while (i.hasNext()) {
                                          name = (String) i.next();
                                          property.put(name, maps.get(name));
                                      }
                                  } else {
                                      property.put("burstRptParam", "false");
                                      Enumeration keys = props.keys();
                                      String key;
                                      while (keys.hasMoreElements()) {
                                          key = (String) keys.nextElement();
                                          if (key.startsWith(
                                                  "jrs.recipient_param$")) {
                                              props.remove(key);
                                          }
                                      }
                                  }
                              }
                              ParamsTookit.removeParamEngine();
                          }
                      }
                  } else {
                      // Supplied values are copied in as they are, with the same jrs.param_file
                      // marker as the dialog path.
                      CSUtil.copyHashtable(paramValues, property);
                      property.put("jrs.param_file", "true");
                  }
              }

              // to_printer, printer maybe saved in prop if use supply printer.
              Properties prop2 = (Properties)prop.clone();

              CSUtil.copyHashtable(property, prop2);

              // For print and publish tasks the printer entries are put again after the copy, so
              // the task panel's printer values win over any that came with property.
              String task_class = (String)prop.get("jrs.task_class");
              if (task_class != null && (task_class.
                                         equals("jet.server.schedule.jrtasks.PrintRptTask") ||
                                         task_class.
                                         equals("jet.server.schedule.jrtasks.PublishRptTask"))) {
                  String printerName = (String)prop.get("jrs.to_printer");
                  if (printerName != null) {
                      prop2.put("jrs.to_printer", printerName);
                  }
                  String printer = (String)prop.get("jrs.printer");
                  if (printer != null) {
                      prop2.put("jrs.printer", printer);
                  }
              }
              //DurationPanel
              prop2 = durationPanel.toProperties(prop2);
              //NotificationPanel
              prop2 = notificationPanel.toProperties(prop2);

              // An existing schedule is kept for getSchedule, with jrs.report set to the report
              // panel's full path; a new one is sent through reportList.submit.
              if (isExisting) {
                  schedule = prop2;
                  if (hasReportPanel)
                      schedule.put("jrs.report", reportPanel.getFullRpt());
              } else {
                  reportList.submit(prop2);
              }
              confirmed = true;
          } catch (Exception e) {
              // Any failure, including one from submit or a parameter dialog, is logged and shown,
              // OK is re-enabled and the sheet stays open.
              JDebug.WARNING(e);
              JOptionPane.showMessageDialog(this,
                                            e.getMessage(),
                                            JCliResource.getDlgText("Public",
                      "error"),
                                            JOptionPane.ERROR_MESSAGE);
              okButton.setEnabled(true);
              return;
          }
          // Reached only when the try block completes with no early return.
          dialog.dispose();
      }

      //Syncronize the selected report information to condition and task panels
      private void syncConditionReport() {
          // The condition panel gets the short report name, while the task panel gets getFullRpt;
          // without a report tab nothing is synced.
          if (hasReportPanel) {
              conditionPanel.setStrCatalog(reportPanel.getCat());
              conditionPanel.setStrReport(reportPanel.getRpt());
              taskPanel.catalogPath = reportPanel.getCat();
              taskPanel.reportPath = reportPanel.getFullRpt();
          }
      }

      public void doCancel() {
          // Closes without building a schedule, so getSchedule still returns null afterwards.
          dialog.dispose();
      }

      public java.util.Properties getSchedule() {
          // Non-null only after doOk has completed for an existing schedule.
          return schedule;
      }


      //-----------Inherited Interfaces-----------------------------------------------------------------
     public void itemStateChanged(ItemEvent e) {
          // Every branch here needs the report tab; without it item events are ignored.
          Object source = e.getSource();
          if (hasReportPanel) {
              // A choice of the report or of the catalog keeps the condition and task panels' catalog and
              // report in step.
              if (source == reportPanel.reportCombo || source == reportPanel.catalogCombo) {
                  syncConditionReport();
              } else if (conditionPanel.isTaskTypeComponent(source) && e.getStateChange() == ItemEvent.SELECTED) {
                  // The update version label and field show only for the update-report task type. If
                  // no class name comes back, the exception is only logged.
                  try {
                      String taskName = (String)conditionPanel.
                                        getSelectedTaskTypeItem();
                      // A null class name throws on equals, and the Throwable catch only logs it,
                      // so the version controls keep their previous visibility.
                      String taskClass = CustomTaskManager.getClassName(taskName);
                      boolean isUpdateTask = taskClass.equals(
                              "jet.server.schedule.jrtasks.UpdateRptTask");
                      reportPanel.updateVersionLabel.setVisible(isUpdateTask);
                      reportPanel.updateVersionField.setVisible(isUpdateTask);
                  } catch (Throwable ex) {
                      JDebug.WARNING(ex);
                  }
              }
          }
      }

     public void textValueChanged(TextEvent e) {
          // Only an event whose source is the report panel's browse button resyncs the condition
          // and task panels.
          Object source = e.getSource();
          if (hasReportPanel && source == reportPanel.browseButton) {
              syncConditionReport();
          }
      }

      public void windowClosed(WindowEvent e) {
      }

     public void windowClosing(WindowEvent e) {
          // Closing the window acts like Cancel: it disposes without building a schedule.
          doCancel();
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowIconified(WindowEvent e) {
      }

     public void windowOpened(WindowEvent e) {
          // The condition panel's afterShow work runs once the window has opened.
          conditionPanel.afterShow();
      }

      public void windowActivated(WindowEvent e) {
      }

      public void windowDeactivated(WindowEvent e) {
      }

     public void stateChanged(ChangeEvent e) {
          // Any change of the selected tab triggers onTabSelected, including setSelectedIndex
          // calls made in code, such as init's value-trigger selection and the return to tab 0
          // below.
          Object source = e.getSource();
          if (source == tabbedPane) {
              onTabSelected();
          }
      }

      /**
       * Checks publishing choices on entry to the task tab, sends the user back to the report tab
       * when no sheet is chosen, and otherwise refreshes the task tab.
       */
      private void onTabSelected() {
          // Only entering tab 1, the task tab after the report tab, does any work here.
          if (hasReportPanel && tabbedPane.getSelectedIndex() == 1) {
              //---User have selcted Publish Report but not selected any sheet.-----
              if(reportPanel.burstingRadio.isSelected() && !reportPanel.nonBurstingCheck.isSelected() && reportPanel.sheetChooser.noSelected()){
                  // Publishing with bursting needs at least one sheet; the warning is shown and
                  // the report tab selected again, which runs this method once more at index 0,
                  // where it does nothing.
                  JOptionPane.showMessageDialog(this,
                                                JCliResource.getMessage("CS_MSG_282"),
                                                JCliResource.getDlgText(
                          "Public", "warning"), JOptionPane.INFORMATION_MESSAGE);
                  tabbedPane.setSelectedIndex(0);
              } else {
                  // While burstingRadio is selected, the task tab is rebuilt on every visit, after
                  // sheetChooser.doTaskTypes.
                  if (reportPanel.burstingRadio.isSelected()) {
                      // doTaskTypes runs before the rebuild so dealPublishTab works from the sheet
                      // chooser's latest state.
                      reportPanel.sheetChooser.doTaskTypes();
                      dealPublishTab(reportPanel.burstingRadio.isSelected());
                  }
                  // taskRefreshNeeded is consumed here, so updateForTabChanged runs once per change made in
                  // actionPerformed. Failures are shown, but the tab stays selected.
                  if (reportPanel.taskRefreshNeeded) {
                      reportPanel.taskRefreshNeeded = false;
                      try {
                      	taskPanel.updateForTabChanged();
                      } catch (Exception ex) {
                          // The trace is printed as well as logged before the message is shown.
                          ex.printStackTrace();
                          JDebug.WARNING(ex);
                          JOptionPane.showMessageDialog(this,
                                                        ex.getMessage(),
                                                        JCliResource.getDlgText("Public", "error"),
                                                        JOptionPane.ERROR_MESSAGE);
                      }                 
                  }
              }
          }
      }
	}

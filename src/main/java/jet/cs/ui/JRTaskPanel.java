/*
 * Swing panel for choosing a scheduled report task type and editing its settings, laid out with
 * absolute bounds. The constructors read the task class and id from the supplied mail config, and
 * initLayout builds the header row and print options, then calls loadTask. loadTask settles the
 * task class, caches the config per class in taskProps and calls showTaskPanel, which builds the
 * matching editor panel and makes it the only visible one. Changing the combo box or pressing the
 * user-task button swaps taskClass and the shown panel. getValues and checkRptTask then read back
 * from the panels that match taskClass.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.cs.CustomTaskEditor;
import jet.cs.CustomTaskManager;
import jet.cs.JRMail;
import jet.cs.ReportListIntf;

/**
 * Listens for item events from the task combo box and the print check box, and for action events
 * from the user-task button.
 */
public class JRTaskPanel extends JPanel implements ItemListener,ActionListener
{
	/**
	 * These sizes are static, so the height that initLayout writes into DEFAULT_HT is shared by
	 * every instance, and a newly built panel changes it for all of them.
	 */
	public static int DEFAULT_WD = 560;
	public static int DEFAULT_HT = 450;
	
	public static int UPD_WD = 260;
	public static int UPD_HT = 60;
	
	/**
	 * The print options sit PRN_HT above the bottom: with DEFAULT_HT 450 the check box is at y=390
	 * and the printer panel at y=414, and with 550 they are at 490 and 514.
	 */
	public static int PRN_WD = 260;
	public static int PRN_HT = 60;
		
	JLabel taskTypeLabel = new JLabel("Default Task:", JLabel.LEFT);
	
	/**
	 * Holds task display names; CustomTaskManager maps them to and from class names.
	 */
	JComboBox taskComboBox = new JComboBox();
	/**
	 * When true, initLayout drops the value-based trigger entry from the combo box after loading
	 * it.
	 */
	private boolean hideValueTrigger = false;
	
	/**
	 * Fully qualified class name of the current task, or userTaskClass in user-task mode;
	 * showTaskPanel, fillProperties and checkRptTask all branch on it.
	 */
	String taskClass = null;
	/**
	 * The one task editor panel meant to be visible; the methods that swap panels hide the old one
	 * before assigning a new one.
	 */
	JPanel currentPanel = null;
	/**
	 * Area under the header row (y=40) where task panels go; initLayout replaces it and afterShow
	 * stretches it to the panel size.
	 */
	Rectangle panelBounds = new Rectangle(5, 40, 555, 500);
	
	int pendingCount = 0;
	boolean pendingFlag = false;
	boolean tabAdded = false;
	/**
	 * The update, disk-task, mail-task and print-task panels are rebuilt on each showTaskPanel
	 * call for their task, so they reflect the current mailConfig.
	 */
	JPanel updatePanel = null;
	/**
	 * These six panels are the tabs of publishPanel and are built only once, by initPublishPanels.
	 */
	JPanel versionPanel = null;
	JPanel diskPanel = null;
	JPanel printPanel = null;
	JPanel mailPanel = null;
	JPanel ftpPanel = null;
	JPanel publishPanel = null;
	JPanel triggerPanel = null;
	JPanel faxPanel = null;
	
	JPanel diskTaskPanel = null;
	JPanel printTaskPanel = null;
	JPanel mailTaskPanel = null;
	
	/**
	 * Burst variants, built with the publish tabs and read by fillProperties and checkRptTask only
	 * when split is true.
	 */
	JPanel burstVerPanel = null;
	JPanel burstDiskPanel = null;
	JPanel burstMailPanel = null;
	JPanel burstFtpPanel = null;
		
	JPanel userTaskPanel = null;
	/**
	 * Panel and class saved when entering user-task mode, restored when the button is pressed
	 * again.
	 */
	JPanel savedPanel = null;
	String savedTaskClass = null;
	String userTaskClass = CSUtil.P_TASK_USER_TASK;		
	
	AutoDelete autoDelete = null;
	/**
	 * Shared across rebuilds of updatePanel; adding it to a new Swing container takes it out of
	 * the previous one.
	 */
	private JCheckBox zipResultCheck = new JCheckBox("Zip Result", false);
	
	JTabbedPane publishTabs = new JTabbedPane();
	JTabbedPane secondaryTabs = new JTabbedPane();
	JTabbedPane tertiaryTabs = new JTabbedPane();
	
	JCheckBox ifPrintCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_28"), false);
	PrinterPanel printerPanel = null;
	
	private String logonUser = null;	
	
	/**
	 * Configuration the panels read from; loadTask replaces a null value with an empty Properties,
	 * itemStateChanged writes the chosen class into it and fillProperties may remove
	 * jrs.need_expire from it.
	 */
	private Properties mailConfig = null;
	
	private int maxMails = 20;
		
	/**
	 * Non-null when editing an existing task; it then locks the user-task button and makes
	 * fillProperties keep the task id and stored uid.
	 */
	String taskId = null;    
	private int msgLevel = 2;
	
	private int paperListMode = 0;
	
	private ReportListIntf reportList = null;
	
	/**
	 * Re-entry guard: a nested loadTask call returns at once instead of rebuilding panels
	 * mid-load.
	 */
	private boolean loadingTask = false;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	Frame frame = null;
	
	/**
	 * Maps a task class name to the Properties cached for it; loadTask fills it and toProperties
	 * reads it.
	 */
	Hashtable taskProps = new Hashtable();
	/**
	 * loadTask checks page security only when both paths are non-null.
	 */
	String catalogPath = null;
	String reportPath = null;
	
	boolean hasTaskId = false;
	private JButton userTaskButton = new JButton("User Task");
	
	/**
	 * split the PDF
	 */
	private boolean splitPdf = false;
	
	/**
	 * To check whether we have non-bursting content
	 */
	public boolean hasNonBurst = false;
	
	/**
	 * Fetched only by the frame constructor; otherwise null when passed to MailingPanel.init.
	 */
	private Properties serverMailConfig = null; 
	
	/**
	 * The server queries run before initLayout because the mail panels built during it receive
	 * splitPdf and serverMailConfig.
	 */
	public JRTaskPanel(Properties mailConfig,ReportListIntf reportList,Frame frame)
		throws Exception
	{
		super();
		this.frame = frame;
		this.reportList = reportList;
		this.mailConfig = mailConfig;
		if(mailConfig != null)
		{
			taskClass = (String)mailConfig.get("jrs.task_class");
			taskId = (String)mailConfig.get("jrs.task_id");			
		}
		
		splitPdf = JRClient.isSplitPDF(frame, reportList.getServerURL());
		serverMailConfig = JRClient.getMailConfigInfo(frame,reportList.getServerURL());
		
		initLayout();
	}
	
	/**
	 * Without a frame the server is not asked, so splitPdf stays false and serverMailConfig stays
	 * null.
	 */
	public JRTaskPanel(Properties mailConfig,ReportListIntf reportList)
		throws Exception
	{
		super();		
		this.reportList = reportList;
		this.mailConfig = mailConfig;
		if(mailConfig != null)
		{
			taskClass = (String)mailConfig.get("jrs.task_class");
			taskId = (String)mailConfig.get("jrs.task_id");
		}
		initLayout();
	}
	
	public ReportListIntf getRptList()
	{
		return reportList;
	}	
	
	/**
	 * Builds the header controls and print options, then loads the first task; the print check box
	 * must be placed before initTabs because task panels size themselves from its y position.
	 */
	private void initLayout()
		throws Exception
	{
		if(taskId != null)
		{
			hasTaskId = true;
			userTaskButton.setEnabled(false);
		}					
		
		// A stored user-task class is normalised to userTaskClass and the combo box is locked,
		// since user tasks are not chosen from that list.
		if(CSUtil.isUserTask(taskClass))
		{
			taskClass = userTaskClass;
			userTaskButton.setText("Default Task");
			taskComboBox.setEnabled(false);
			taskTypeLabel.setText("User Task:");
		}
		
		// With a null layout every child is placed only by its setBounds call.
		this.setLayout(null);
			
		// Reports that can burst get a taller panel: DEFAULT_HT 550 with a 600-high content area,
		// otherwise 450 and 500.
		if(!JRClient.isNoBurstRpt(frame, reportList.getServerURL(),reportList.getLogonUser(),
								  mailConfig))
		{
			DEFAULT_HT = 550;
			panelBounds = new Rectangle(5, 40, 555, 600);
		}
		else
		{
			DEFAULT_HT = 450; 
			panelBounds = new Rectangle(5, 40, 555, 500);
		}
		this.setBounds(0, 0, DEFAULT_WD, DEFAULT_HT);
		
		int width = this.getSize().width;
		int margin = 20;
		
		// A failure to load names is only logged, leaving the combo box empty.
		try{
			CSGuiUtil.loadToComboBox(CustomTaskManager.getDisplayNames(), taskComboBox);
			if(hideValueTrigger)
				taskComboBox.removeItem("Value-based Trigger"); //hide the "Value-based Trigger" task
		}catch(Exception e){
			JDebug.WARNING(e);
		}
		// Selects the stored task's name, or the publish task's name when no class was given; a
		// null display name leaves the selection unchanged.
		if(taskClass != null){
			try{
				String name = CustomTaskManager.getDisplayName(taskClass);
				if(name != null)
					taskComboBox.setSelectedItem(name);
			}catch(Exception e){
				JDebug.WARNING(e);
			}
		}else{
			try{
				String name = CustomTaskManager.getDisplayName("jet.server.schedule.jrtasks.PublishRptTask");
				if(name != null){
					taskComboBox.setSelectedItem(name);
				}
			}catch(Exception e){
				JDebug.WARNING(e);
			}
		}
		
		// Header row: label at x=10 (80 wide), combo box at x=90 (255 wide), button at x=355 (100
		// wide), all at y=10 and 24 high.
		this.setBounds(0, 0, DEFAULT_WD, DEFAULT_HT);
		int width2 = this.getSize().width;
		int startX = 0;
		int startY = 10;
		int h = 24;
		int w1 = 150;
		int w = 120;
		int deltX = startX + 10;
		
		taskTypeLabel.setBounds(deltX, startY, 80, h);
		taskComboBox.setBounds(deltX + 80, startY, 255, h);
		userTaskButton.setBounds(startX + 355, startY, 100, h);
		
		this.add(taskTypeLabel);
		this.add(taskComboBox);
		this.add(userTaskButton);
		taskComboBox.setVisible(true);
		// The listener is added after the initial selection so that setting it does not trigger
		// itemStateChanged.
		taskComboBox.addItemListener(this);	
		
		printerPanel = new PrinterPanel(
			reportList.getPrintersOfServer(reportList.getLogonUser()));		
		// The print options take the panel's last PRN_HT pixels; the update, disk and mail tasks'
		// own panels end above them.
		ifPrintCheck.setBounds(deltX, DEFAULT_HT - PRN_HT, PRN_WD, h);
		// One row (24 pixels) below the check box and indented 20 pixels.
		printerPanel.setBounds(deltX + 20, DEFAULT_HT - PRN_HT + h, PRN_WD, h);
		this.add(ifPrintCheck);
		this.add(printerPanel);
		ifPrintCheck.addItemListener(this);

		userTaskButton.addActionListener(this);
		
		initPrintOptions();
		// Runs after the print check box has its bounds, since initUpdatePanel, initDiskTaskPanel
		// and initMailTaskPanel compute their height from ifPrintCheck.getY().
		initTabs();
		// As itemStateChanged does on a change, only those tasks show the print options.
		ifPrintCheck.setVisible(currentPanel == updatePanel || currentPanel == diskTaskPanel || currentPanel == mailTaskPanel);
		printerPanel.setVisible(ifPrintCheck.isVisible());
	}
	/**
	 * jrs.if_print defaults to false; a blank or missing jrs.printer leaves the printer panel's
	 * own default.
	 */
	private void initPrintOptions()
	{		
		boolean ifPrint = mailConfig==null?false:CSUtil.getBoolean((String)mailConfig.get("jrs.if_print"), false);		
		ifPrintCheck.setSelected(ifPrint);
		doLayout(ifPrint);
		String printer = mailConfig==null?null:(String)mailConfig.get("jrs.printer");
		if(printer != null && printer.trim().length() > 0)
			printerPanel.setPrinter(printer);		
	}
	private void initTabs()
		throws Exception
	{
		loadTask();
	}	
	
	/**
	 * Picks the editor for taskClass, hides the previous panel where that branch does so, and
	 * shows the new one. Publish, trigger and user panels are built once; the others are rebuilt
	 * and added again on each call. An unmatched or null taskClass keeps the previous currentPanel
	 * and just shows it again.
	 */
	void showTaskPanel()
		throws Exception
	{			
		CustomTaskEditor editor = null;
		if(taskClass != null){
			if(taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask")){
				if(publishPanel == null) initPublishPanels();
				if(currentPanel != null && currentPanel != publishPanel)				
					currentPanel.setVisible(false);
				currentPanel = publishPanel;
			}else if(taskClass.equals("jet.server.schedule.jrtasks.UpdateRptTask")){
				initUpdatePanel();
				// mailConfig is non-null here because loadTask, the only caller, swaps a null one
				// for an empty Properties first.
				autoDelete.setValues(mailConfig);
				boolean zipResult = CSUtil.getBoolean(mailConfig.getProperty("jrs.version_zip_result"), false);
				zipResultCheck.setSelected(zipResult);
				if(currentPanel != null && currentPanel != updatePanel){
					currentPanel.setVisible(false);					
				}				
				currentPanel = updatePanel;
			}else if(taskClass.equals("jet.server.schedule.jrtasks.PublishToDiskTask")){
				initDiskTaskPanel();
				currentPanel = diskTaskPanel;
			}else if(taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask")){
				initMailTaskPanel();
				boolean pageSecurity = CSUtil.getBoolean((String)mailConfig.get("jrs.has_page_security"),false);
				boolean mailToReferUser = CSUtil.getBoolean((String)mailConfig.get("jrs.mail_to_referuser"),false);
				// Mailing to referenced users takes precedence: when set, the page-security flag
				// is not applied.
				if(mailToReferUser)
				{
					((MailingPanel)mailTaskPanel).setMultiMail(mailToReferUser);
				}
				else
				{
					((MailingPanel)mailTaskPanel).setPageSecurity(pageSecurity);
				}
				((MailingPanel)mailTaskPanel).init(JRMail.getMails(mailConfig), splitPdf, serverMailConfig);
				if(currentPanel != null && currentPanel != mailTaskPanel)
					currentPanel.setVisible(false);
				currentPanel = mailTaskPanel;
			}else if(taskClass.equals("jet.server.schedule.jrtasks.PrintRptTask")){
				initPrintTaskPanel();
				if(currentPanel != null && currentPanel != printTaskPanel)
					currentPanel.setVisible(false);
				currentPanel = printTaskPanel;
			}
			else if (taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask"))
			{
				if(triggerPanel == null) initValueTriggerPanel();
				if(currentPanel != null && currentPanel != triggerPanel)				
					currentPanel.setVisible(false);
				currentPanel = triggerPanel;
			}
			else if(taskClass.equals(userTaskClass)){
				if(userTaskPanel == null){
					initUserTaskPanel();
				}
				if(currentPanel != null && currentPanel != userTaskPanel)
					currentPanel.setVisible(false);
				currentPanel = userTaskPanel;
			}
		}
		
		currentPanel.setVisible(true);
	}
	/**
	 * Built hidden at panelBounds; the caller makes it current and visible.
	 */
	private void initUserTaskPanel(){
		userTaskPanel = new UserTaskPanel(mailConfig);
		userTaskPanel.setBounds(panelBounds);
		userTaskPanel.setVisible(false);
		userTaskPanel.doLayout();		
		this.add(userTaskPanel);
	}
	/**
	 * Both guards make repeated calls reuse existing panels, so the tab set is built only once.
	 * Tabs are added in the order version, disk, mail, print, fax and FTP, and the first is
	 * selected.
	 */
	private void initPublishPanels()
	{
		if(publishPanel == null)
		{
			publishPanel = new JPanel(null);
			publishPanel.setBounds(panelBounds);
			
			int i = 10;
			int x = 0;
			int y = 0;
			// Tab area is DEFAULT_WD - 10 by DEFAULT_HT - 10, e.g. 550 by 440 when DEFAULT_HT is
			// 450.
			int w = DEFAULT_WD - 10;
			int h = DEFAULT_HT - 10;

			if(versionPanel == null){
				versionPanel = new VersionPanel(frame, mailConfig, reportList);
				versionPanel.setBounds(panelBounds);
			}
			if(burstVerPanel == null){
				burstVerPanel = new BurstTaskVerPanel(frame, mailConfig, reportList);
				burstVerPanel.setBounds(panelBounds);	
			}
			// Clears the tabs so that adding them below never duplicates entries.
			publishTabs.removeAll();
			publishTabs.addTab(JCliResource.getMessage("CS_MSG_199"), versionPanel);		
			if(diskPanel == null){
				diskPanel = new DiskPanel(frame, mailConfig, reportList);
				diskPanel.setBounds(panelBounds);
			}
			if(burstDiskPanel == null){
				burstDiskPanel = new BurstTaskDiskPanel(frame, mailConfig, reportList);
				burstDiskPanel.setBounds(panelBounds);
			}
			publishTabs.addTab(JCliResource.getMessage("CS_MSG_200"), diskPanel);
		
			if(mailPanel == null){
				mailPanel = new MailingPanel();
				mailPanel.setBounds(panelBounds);
				((MailingPanel)mailPanel).doLayout();
			}
			if(burstMailPanel == null){
				burstMailPanel = new BurstTaskMailPanel(frame,
														JRMail.getMails(mailConfig), 
														splitPdf);
				burstMailPanel.setBounds(panelBounds);		
			}
			boolean pageSecurity = CSUtil.getBoolean((String)mailConfig.get("jrs.has_page_security"),false);
			boolean mailToReferUser = CSUtil.getBoolean((String)mailConfig.get("jrs.mail_to_referuser"),false);
			if(mailToReferUser)
			{
				((MailingPanel)mailPanel).setMultiMail(mailToReferUser);
			}
			else
			{
				((MailingPanel)mailPanel).setPageSecurity(pageSecurity);
			}
			
			// Decides whether the mail and FTP tabs load the non-bursting result entries; defaults
			// to false.
			boolean hasNonBurstResult = mailConfig==null?false:CSUtil.getBoolean((String)mailConfig.get("jrs.has_nonbursting_result"),false);			
			((MailingPanel)mailPanel).init(
				JRMail.getMails(mailConfig, hasNonBurstResult),splitPdf,serverMailConfig);
			
			publishTabs.addTab(JCliResource.getMessage("CS_MSG_201"), mailPanel);
			
			if(printPanel == null){
				printPanel = new PrintPanel(
					mailConfig,
					reportList.getPrintersOfServer(reportList.getLogonUser()),
					reportList.getJDKVersionOfServer(),
					reportList.getMediaTray(),
					reportList.getPaperList());
				printPanel.setBounds(panelBounds);
			}
			
			publishTabs.addTab(JCliResource.getMessage("CS_MSG_202"), printPanel);
			
			if(faxPanel == null){
				faxPanel = new FaxPanel(frame, mailConfig);
				faxPanel.setBounds(panelBounds);
			}
			
			publishTabs.addTab(JCliResource.getMessage("CLI_MSG_240_TOFAX"),faxPanel);
			
			if(ftpPanel == null){
				ftpPanel = new FTPPanel(reportList);
				ftpPanel.setBounds(panelBounds);
				((FTPPanel)ftpPanel).doLayout();
			}
			
			((FTPPanel)ftpPanel).init(CSUtil.getFTPs(mailConfig, hasNonBurstResult));
			publishTabs.addTab(JCliResource.getMessage("CS_MSG_257"), ftpPanel);
			
			if(burstFtpPanel == null){
				burstFtpPanel = new BurstTaskFTPPanel(frame, mailConfig);
				burstFtpPanel.setBounds(panelBounds);
				((BurstTaskFTPPanel)burstFtpPanel).doLayout();
			}

			publishTabs.setSelectedIndex(0);
			publishTabs.setBounds(x, y, w, h);
			publishPanel.add(publishTabs);
			this.add(publishPanel);
		}
	}
	/**
	 * The height stops where the print options begin: with the check box at y=390 and
	 * panelBounds.y 40 the panel is 350 high.
	 */
	private void initUpdatePanel()
	{
		updatePanel = new JPanel(null);
		updatePanel.setBounds(panelBounds.x, panelBounds.y, panelBounds.width, ifPrintCheck.getY() - panelBounds.y);

		zipResultCheck.setBounds(25, 10, 200, 20);
			
		autoDelete = new AutoDelete();
		autoDelete.setBounds(20, 50, 450, 370);
		
		updatePanel.add(zipResultCheck);
		updatePanel.add(autoDelete);
		
		updatePanel.setVisible(false);
		this.add(updatePanel);	
	}
	/**
	 * The trigger panel is told whether both the catalog and report are non-empty, and keeps
	 * whatever size it has after construction, placed at (10,35).
	 */
	private void initValueTriggerPanel() throws Exception
	{
		if(triggerPanel == null)
		{
			String catalog = mailConfig==null?null:(String)mailConfig.get("jrs.catalog");
			String report = mailConfig==null?null:(String)mailConfig.get("jrs.report");
			triggerPanel = new ReportTriggerPanel(
				frame, mailConfig, reportList, 
				catalog!=null && catalog.length()>0 && report!=null && report.length()>0);
			
			triggerPanel.setVisible(false);
			this.add(triggerPanel);
			Dimension dim = triggerPanel.getSize();
			triggerPanel.setBounds(10,35,dim.width,
								   dim.height);
		}
	}
	/**
	 * Rebuilt on each call, using the same height rule as the update panel so that it ends above
	 * the print options.
	 */
	private void initDiskTaskPanel(){
		diskTaskPanel = new DiskPanel(frame, mailConfig, reportList);
		diskTaskPanel.setBounds(panelBounds.x, panelBounds.y, panelBounds.width, ifPrintCheck.getY() - panelBounds.y);
		diskTaskPanel.setVisible(false);
		this.add(diskTaskPanel);
	}
	/**
	 * Rebuilt on each call; showTaskPanel then fills it from mailConfig.
	 */
	private void initMailTaskPanel(){
		mailTaskPanel = new MailingPanel();
		mailTaskPanel.setBounds(panelBounds.x, panelBounds.y, panelBounds.width, ifPrintCheck.getY() - panelBounds.y);
		mailTaskPanel.setVisible(false);
		mailTaskPanel.doLayout();
		this.add(mailTaskPanel);
	}
	/**
	 * Rebuilt on each call; unlike the disk and mail task panels it takes the full panelBounds.
	 */
	private void initPrintTaskPanel(){
		printTaskPanel = new PrintPanel(
					mailConfig,
					reportList.getPrintersOfServer(reportList.getLogonUser()),
					reportList.getJDKVersionOfServer(),
					reportList.getMediaTray(),
					reportList.getPaperList());
		printTaskPanel.setBounds(panelBounds);
		printTaskPanel.setVisible(false);
		printTaskPanel.doLayout();
		this.add(printTaskPanel);
	}
	/**
	 * Writes task id, class and uid, then the settings of the panels that belong to taskClass. For
	 * an existing task the stored uid is kept; otherwise the logon user is used.
	 */
	private Properties fillProperties(Properties ht, boolean split) throws Exception
	{		
		CustomTaskEditor editor = null;
		Object comp = null;
		if(taskId != null)
			ht.put("jrs.task_id", taskId);		
		
		ht.put("jrs.task_class", taskClass);
		
		if(taskId != null && mailConfig.get("jrs.uid") != null)
			ht.put("jrs.uid", mailConfig.get("jrs.uid"));
		else ht.put("jrs.uid", reportList.getLogonUser());
						
		if(taskClass != null){
			if(taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask")){
				// When split, the burst panels are always written, and the non-burst tabs only if
				// hasNonBurst; when not split, only the non-burst tabs are written.
				if(split)
				{
					if(hasNonBurst)
					{
						((VersionPanel)versionPanel).updateHT(ht, hasNonBurst);
						((DiskPanel)diskPanel).getValues(ht, hasNonBurst);
						((MailingPanel)mailPanel).toProperties(ht, hasNonBurst);
						((PrintPanel)printPanel).updateHT(ht, hasNonBurst);
						((FaxPanel)faxPanel).updateHT(ht, hasNonBurst);
						((FTPPanel)ftpPanel).toProperties(ht, hasNonBurst);
					}
					
					((BurstTaskVerPanel)burstVerPanel).updateHT(ht);
					((BurstTaskDiskPanel)burstDiskPanel).getValues(ht);
					((BurstTaskMailPanel)burstMailPanel).toHashtable(ht);
					((BurstTaskFTPPanel)burstFtpPanel).getValues(ht);
				}
				else
				{
					((VersionPanel)versionPanel).updateHT(ht, false);
					((DiskPanel)diskPanel).getValues(ht, false);
					((MailingPanel)mailPanel).toProperties(ht, false);
					((PrintPanel)printPanel).updateHT(ht, false);
					((FaxPanel)faxPanel).updateHT(ht, false);
					((FTPPanel)ftpPanel).toProperties(ht, false);
				}
			}else{
				// Every task other than publish writes the print options; jrs.printer is an empty
				// string unless printing is checked and a printer name is not blank.
				ht.put("jrs.if_print", String.valueOf(ifPrintCheck.isSelected()));
				String printer = printerPanel.getPrinter();
				if(ifPrintCheck.isSelected() && printer != null && printer.trim().length() > 0)
					ht.put("jrs.printer", printer);
				else ht.put("jrs.printer", "");
			}
			if(taskClass.equals("jet.server.schedule.jrtasks.PrintRptTask"))
				((PrintPanel)printTaskPanel).updateHT(ht, false);
			if(taskClass.equals("jet.server.schedule.jrtasks.UpdateRptTask")){
				ht.put("jrs.version_zip_result", String.valueOf(zipResultCheck.isSelected()));
				autoDelete.getValues(ht);
				// When auto-delete reports no expiry, the source config drops jrs.need_expire as
				// well.
				if(!CSUtil.getBoolean((String)ht.get("jrs.need_expire"),false))
					mailConfig.remove("jrs.need_expire");
			}
			else if(taskClass.equals("jet.server.schedule.jrtasks.PublishToDiskTask"))
			{
				((DiskPanel)diskTaskPanel).getValues(ht, false);
			}
			else if(taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask"))
			{
				((MailingPanel)mailTaskPanel).toProperties(ht, false);
			}
			else if (taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask"))
			{
				((ReportTriggerPanel)triggerPanel).toProperties(ht);
			}
			else if(taskClass.equals(userTaskClass)){
				((UserTaskPanel)userTaskPanel).updateHT(ht);
			}
		}
		
		return ht;
	}	
	
	/**
	 * Fills a fresh Properties; the overload below fills and returns the caller's object.
	 */
	public Properties getValues(boolean split) throws Exception
	{
		return getValues(new Properties(), split);
	}
		
	public Properties getValues(Properties ht, boolean split) throws Exception
	{		
		fillProperties(ht, split);
		return ht;
	}
	
	/**
	 * Stretches panelBounds to this panel's size below y=40, e.g. 560x450 gives 560x410; only the
	 * visible panel is resized now, and panels built later take the new bounds.
	 */
	public void afterShow(){
		Dimension dim = this.getSize();		
		panelBounds.width = dim.width;
		panelBounds.height = dim.height - panelBounds.getLocation().y;
		//just resize current displayed panel
		currentPanel.setBounds(panelBounds);
		currentPanel.doLayout();
		currentPanel.setVisible(true);
		if(mailConfig == null) loadTask();
	}
	
	public String getTaskId(){
		return taskId;
	}	

	/**
	 * Returns the class name, which is userTaskClass in user-task mode.
	 */
	public String getTaskType(){
		return taskClass;
	}
	
	/**
	 * Resolves the task class, updates the per-class cache and shows the panel. Any Throwable is
	 * logged and shown in an error dialog, and the guard is cleared afterwards.
	 */
	private void loadTask()
	{
		if(loadingTask)
			return;
		
		loadingTask = true;
		
		try{
			if(taskClass == null) taskClass = "jet.server.schedule.jrtasks.PublishRptTask";
			// A non-user task class stored in mailConfig overrides the current one, which is why
			// itemStateChanged writes the new choice into mailConfig before calling here.
			// A panel built without a mail config gets an empty one, which the task panels read.
			if(mailConfig == null) mailConfig = new Properties();
			String storedClass = (String)mailConfig.get("jrs.task_class");
			if(storedClass!=null && !CSUtil.isUserTask(storedClass))
				taskClass = storedClass;
			
			// A cached entry exists only after an earlier load of the same class, since the end of
			// this method stores it.
			Properties props = (Properties)taskProps.get(taskClass);
			// Only the mail and publish tasks are checked for page security, and only when both
			// paths are known; a match marks the cached entry with has_page_security.
			if(taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask") || 
				taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask")){
				if(catalogPath != null && reportPath != null){
					String logonUser = reportList.getLogonUser();
					if(reportList.hasPageSecurity(logonUser, catalogPath, reportPath)){
						if(props == null) props = new Properties();
						props.put("jrs.task_class", taskClass);
						props.put("jrs.has_page_security", "true");
					}
				}
			}
			if(props == null){
				Properties prop = new Properties();
				if(mailConfig != null){
					Enumeration enu = mailConfig.keys();
					while(enu.hasMoreElements()){
						Object key = enu.nextElement();
						if(key instanceof String){
							Object value = mailConfig.get(key);
							if(value != null) prop.put((String)key, value);
						}
					}
				}				
				if(!taskClass.equals(userTaskClass)){
					prop.put("jrs.task_class", taskClass);
				}					
				showTaskPanel();
			}else{
				// Copies the user and role lists and archive destinations from mailConfig into the
				// cached properties before showing the panel.
				if(mailConfig != null){
					props.put("jrs.user", (String)mailConfig.get("jrs.user"));
					props.put("ALLUSERS", (Vector)mailConfig.get("ALLUSERS"));
					props.put("ALLROLES", (Vector)mailConfig.get("ALLROLES"));
					String myDest = (String)mailConfig.get("jrs.archive_my_destination");
					if(myDest != null) props.put("jrs.archive_my_destination", myDest);
					String publicDest = (String)mailConfig.get("jrs.archive_public_destination");
					if(publicDest != null) props.put("jrs.archive_public_destination", publicDest);
				}
				showTaskPanel();
			}
			// Caches mailConfig itself under the class; toProperties later returns this entry.
			if(mailConfig != null){
				taskProps.put(taskClass, mailConfig);	
			}
		}catch(Throwable ex){			
			JDebug.WARNING(ex);
			JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
		}
		loadingTask = false;
	}
	
	/**
	 * Both disk checks use the publish tab's disk panel, so the publish tabs must already exist.
	 */
	public boolean isDiskNameValid(){
		return ((DiskPanel)diskPanel).isDiskNameValid();	
	}
	
	public boolean isDiskPathValid(){
		return ((DiskPanel)diskPanel).isDiskPathValid();
	}
	
	/**
	 * Reports whether the task has at least one destination configured. For a split publish task
	 * any burst panel passes it, and with hasNonBurst any non-burst tab does too. Unsplit, any tab
	 * passes it, but a selected disk tab whose edit check fails makes it false. Update, print and
	 * user tasks always pass.
	 */
	public boolean checkRptTask(boolean split)
	{
		boolean passed = false;		
		if(taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask")){
			if(split)
			{
				if(hasNonBurst)
				{					
					if(((VersionPanel)versionPanel).checkTask() ||
						((MailingPanel)mailPanel).checkTask() ||
						((PrintPanel)printPanel).checkTask() ||
						((DiskPanel)diskPanel).checkTask() ||
						((FaxPanel)faxPanel).checkTask() ||
						((FTPPanel)ftpPanel).checkTask() ||
						((BurstTaskVerPanel)burstVerPanel).checkTask() ||
						((BurstTaskDiskPanel)burstDiskPanel).checkTask() ||
						((BurstTaskMailPanel)burstMailPanel).toMail ||
						((BurstTaskFTPPanel)burstFtpPanel).checkTask())
						
					{						
						passed = true;
					}
				}
				
				if(((BurstTaskVerPanel)burstVerPanel).checkTask() ||
					((BurstTaskDiskPanel)burstDiskPanel).checkTask() ||
					((BurstTaskMailPanel)burstMailPanel).toMail ||
					((BurstTaskFTPPanel)burstFtpPanel).checkTask()){
					passed = true;
				}
			}
			else
			{				
				if(((VersionPanel)versionPanel).checkTask() ||
					((MailingPanel)mailPanel).checkTask() ||
					((PrintPanel)printPanel).checkTask() ||
					((DiskPanel)diskPanel).checkTask() ||
					((FaxPanel)faxPanel).checkTask() ||
					((FTPPanel)ftpPanel).checkTask()){
					passed = true;				
					if(((DiskPanel)diskPanel).checkTask() && !((DiskPanel)diskPanel).checkEdit()){
						passed = false;
					}			
				}
			}
		}else if(taskClass.trim().equals("jet.server.schedule.jrtasks.PublishToDiskTask")){
			passed = checkDiskPanel();
		}
		else if (taskClass.trim().equals("jet.server.schedule.jrtasks.ValueTriggerTask"))
		{
			return ((ReportTriggerPanel)currentPanel).checkTask();
		}
		else if(taskClass.trim().equals("jet.server.schedule.jrtasks.SendJRMailTask"))
		{
			return ((MailingPanel)mailTaskPanel).checkTask();
		}
		else{
			passed = true;
		}
		return passed;
	}
	/**
	 * The disk task needs both a selected destination and valid edits.
	 */
	private boolean checkDiskPanel(){
		return ((DiskPanel)diskTaskPanel).checkTask() && ((DiskPanel)diskTaskPanel).checkEdit();	
	}
	
	private CustomTaskEditor findEditor(String cls, boolean multi)
	{
		try{
			if(cls == null)
				return null;
			
			return CustomTaskManager.getEditor(cls);
		}catch(Throwable ex){
			if(multi){
				JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
				return null;
			}else{
				JDebug.WARNING(ex);			
				return null;
			}
		}
	}
	/**
	 * The chosen class goes into mailConfig first because loadTask prefers a stored non-user class
	 * over taskClass. Afterwards, the print options are shown only for the update, disk and mail
	 * tasks. The handler does not check the event's state, so it runs for both the deselect and
	 * the select events of one combo change.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if(source == taskComboBox){
			try{
				taskClass = CustomTaskManager.getClassName((String)taskComboBox.getSelectedItem());
				if(!CSUtil.isUserTask(taskClass))
					mailConfig.put("jrs.task_class", taskClass);
				currentPanel.setVisible(false);
				
				loadTask();
				if(taskClass.equals("jet.server.schedule.jrtasks.UpdateRptTask") ||
					taskClass.equals("jet.server.schedule.jrtasks.PublishToDiskTask") ||
					taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask")){
					ifPrintCheck.setVisible(true);
					printerPanel.setVisible(true);
					if(ifPrintCheck.isSelected()){
						printerPanel.setEnabled(true);
					}
				}else{
					ifPrintCheck.setVisible(false);
					printerPanel.setVisible(false);
				}
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (source == ifPrintCheck)
		{
			// Toggling the check box only enables or disables the printer panel; its value is read
			// in fillProperties.
			doLayout(ifPrintCheck.isSelected());
		}
	}
	/**
	 * Unrelated to Container.doLayout(); it only sets whether the printer panel is enabled.
	 */
	private void doLayout(boolean enabled)
	{
		printerPanel.setEnabled(enabled);
	}
	
	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();
		if(source == userTaskButton){
			// Clicking again leaves the user task and restores the panel and class saved on entry.
			// If there is nothing saved, it falls back to the publish task and its panel.
			if(userTaskPanel != null && currentPanel == userTaskPanel){
				currentPanel.setVisible(false);
				userTaskButton.setText("User Task");
				taskTypeLabel.setText("Default Task:");
				if(savedPanel != null){					
					currentPanel = savedPanel;		
					taskClass = savedTaskClass;
				}else{
					if(publishPanel == null) initPublishPanels();
					currentPanel = publishPanel;					
					// As loadTask does for a chosen task, the publish task's properties are cached.
					taskClass = "jet.server.schedule.jrtasks.PublishRptTask";
					taskProps.put(taskClass, mailConfig);
				}
				currentPanel.setVisible(true);
				taskComboBox.setEnabled(true);
			}else{				
				// Entering user-task mode remembers the current panel and class so that leaving
				// restores them.
				savedPanel = currentPanel;
				savedTaskClass = taskClass;
				taskClass = userTaskClass;
				taskComboBox.setEnabled(false);
				taskTypeLabel.setText("User Task:");
				userTaskButton.setText("Default Task");
				if(userTaskPanel == null){
					initUserTaskPanel();
				}
				currentPanel.setVisible(false);
				currentPanel = userTaskPanel;
				currentPanel.setVisible(true);
			}
		}
	}
	
	/**
	 * A null class raises an error and a user task yields empty properties. Otherwise it returns
	 * the cached entry for the class, stamped with the class. With mail-to-referenced-users set
	 * but no page security, the mail task's cache entry is dropped, an error is shown and null is
	 * returned.
	 */
	public Properties toProperties(Properties mailConfig)
		throws Exception
	{
		Properties props = null;
		if(taskClass == null)		
			throw new Exception(JCliResource.getMessage("CS_ERR_17"));
		else if(taskClass == userTaskClass){
			return new Properties();
		}else{
			props = (Properties)taskProps.get(taskClass);
			boolean mailToReferUser = CSUtil.getBoolean((String)props.get("jrs.mail_to_referuser"),false);
			if(mailToReferUser)
			{
				String logonUser = reportList.getLogonUser();
				if(!reportList.hasPageSecurity(logonUser, catalogPath, reportPath))
				{
					taskProps.remove("jet.server.schedule.jrtasks.SendJRMailTask");
					JOptionPane.showMessageDialog(
						this, 
						JCliResource.getMessage("CS_ERR_18"), 
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			props.put("jrs.task_class", taskClass);
			return props;
		}		
	}
	/**
	 * Reloads the publish and burst disk panels from mailConfig, skipping whichever are not built
	 * yet.
	 */
	public void updateForTabChanged(){
		if(diskPanel != null)
			((DiskPanel)diskPanel).setValues(mailConfig);
		if(burstDiskPanel != null)
			((BurstTaskDiskPanel)burstDiskPanel).setValues(mailConfig);
	}
}

/*
 * Shows a dialog that lists the saved result versions of one report on a report server. From it
 * the user can open or delete a chosen version or view its parameters, run the report anew with a
 * chosen catalog, locale, encoding, database login, style group and task listener, schedule it,
 * and read or change the server's version limit. Construction first lays out every widget and
 * loads catalog names, report and catalog versions and result versions (buildLayout), then
 * initControls wires listeners, fetches languages, the version limit and style groups, and calls
 * refresh. versionRecords and the rows of versionList are rebuilt together from one sorted vector,
 * so a list index also indexes versionRecords, and selectedVersionId carries the chosen version
 * across reloads. Opening the window disables the parent frame and doClose enables it again, while
 * the ok and runRequested flags record what the user did for callers of isOk and isViewNew.
 */
package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.JCliResource;
import jet.ReportEnv;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.VersionRecord;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ScheduledDlg;
import jet.cs.CSUtil;
import jet.cs.ParamCanceledException;
import jet.cs.RptSheet;
import jet.cs.ui.JRButton;
import jet.util.EncodingSupport;
import jet.util.JHelp;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * 版本列表对话框
 */
public class VersionListDlg extends JDialog
  implements ItemListener, ActionListener, SortCompareInterface, WindowListener {
	JLabel           reportLabel           = null;
	JTextField       reportPathField 	   = null;
	JLabel           returnVersionLabel    = null;
	/**
	 * Each row is the created-time display string of the record at the same index in
	 * versionRecords; getResult, getVer and getVerId all read the current selected index, so they
	 * need a selection.
	 */
	JList            versionList           = null;
	JRButton         runButton             = null;
	JRButton         scheduleButton        = null;
	JRButton         paramsButton          = null;
	JRButton         okButton              = null;
	JRButton         cancelButton          = null;
	JRButton         helpButton            = null;
	JRButton         deleteButton          = null;
	JRButton         refreshButton	       = null;
	JLabel           versionAmountLabel    = null;
	JRButton         applyButton		   = null;
	private ButtonGroup      buttonGroup           = null;
	JCheckBox        styleGroupCheckBox    = new JCheckBox(JCliResource.getMessage("CS_MSG_223"), false);
	JComboBox        styleGroupCombo       = new JComboBox();
	JCheckBox        taskListenerCheckBox  = new JCheckBox(JCliResource.getMessage("CS_MSG_172")+":", false);
	JTextField       taskListenerField     = new JTextField();
	private JRadioButton   useDefaultDbRadio;
	private JRadioButton   customDbRadio;
	JLabel           languageLabel         = null;
	JLabel           regionLabel           = null;
	JLabel           encodingLabel         = null;
    JComboBox        languageCombo;
    JComboBox        countryCombo;	
	JComboBox        encodingCombo;
	JTextField       dbUserField           = null;
	JPasswordField   dbPasswordField       = null;
	JLabel           dbPasswordLabel       = null;	
    JPanel           contentPanel          = new JPanel();
    JTable           table				   = new JTable();
    JTextField       versionAmountField    = new JTextField();
    /**
     * Created once in buildLayout; refresh empties and refills this same model rather than giving
     * the list a new one.
     */
    DefaultListModel versionListModel      = null;
   
    //Catalog UI parts
    JLabel    catalogLabel         = new JLabel(JCliResource.getDlgText("VersionListDlg", "labCat"));
    JComboBox catalogCombo;
    /**
     * Catalog paths offered in catalogCombo: either just the catalog passed in, or the entries
     * that loadCatalogNames picks from the user's folder file.
     */
    private Vector    catalogNames   = new Vector();
    
    //Report version UI parts
    JLabel    reportVersionLabel    = new JLabel(JCliResource.getDlgText("VersionListDlg", "labRepVersion"));
    JLabel    catalogVersionLabel   = new JLabel(JCliResource.getDlgText("VersionListDlg", "labCatVersion"));
    JComboBox reportVersionCombo;
    JComboBox catalogVersionCombo;
    String reportPath = null;
    /**
     * Version numbers in the same order as the items of reportVersionCombo, so getSelectRepVersion
     * can map a combo index to a number; catalogVersionNumbers does the same for
     * catalogVersionCombo. Both are only appended to, once each, during buildLayout.
     */
    Vector reportVersionNumbers = new Vector();
    Vector catalogVersionNumbers = new Vector();
    
    /**
     * The last limit read from or set on the server, stored as an absolute value.
     */
    private int       versionLimit      = 0;   
    /**
     * Result versions of the report as last loaded; after refresh its order matches the rows of
     * versionList.
     */
    Vector            versionRecords    = null;
    String            reportUri         = null;
    Frame             parentFrame       = null;
    /**
     * Version ID of the chosen row; it is not cleared when the list selection empties, which lets
     * refresh find the same version again by its ID.
     */
    String            selectedVersionId = null;
    /**
	 * index of the selected version item, -1 if none
	 */
    int               selectedVersionIndex = -1; 
    /**
     * Set by the ok action when a version is opened and read through isOk.
     */
    boolean 		  ok					= false;	
    /**
     * Set by the run action and read through isViewNew.
     */
    boolean 		  runRequested			= false;
    /**
     * Set by refresh from the server's page-security check; while true the ok and run actions show
     * an error instead of proceeding.
     */
    boolean 		  restricted			= false;
    /**
     * Extra report properties given through setParameters; doRun merges a copy into the run
     * request and doSchedule hands a copy to the schedule dialog.
     */
    private Hashtable reportParameters      = null;
    private String[]  languageNames;
    /**
     * countryNames[i] holds the country codes for languageNames[i], as grouped by updateLanguage;
     * an empty string stands for a language listed without a country.
     */
    private String[][] countryNames;    
    /**
     * Catalog used for server requests; buildLayout replaces it with the catalog combo's
     * selection, which is null when the combo has no items.
     */
    private String     catalogPath           = null;
    
    /**
     * Passes a null title, so buildLayout takes the title from the report URL, and true for modal.
     */
    public VersionListDlg(Frame parentFrame, String reportUri, String reportPath, String catalogPath) throws IOException, JRResponseException {
    	this(parentFrame, reportUri, reportPath, catalogPath, null, true);
    }
    
    /**
     * All widgets must exist before initControls runs, because it attaches listeners to them and
     * triggers the server requests that fill them.
     */
    public VersionListDlg(Frame parent, String reportUri, String report, String catalog, String title, boolean modal) {
        super(parent);
        // build layout
        buildLayout(parent, reportUri, report, catalog, title, modal);        
        // controls
        initControls();
      }

	/**
	 * 设置界面布局
	 * @param parent
	 * @param reportUri
	 * @param report
	 * @param catalog
	 * @param title
	 * @param modal
	 */
	private void buildLayout(Frame parent, String reportUri, String report, String catalog, String title, boolean modal) {
		// The fields are stored first because the load helpers called below read parentFrame,
		// catalogPath, reportUri and reportPath from the fields rather than from these arguments.
		this.reportUri = reportUri;
        this.parentFrame = parent;
        this.reportPath = report;
        this.catalogPath = catalog;
        setBounds(150, 20, 490, 600);
        setResizable(false);
        // With a null layout every component is placed only by its own setBounds rectangle.
        getContentPane().setLayout(null);
        
        //Catalog and report path section
        contentPanel.setLayout(null);
        contentPanel.setDoubleBuffered(true);
        contentPanel.setBounds(new Rectangle(2,3,475,671));
        
        catalogLabel.setBounds(18, 6, 46, 20);        
        // loadCatalogNames checks the catalogPath field set just above, so a catalog passed in
        // yields a one-item list holding only that catalog.
        catalogNames = loadCatalogNames();        
        catalogCombo = new JComboBox(catalogNames);
        // With no catalog given, the one the combo selects (the folder file's first) is used.
        this.catalogPath = (String)catalogCombo.getSelectedItem();
        catalogCombo.setBounds(60, 6, 282, 20);
        
        reportLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labRpt"));
        reportLabel.setBounds(new Rectangle(18, 36, 43, 23));
        reportPathField = new JTextField(reportPath);
        // Shown read-only; doSchedule reads its text back as the report path.
        reportPathField.setEnabled(false);
        reportPathField.setBounds(new Rectangle(60, 39, 282, 18));
        
        versionAmountLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labVersionAmount"));
        versionAmountLabel.setBounds(new Rectangle(18, 68, 106, 23));
        versionAmountField.setBounds(new Rectangle(125, 68, 130, 20));
        // Placeholder until updateVersionAmount, called from initControls, writes the server's
        // limit.
        versionAmountField.setText("0");
        returnVersionLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labRetVer"));
        
        //Report and catalog versions
        Vector reportVers = loadReportVersions(reportUri, report);
        // catalogPath here is the field, just set from the catalog combo, so with an empty combo
        // the catalog versions are requested with a null path.
        Vector catalogVers = loadCatalogVersions(reportUri, catalogPath);
        reportVersionCombo = new JComboBox(reportVers);
        catalogVersionCombo = new JComboBox(catalogVers);
        
        reportVersionLabel.setBounds(18,93,80,22);
        catalogVersionLabel.setBounds(18,116,80,22);        
        reportVersionCombo.setBounds(125, 93, 212, 20);
        catalogVersionCombo.setBounds(125, 118, 212, 20);
        
        returnVersionLabel.setBounds(new Rectangle(19, 140, 76, 22));
        runButton = new JRButton(JCliResource.getDlgText("VersionListDlg", "btnRun"));
        scheduleButton = new JRButton(JCliResource.getDlgText("VersionListDlg", "btnSchd"));
        paramsButton   = new JRButton(JCliResource.getDlgText("VersionListDlg", "btnParam"));
        okButton = new JRButton(JCliResource.getDlgText("VersionListDlg", "btnOk"));
        cancelButton = new JRButton(JCliResource.getDlgText("Public", "cancel"));
        helpButton = new JRButton(JCliResource.getDlgText("Public", "help"));
        deleteButton = new JRButton(JCliResource.getDlgText("Public", "delete"));
        refreshButton = new JRButton(JCliResource.getDlgText("Public", "refresh"));
        applyButton = new JRButton(JCliResource.getDlgText("Public", "apply"));                
        
           
        //add Style groups check to UI
        styleGroupCheckBox.setBounds(17,330, 130,20);
        styleGroupCombo.setBounds(208,330,125,20);
                    
        //add taskListener variation for scheduling
        taskListenerCheckBox.setBounds(17, 360, 180, 20);
        taskListenerCheckBox.setSelected(false);
        taskListenerField.setBounds(208, 360, 125, 20);
        // Enabled only while taskListenerCheckBox is ticked, through itemStateChanged.
        taskListenerField.setEnabled(false);
        
        // Language and country options
        languageLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labLang"));
        languageLabel.setEnabled(true);
        languageLabel.setRequestFocusEnabled(true);
        languageLabel.setBounds(new Rectangle(16, 390, 88, 20));
        languageCombo = new JComboBox();
        // Language and country combos stay disabled until updateLanguage has filled them from the
        // server.
        languageCombo.setEnabled(false);
        languageCombo.setBounds(new Rectangle(100, 390, 235, 17));
        
        regionLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labRegion"));
        regionLabel.setEnabled(true);
        regionLabel.setBounds(new Rectangle(17, 420, 42, 20));
        countryCombo = new JComboBox();
        countryCombo.setEnabled(false);
        countryCombo.setBounds(new Rectangle(100, 420, 235, 17));
        
        encodingLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labEnc"));
        encodingLabel.setBounds(new Rectangle(17, 450, 54, 24));
        
        String[] encodingDescriptions = EncodingSupport.getSupportedEncodingDescriptions();
        encodingCombo = new JComboBox(encodingDescriptions);
        // Encoding selections reach actionPerformed but match none of its branches; doRun and
        // doSchedule read the selection when they build their requests.
        encodingCombo.addActionListener(this);
        encodingCombo.setBounds(new Rectangle(100, 450, 235, 17));
        
        useDefaultDbRadio = new JRadioButton(JCliResource.getDlgText("VersionListDlg", "defUseButton"));
        useDefaultDbRadio.setBounds(new Rectangle(14, 480, 330, 23));
        // Selecting the default radio before the change listener is attached matters: the listener
        // dereferences dbUserField and dbPasswordField, which are only created further down.
        useDefaultDbRadio.setSelected(true);
        // Credentials become editable only while the default-database radio is not selected; the
        // fields stay enabled either way, and only editability and input methods change.
        useDefaultDbRadio.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if(!useDefaultDbRadio.isSelected()) {
                    dbUserField.setEditable(true);
                    dbPasswordField.setEditable(true);
                    dbPasswordField.enableInputMethods(true);
                } else {
                    dbUserField.setEditable(false);
                    dbPasswordField.setEditable(false);
                    dbPasswordField.enableInputMethods(false);
                }
            }
        });
        
        customDbRadio = new JRadioButton(JCliResource.getDlgText("VersionListDlg", "useButton"));
        customDbRadio.setBounds(new Rectangle(14, 510, 110, 27));
        
        // Grouping makes the two radios exclusive, so getDbUser and getDbPassword need only ask
        // whether the default radio is selected.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(useDefaultDbRadio);
        buttonGroup.add(customDbRadio);
        
        dbPasswordLabel = new JLabel(JCliResource.getDlgText("VersionListDlg", "labDBPswd"));
        dbPasswordLabel.setBounds(new Rectangle(196, 510, 58, 27));
                
        dbUserField = new JTextField();
        dbUserField.setBounds(new Rectangle(124, 515, 68, 17));
        dbUserField.setEnabled(true);
        dbUserField.setDoubleBuffered(true);
        // Starts read-only to match the default-database radio being selected.
        dbUserField.setEditable(false);
        dbUserField.setText("");
        dbUserField.setColumns(0);
        
        dbPasswordField = new JPasswordField();
        dbPasswordField.setEditable(false);
        dbPasswordField.setBounds(new Rectangle(258, 515, 78, 17));
        
        applyButton.setBounds(new Rectangle(264, 66, 70, 15));        
        refreshButton.setBounds(new Rectangle(372, 27, 90, 25));      
        scheduleButton.setBounds(new Rectangle(373, 81, 90, 25));
        runButton.setBounds(new Rectangle(373, 138, 90, 25));
        okButton.setBounds(new Rectangle(373, 191, 90, 25));
        // OK, params and delete stay disabled until refresh finds at least one version.
        okButton.setEnabled(false);
        paramsButton.setBounds(new Rectangle(373, 245, 90, 25));
        paramsButton.setEnabled(false);
        deleteButton.setBounds(new Rectangle(373, 307, 90, 25));
        deleteButton.setEnabled(false);
        cancelButton.setBounds(new Rectangle(373, 368, 90, 25));
        helpButton.setBounds(new Rectangle(373, 428, 90, 25));
        
        getContentPane().add(contentPanel, null);        
        contentPanel.add(reportLabel, null);
        contentPanel.add(versionAmountLabel, null);
        contentPanel.add(returnVersionLabel, null);
        contentPanel.add(applyButton, null);
        
        //Version list section        
        versionRecords = loadVersionRecords();
        versionListModel = buildVersionListModel(versionRecords);           
        versionList = new JList(versionListModel);        
        versionList.setVisible(true);
        versionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        // The selection listener is only added later in initControls, so this initial selection
        // does not update selectedVersionIndex or the buttons; the refresh at the end of
        // initControls does that.
        versionList.setSelectedIndex(0);
        
        JScrollPane scrollPane = new JScrollPane(versionList);        
        scrollPane.setBounds(new Rectangle(17, 163, 319, 164));                
        contentPanel.add(scrollPane, null);
                
        // Report and catalog version info
        contentPanel.add(catalogLabel, null);
        contentPanel.add(catalogCombo, null);
        contentPanel.add(reportVersionLabel, null);
        contentPanel.add(catalogVersionLabel, null);
        contentPanel.add(reportVersionCombo, null);
        contentPanel.add(catalogVersionCombo, null);
        contentPanel.add(versionAmountField, null);
        contentPanel.add(reportPathField, null);
        contentPanel.add(refreshButton, null);
        contentPanel.add(styleGroupCheckBox, null);
        contentPanel.add(styleGroupCombo, null);
        contentPanel.add(taskListenerCheckBox, null);
        contentPanel.add(taskListenerField, null);
        contentPanel.add(regionLabel, null);
        contentPanel.add(countryCombo, null);
        contentPanel.add(languageLabel, null);
        contentPanel.add(languageCombo, null);
        contentPanel.add(encodingLabel, null);
        contentPanel.add(encodingCombo, null);
        contentPanel.add(dbPasswordLabel, null);
        contentPanel.add(useDefaultDbRadio, null);
        contentPanel.add(customDbRadio, null);
        contentPanel.add(dbUserField, null);
        contentPanel.add(dbPasswordField, null);
        contentPanel.add(scheduleButton, null);
        contentPanel.add(runButton, null);
        contentPanel.add(okButton, null);
        contentPanel.add(paramsButton, null);
        contentPanel.add(helpButton, null);
        contentPanel.add(cancelButton, null);
        contentPanel.add(deleteButton, null);        
        
        // Without an explicit title, the second part returned by APIUtil.parseReportURL becomes
        // the title; if parsing throws, the warning is logged and no title is set.
        if(title==null) {
        	try {
        		String[] pparts = APIUtil.parseReportURL(reportUri);
        		if(pparts[1]!=null)
        			this.setTitle(pparts[1]);
        	}catch (Exception e) {
        		JDebug.WARNING(e);
        	}
        } else {
        	this.setTitle(title);
        }
        
        helpButton.setEnabled(true);        
        // windowOpened disables the parent frame and only doClose enables it again, so every way
        // of closing must go through doClose.
        addWindowListener(this);
        // Moves the dialog to the screen's top-left corner, overriding the position from setBounds
        // while keeping its 490 by 600 size.
        setLocation(0,0);
        this.repaint();
    }

	/**
	 * return this dialog
	 * @return
	 */
	public JDialog getDialog() {
		return this;
	}

	/**
	 * 初始化界面控件
	 */
	public void initControls() {
		// Keeps selectedVersionIndex, selectedVersionId and the params button in step with the
		// list selection.
		versionList.addListSelectionListener(new ListSelectionListener() {			
			public void valueChanged(ListSelectionEvent e) {
				selectedVersionIndex = versionList.getSelectedIndex();
				paramsButton.setEnabled(false);
				// When the selection empties, the index becomes -1 but selectedVersionId keeps its
				// last value, which refresh relies on to reselect that version.
				if(selectedVersionIndex >= 0){
					VersionRecord vr = (VersionRecord)versionRecords.elementAt(selectedVersionIndex);
					selectedVersionId = vr.getVersionID();
					// Params is offered only for versions whose parameter file name is non-null
					// and not blank.
					paramsButton.setEnabled(vr.getParamFilename()!=null && vr.getParamFilename().trim().length()>0);					
				}
			}
		});
		runButton.addActionListener(this);
		scheduleButton.addActionListener(this);
		paramsButton.addActionListener(this);
		okButton.addActionListener(this);
		deleteButton.addActionListener(this);
		refreshButton.addActionListener(this);
		cancelButton.addActionListener(this);
		helpButton.addActionListener(this);
		// The radio actions match no branch of actionPerformed; editability of the credential
		// fields is driven by the change listener set in buildLayout.
		useDefaultDbRadio.addActionListener(this);
		customDbRadio.addActionListener(this);
		applyButton.addActionListener(this);
		
        styleGroupCheckBox.addItemListener(this);
        taskListenerCheckBox.addItemListener(this);        
        
        //Load server info
        languageCombo.removeAllItems();
        countryCombo.removeAllItems();
        updateLanguage();
        updateVersionAmount();
        updateStyleGroups(catalogPath, reportPath);
        
        // Preselects the encoding whose description matches the JVM's file.encoding property; if
        // none matches, the combo keeps its first entry.
        String platformEncoding = System.getProperty("file.encoding");
        Object jdkEncoding = null;
        if(platformEncoding != null){
            String description = EncodingSupport.getEncodingDescriptionByName(platformEncoding);
            if(description != null){
                encodingCombo.setSelectedItem(description);
            }
        }
        // refresh runs last so the list is reloaded, sorted and given a selection, and the buttons
        // get their states.
        refresh();		
	}

    /**
     * Builds a list model of created-time display strings, one per record in the versionRecords
     * field, and sets selectedVersionIndex to the first row whose ID equals selectedVersionId, or
     * -1 if none does.
     */
    private DefaultListModel buildVersionListModel(Vector records) {          
    	DefaultListModel model = new DefaultListModel();
    	try {
    		records = new MiniSort(records, this).getResult();
    		Vector recls = null;
    		int amount = versionRecords.size();
    		int oldSelectedVersionIndex = selectedVersionIndex;
    		selectedVersionIndex = -1;
    		for(int i=0; i<amount; i++) {
    			VersionRecord vRec = (VersionRecord) versionRecords.elementAt(i);
    			if(selectedVersionId!=null && selectedVersionIndex<0 && selectedVersionId.equals(vRec.getVersionID()))
    				selectedVersionIndex = i;
    			model.addElement(vRec.getCreatedTimeDisplayString());
    		}
    	} catch (Exception e) {
    		JDebug.WARNING(e);
    		JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
    	}    	
        return model;
    }

	/**
	 * reload the version list from the server
	 */
	public void refresh() {
		// The refresh button is disabled and the list hidden during the reload; both are restored
		// at the end whether or not an exception was caught.
		refreshButton.setEnabled(false);
		versionList.setVisible(false);
		try {			
        	// The model is emptied in place so versionList keeps the same model object.
        	versionListModel.removeAllElements();
            versionRecords = loadVersionRecords();
            // MiniSort orders the records through isExchangeSortOrder, and the list rows are then
            // added from this same vector, so row i and versionRecords element i are always the
            // same version.
            versionRecords = new MiniSort(versionRecords, this).getResult();
            Vector recls = null;
            int amount = versionRecords.size();            
            int oldSelectedVersionIndex = selectedVersionIndex;
            selectedVersionIndex = -1;
            for(int i=0; i<amount; i++) {
            	VersionRecord vRec = (VersionRecord) versionRecords.elementAt(i);
            	// Only the first record whose ID equals the remembered ID is taken.
            	if(selectedVersionId!=null && selectedVersionIndex<0 && selectedVersionId.equals(vRec.getVersionID()))
            		selectedVersionIndex = i;
                versionListModel.addElement(vRec.getCreatedTimeDisplayString());
            }
            // With no versions, the ok and delete buttons and the restricted flag keep the values
            // they had before.
            if(amount>0) {
            	// Picks the row to select. Example: remembered index 5, remembered version gone, 4
            	// records left: the index is clamped to 3 and, as no ID matched, row 3 is
            	// selected. A remembered index of 0 or less falls back to row 0.
            	if(oldSelectedVersionIndex>=amount)
            		oldSelectedVersionIndex = amount-1;
            	if(selectedVersionIndex<0) {
            		if(oldSelectedVersionIndex>0)
            			selectedVersionIndex = oldSelectedVersionIndex;
            		else
            			selectedVersionIndex = 0;
            	}
            	// The row is selected again in the list, which decides selectedVersionId and the
            	// params button.
            	versionList.setSelectedIndex(selectedVersionIndex);
            	Object ele = null;
            	if (selectedVersionIndex >= 0) {
            		VersionRecord vRec = (VersionRecord)versionRecords.elementAt(selectedVersionIndex);
            		selectedVersionId = vRec.getVersionID();
            		ele = versionList.getModel().getElementAt(selectedVersionIndex);
            	    paramsButton.setEnabled(vRec!=null && vRec.getParamFilename()!=null && vRec.getParamFilename().trim().length()>0);
            	}
            	// Ok and delete become usable once any version is listed; the security check below
            	// can disable ok again, together with run.
            	okButton.setEnabled(true);
            	deleteButton.setEnabled(true);
            	
            	// restricted is recomputed on every refresh that finds versions; when true, ok and
            	// run are disabled and their actions refuse with a message.
            	restricted = JRClient.hasPageSecurity(parentFrame, reportUri, reportPath, catalogPath);
    			if(restricted) {    			
    				okButton.setEnabled(false);
    				runButton.setEnabled(false);    			
    			}
            	//update version amount
            	if(versionAmountField.isEnabled())
            		updateVersionAmount();            	
            }
        }catch(JRResponseException e) {
        	JDebug.WARNING(e);
        	JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
        }catch(Exception e) {
        	JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
		versionList.setVisible(true);
		refreshButton.setEnabled(true);
	}
    
    /**
     * Works inverted to its argument: true disables the user field, password label and password
     * field, and false enables them.
     */
    private void setDbFieldsEnabled(boolean enable) {
        dbUserField.setEnabled(!enable);            
        dbPasswordLabel.setEnabled(!enable);            
        dbPasswordField.enableInputMethods(!enable);
        dbPasswordField.setEnabled(!enable);
    }
    
    /**
     * Get the maximum version amount of the report from the server.
     */
    public void updateVersionAmount(){
		// Disables the field and apply button before the request, so a failed request leaves both
		// disabled and versionLimit unchanged.
		try {
	        versionAmountField.setEnabled(false);    
	        applyButton.setEnabled(false);
	        Hashtable props = new Hashtable();
	        props.put("jrs.path",reportPath);
	        int value = JRClient.getResultMaxVersionLimit(parentFrame, reportUri, JRClient.getUser(), props);
	        // A non-negative limit can be edited; a negative one is shown as its absolute value
	        // with the field and apply left disabled. Example: -10 shows 10, read-only, and
	        // versionLimit becomes 10.
	        if(value >= 0){
	        	versionAmountField.setEnabled(true);
	        	applyButton.setEnabled(true);
		    } else {
		    	value = -value;
		    }
		    versionLimit = value;
	        versionAmountField.setText(String.valueOf(value));
		}catch(Throwable e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
    }
	
    /**
     * 更新语言设置
     */
	public void updateLanguage() {
		// The language combo's item listener is removed while items are added, since adding the
		// first item selects it and would fire itemStateChanged before countryNames is complete.
		try {
            languageLabel.setEnabled(false);
            languageCombo.setEnabled(false);
            regionLabel.setEnabled(false);
            countryCombo.setEnabled(false);            
            languageCombo.removeItemListener(this);
        	Hashtable props = new Hashtable();
        	props.put("jrs.catalog", catalogPath);
        	props.put("jrs.report", reportPath);        	
        	// Languages are requested for the current catalog and report; each entry is a locale
        	// string whose first two characters are the language and, when longer, characters 3 to
        	// 5 the country.
        	Vector langs = JRClient.getAvailableLanguages(parentFrame, reportUri, JRClient.getUser(), props);
        	if(langs != null && langs.size() > 0) {
        		Object[] regions = null;
        		Object[][] countries = null;
        		// Hashtable key order is unspecified, so the languages appear in the combo in
        		// whatever order the enumeration yields.
        		Hashtable table = groupLanguages(langs);
            	Vector keys = new Vector();
            	Enumeration em = table.keys();
            	while(em.hasMoreElements()) {            		
            		keys.addElement(em.nextElement());
            	}
            	Object[] languages = new Object[keys.size()];
            	for(int i=0; i<keys.size(); i++) {
            		languages[i] = keys.elementAt(i);
            	}
            	int col = languages.length;
            	languageNames = new String[col];
            	countries = new Object[col][];
            	countryNames = new String[col][];
            	Vector countryCodes = new Vector();
            	for(int i=0; i<col; i++) {
            		countryCodes = (Vector) table.get((String) languages[i]);
            		countries[i] = new Object[countryCodes.size()];
            		for(int j=0; j<countryCodes.size(); j++) {
            			countries[i][j] = countryCodes.elementAt(j);
            		}
            		languageNames[i] = (String) languages[i];
            		countryNames[i] = new String[countries[i].length];
            		languageCombo.addItem(languageNames[i]);
            		for(int k=0; k<countries[i].length; k++) {            			
            			countryNames[i][k] = (String) countries[i][k];
            		}
            	}
            	// The country combo starts with the countries of languageNames[0], which is the
            	// language combo's first item and so its initial selection.
            	for(int i=0; i<countryNames[0].length; i++) {
            		countryCombo.addItem(countryNames[0][i]);
            	}	
	            // Controls are enabled and the listener attached only when at least one language
	            // came back; otherwise they stay disabled and empty.
	            languageLabel.setEnabled(true);
	            languageCombo.setEnabled(true);
	            regionLabel.setEnabled(true);
	            countryCombo.setEnabled(true);	            
	            languageCombo.addItemListener(this);
	        }
		}catch(Throwable e) {
			e.printStackTrace();
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
	}

    /** 
     * 组合框以及复选框的选择事件
     */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
        if(source == versionList) {
        	int index = versionList.getSelectedIndex();
        	selectedVersionIndex = index;        	
        	VersionRecord vRec = (VersionRecord)versionRecords.elementAt(index);
			selectedVersionId = vRec.getVersionID();			
			paramsButton.setEnabled(vRec.getParamFilename()!=null && vRec.getParamFilename().trim().length()>0);
        } else if (source == languageCombo) {        	
        	int index = languageCombo.getSelectedIndex();
        	countryCombo.removeAllItems();            	
        	for(int i=0; i<countryNames[index].length; i++) {
        		countryCombo.addItem(countryNames[index][i]);
        	}          	 
        } else if(source == taskListenerCheckBox) {
        	taskListenerField.setEnabled(taskListenerCheckBox.isSelected());
        } else if(source == styleGroupCheckBox) {
        	styleGroupCombo.setEnabled(styleGroupCheckBox.isSelected());        
        }
	}  

    /**
     * Returns null whenever the default-database radio is selected, so callers add no credentials;
     * otherwise it returns the field text, which may be empty.
     */
    private String getDbUser() {
        if(useDefaultDbRadio.isSelected()) {
            return null;
        }
        return dbUserField.getText();
    }

	/**
	 * Same rule as getDbUser; JPasswordField.getText returns the password as a String.
	 */
	private String getDbPassword() {
        if(useDefaultDbRadio.isSelected()) {
            return null;
        }
        return dbPasswordField.getText();
	}

    /**
     * handles the version list and the ok/run/schedule/cancel button control 
     */	
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the event source; each server call is wrapped so that failures are logged
		// and shown in an error dialog instead of propagating.
		Object source = e.getSource();
		if(source == okButton || source == versionList) {
			// Opening needs a selected row because getResult and getVer index by it.
			if (versionList.getSelectedIndex() < 0) {				
				JOptionPane.showMessageDialog(parentFrame, JCliResource.getMessage("VersionListDlg.Msg1"), JCliResource.getDlgText("Public","error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {							
				if(restricted){    			
    				JOptionPane.showMessageDialog(parentFrame, JCliResource.getMessage("CS_MSG_140"), JCliResource.getDlgText("Public","error"), JOptionPane.ERROR_MESSAGE);
    			} else {
    				// ok is set before the view call, so it stays true even if viewResultVersion
    				// throws.
    				ok = true;
					JRClientGUI.viewResultVersion(reportUri, getResult(), getVer());
    			}
			}catch(Exception ex) {
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}			
		} else if(source == runButton) {
			if(restricted){    			
				JOptionPane.showMessageDialog(parentFrame, JCliResource.getMessage("CS_MSG_140"), JCliResource.getDlgText("Public","error"), JOptionPane.ERROR_MESSAGE);
			}	else {				
				// The button is disabled while doRun runs; since doRun catches its own failures,
				// the button is always enabled again afterwards.
				runRequested = true;
				runButton.setEnabled(false);
				doRun();
				runButton.setEnabled(true);
			}
		} else if(source == scheduleButton) {
			// The button is disabled while doSchedule runs and enabled again afterwards.
			scheduleButton.setEnabled(false);
			doSchedule();
			scheduleButton.setEnabled(true);
		} else if(source == paramsButton) {
			if (versionList.getSelectedIndex() < 0) {				
				JOptionPane.showMessageDialog(parentFrame, JCliResource.getMessage("VersionListDlg.Msg1"), JCliResource.getDlgText("Public","error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {
				// The params dialog is reached only if reportPath and reportUri both contain a
				// slash, because the substring calls here throw otherwise and the catch reports
				// that instead.
				VersionRecord vRec = (VersionRecord)versionRecords.elementAt(versionList.getSelectedIndex());
				String[] reportInfo = getReportInfo();
				String temp = reportInfo[1].substring(0, reportInfo[1].lastIndexOf("/")) + reportUri.substring(reportUri.lastIndexOf("/"));				
				showParams(vRec.getParamFilename(), getVerId(), vRec.getCreatedTimeDisplayString(), reportPath);
			}catch(Exception ex) {
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		} else if(source == cancelButton) {
			doClose();
		} else if(source == deleteButton) {
			//Check if a version is selected
			if (versionList.getSelectedIndex() < 0) {				
				JOptionPane.showMessageDialog(parentFrame, JCliResource.getMessage("VersionListDlg.Msg1"), JCliResource.getDlgText("Public","error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {
				Properties props = new Properties();
				// The version ID goes both as an argument and as the jrs.version_id property;
				// refresh then reloads the list and selects a row again.
				props.put("jrs.version_id", getVerId());
				JRClient.deleteVersion(parentFrame, reportUri, getVerId(), props);
				refresh();
			}catch(Exception ex) {
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		} else if(source == refreshButton) {
			try {
				refresh();
			} catch (Exception ex) {
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		} else if(source == applyButton) {
			try {
				// Text that does not parse yields -1 and nothing is sent; 0 is sent with enable
				// false, any other value with enable true. Example: field 0 with versionLimit 5
				// sends (false, 0) and versionLimit becomes 0; field 5 with versionLimit 5 sends
				// nothing.
				int value = CSUtil.parseInt(versionAmountField.getText(), -1);
				if(value != -1) {
	        		boolean enable = value != 0;
	        		if(value != versionLimit) {
	        			Hashtable props = new Hashtable();
	        	        props.put("jrs.path",reportPath);
			            JRClient.setResultMaxVersionLimit(parentFrame, reportUri, enable, value, props);
			            versionLimit = value;
	        		}
	        	}				
			}catch(Exception ex) {				
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		} else if(source == helpButton) {
			JHelp.helpLink(30013);
		}
	}
	
	/**
	 * return the true/ false depend on ok button has clicked or not.
	 * @return
	 */
	public boolean isOk() {
		return ok;
	}
	
	/**
	 * return the true/false depend on run button has clicked or not.
	 * @return
	 */
	public boolean isViewNew() {
		return runRequested;
	}

	/**
	 * return the result filename.(the report file with version info.)
	 * @return
	 */
	public String getResult() {
		// Requires a selected row; the index is valid for versionRecords because refresh builds
		// both from the same vector.
		return ((VersionRecord)versionRecords.elementAt(versionList.getSelectedIndex())).getResultFilename();
	}

	/**
	 * return the version date time.
	 * @return
	 */
	public String getVer() {				
		// Returns the selected row's display string, the created time shown in the list.
		int index = 0;
		index = versionList.getSelectedIndex();
		return (String)versionList.getModel().getElementAt(index);
	}	
	
	/**
	 * return version id.
	 * @return
	 */
	public String getVerId() {
		return ((VersionRecord)versionRecords.elementAt(versionList.getSelectedIndex())).getVersionID();
	}	
	
	/**
	 * set report parameters for this dialog.
	 * @param parameters
	 */
    public void setParameters(Hashtable parameters) {
    	// The table is kept by reference; doRun and doSchedule each use a clone of it.
    	this.reportParameters = parameters;
    }
	
    /**
     * show params dialog..
     * @param name the params file name.
     * @param versionID
     * @param label
     * @param reportnm
     */
    public void showParams(String name, String versionID, String label, String reportnm) {
    	try {
			// The server location is reportUri and reportPath joined, and a null label becomes
			// Parameters.
			JRClientGUI.showVersionParamValues(parentFrame, reportUri+reportPath, versionID, label==null ? "Parameters" : label,reportnm);
		}catch(Exception e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}    	
    }

	public void windowClosed(WindowEvent e) {
		
	}

	/**
	 * Closing from the title bar goes through doClose, so the parent frame is enabled again.
	 */
	public void windowClosing(WindowEvent e) {
		doClose();		
	}

	public void windowDeiconified(WindowEvent e) {
		
	}

	public void windowIconified(WindowEvent e) {
		
	}

	/**
	 * Disables the parent while the dialog is open; doClose undoes this.
	 */
	public void windowOpened(WindowEvent e) {
		if(parentFrame!=null)
			parentFrame.setEnabled(false);
	}

	public void windowActivated(WindowEvent e) {
		
	}

	public void windowDeactivated(WindowEvent e) {
		
	}

	/**
	 * Comparison for MiniSort: true only when both records are non-null and obj1's created time
	 * compares greater than obj2's, so equal times and null records never cause an exchange.
	 */
	public boolean isExchangeSortOrder(Object obj1, Object obj2) {
		if(obj1!=null && obj2!=null) {
			if(((VersionRecord)obj1).getCreatedTime().compareTo(((VersionRecord)obj2).getCreatedTime())>0)
				return true;
		}
		return false;
	}

	/**
	 * Always returns false, whatever the records.
	 */
	public boolean isLargerOrEqual(Object obj1, Object obj2) {
		return false;
	}

	public boolean isLessOrEqual(Object obj1, Object obj2) {
		return false;
	}

	/**
	 * when close the dialog need do something.
	 */
	public void doClose() {
		// Enables the parent frame before disposing, undoing what windowOpened did.
		if(parentFrame!=null) {
			parentFrame.setEnabled(true);			
		}		
		super.dispose();
		this.dispose();
	}
	
	/**
	 * Groups locale strings into a table from two-letter language to country codes, using an empty
	 * string for a bare language; only a language's first occurrence builds its list, scanning
	 * later entries. Example: en_US, fr, en_GB gives en to [US, GB] and fr to [""]. Entries need 2
	 * characters, or at least 5 when longer, or substring throws; repeated locales give repeated
	 * codes.
	 */
	private Hashtable groupLanguages(Vector languages) {
		Hashtable result = new Hashtable();
		int num = languages.size();
		for(int i=0; i<num; i++) {
			Vector langs = new Vector();
			String locale = (String) languages.elementAt(i);
			String lang = locale.substring(0, 2);			
			if(!result.containsKey(lang)) {
				if(locale.length() == 2)
					langs.addElement("");
				else
					langs.addElement(locale.substring(3,5));
			}
			for(int j=i+1; j<num; j++) {
				String localej = (String) languages.elementAt(j);
				String langj = localej.substring(0, 2);
				if(result.containsKey(localej.substring(0, 2)))
					continue;
				if(lang.equals(langj))
					langs.addElement(localej.length() == 2 ? "" : localej.substring(3,5));
			}
			if(!result.containsKey(lang)) {
				result.put(lang, langs);
			}			
		}
		return result;
	}
	
	private String stripLeadingSegments(String parent)
	  {
	    StringBuffer movingParent = new StringBuffer(parent);
	    for (int i = 0; i < 4; i++)
	    {
	      movingParent = new StringBuffer(movingParent.substring(movingParent.toString().indexOf("/") + 1));
	    }
	    return "/" + movingParent.toString();
  }
  
  /**
   * Returns the report URI, the report path, the URI up to its last slash and the catalog path; a
   * reportUri with no slash makes the substring throw.
   */
  private String[] getReportInfo()
  {
    String[] reportInfo = new String[4];
    reportInfo[0] = reportUri;
    reportInfo[1] = reportPath;
    reportInfo[2] = reportUri.substring(0, 
    reportUri.lastIndexOf("/"));
    reportInfo[3] = catalogPath;
    
    return reportInfo;
  }
  
	/**
	 * On any of the caught failures the error is shown and an empty vector is returned, so the
	 * combo is simply empty. Each record also appends its number to reportVersionNumbers, keeping
	 * that vector parallel to the returned display strings.
	 */
	private Vector loadReportVersions(String serverUrl, String path){
		Vector versions = new Vector();
		Vector version = new Vector();
		try{
			versions = JRClient.getReportVersions(parentFrame, serverUrl, path);
		}  catch (MalformedURLException e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		} catch (IOException e){
		   JDebug.WARNING(e);
		   JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		} catch (JRResponseException e) {
		   JDebug.WARNING(e);
		   JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
		 for(Iterator it = versions.iterator(); it.hasNext();)
		  {
		    VersionRecord record = (VersionRecord)it.next();		    
		    version.addElement(record.getCreatedTimeDisplayString());
		    reportVersionNumbers.addElement(record.getVersionNumber());
		  }
		 return version;
	}
   
	/**
	 * Same as loadReportVersions but for the catalog, filling catalogVersionNumbers.
	 */
	private Vector loadCatalogVersions(String serverUrl, String path){
		Vector versions = new Vector();
		Vector version = new Vector();
		try{
			versions = JRClient.getCatalogVersions(parentFrame, serverUrl, path);
		}  catch (MalformedURLException e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		} catch (IOException e){
		   JDebug.WARNING(e);
		   JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		} catch (JRResponseException e) {
		   JDebug.WARNING(e);
		   JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}		
		 for(Iterator it = versions.iterator(); it.hasNext();)
		  {
		    VersionRecord record = (VersionRecord)it.next();		    	  
		    version.addElement(record.getCreatedTimeDisplayString());
		    catalogVersionNumbers.addElement(record.getVersionNumber());
		  }
		return version;
	} 	
      
	/**
	 * Loads the catalog names from the user's folder file, or only the given catalog if one is set.
	 */
	private Vector loadCatalogNames(){
		Vector paths = new Vector();
		if(catalogPath!=null) {
			paths.add(catalogPath);
			return paths;
		}
    	
    	// The folder file sits in ReportEnv.homePath and is named after the current user with
    	// FolderFiles.txt appended.
    	String homePath = ReportEnv.homePath == null ? "" : ReportEnv.homePath.trim();
    	String fileFolder = homePath + File.separatorChar + JRClient.getUser() + "FolderFiles.txt";    	
    	String SourceString = null;
    	char[] buff = new char[65535];
    	try {
	    	// Only what a single read returns, at most 65535 characters, is parsed. An empty file
	    	// makes read return -1, and the String constructor then throws an unchecked exception
	    	// that neither catch below handles.
	    	FileReader fR = new FileReader(fileFolder);    	
	    	int actNum = fR.read(buff);	    	
	    	fR.close();
	    	SourceString = new String(buff, 0, actNum);
    	}catch(FileNotFoundException e) {
    		JDebug.WARNING(e);
    		JOptionPane.showMessageDialog(null, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
    		return paths;
    	}catch(IOException e2) {
    		JDebug.WARNING(e2);
    		JOptionPane.showMessageDialog(null, e2.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
    		return paths;
    	}
    	// The text after the last comma is the row count; the rest is rows of five
    	// comma-terminated fields. Example: c1,a,2,b,d,c2,a,1,b,d,2 gives two rows, and only c1 is
    	// kept, because only rows whose third field is the string 2 add their first field.
    	int fold_rowNum = Integer.parseInt(SourceString.substring(SourceString.lastIndexOf(",")+1, SourceString.length()));
	    	SourceString = SourceString.substring(0, SourceString.lastIndexOf(",")+1);
	    	    	
    	StringBuffer records          = new StringBuffer(SourceString);    		    	
    	String[][] dataTable = new String[fold_rowNum][5];
    	int numCols = 5;
    	int begin = 0;
    	for(int i=0; i<fold_rowNum; i++) {    		
    		for(int j=0; j<numCols; j++) {	    		
    			// Each field is cut from the front of the buffer, so begin stays 0 and every field
    			// ends at the next comma.
    			int comma = records.toString().indexOf(",");
				dataTable[i][j] = records.toString().substring(begin, comma);
				records.delete(0, comma+1);				
    		}
    		if(!(dataTable[i][2].equals(String.valueOf(2))))
    			continue;
    		paths.add(dataTable[i][0]);
    	}      
		return paths;
	}
	
	/**
	 * Requires a selected report version; index -1 from an empty combo makes elementAt throw.
	 */
	public String getSelectRepVersion(){
		int index = reportVersionCombo.getSelectedIndex();
		return (String)reportVersionNumbers.elementAt(index);		
	}
	
	/**
	 * Requires a selected catalog version, read from catalogVersionNumbers at the combo's index.
	 */
	public String getSelectCatVersion(){
		int index = catalogVersionCombo.getSelectedIndex();
		return (String)catalogVersionNumbers.elementAt(index);		
	}
	
	/**
	 * Any failure shows an error and yields an empty vector, which refresh then treats as no
	 * versions.
	 */
	private Vector loadVersionRecords() {		
		Vector records = new Vector();
		try{
			records = JRClient.getResultVersions(parentFrame, reportUri, reportPath);
		}catch(Exception e) {			
			JDebug.WARNING(e);			
			JOptionPane.showMessageDialog(null, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		} 
		return records;
	}


   /**
    * Schedule report - launch schedule dialog to add a new task.
    */
  public void doSchedule(){
        // Builds the properties for a publish task from the current dialog state and opens a new
        // schedule dialog with them.
        try {
            Hashtable reportProperties = new Hashtable();
            String path = reportPathField.getText();
            String catalog = (String)catalogCombo.getSelectedItem();
            // Credentials are included only when the custom-database radio is chosen, and
            // language, country and encoding only when they have a value.
            String dbUser = getDbUser();
            String dbPassword = getDbPassword();
            String language = (String)languageCombo.getSelectedItem();
            String country = (String)countryCombo.getSelectedItem();
            String encodingDescription = (String)encodingCombo.getSelectedItem();
            String encoding = EncodingSupport.getEncodingNameByDescription(encodingDescription);
            
            if(dbUser != null) {
                reportProperties.put("jrs.db_user", dbUser);
            }
            if(dbPassword != null) {
                reportProperties.put("jrs.db_pswd", dbPassword);
            }
            if(language != null) {
                reportProperties.put("jrs.rpt_language", language);
            }
            if(country != null){
                reportProperties.put("jrs.rpt_country", country);
            }
            if(encoding != null) {
                reportProperties.put("jrs.rpt_encoding", encoding);
            }
            // Hashtable rejects null values, so an empty catalog combo makes this put throw; the
            // catch then shows the error and no schedule dialog opens.
            reportProperties.put("jrs.catalog", catalog);
            reportProperties.put("jrs.report", path);
            reportProperties.put("jrs.task_class", "jet.server.schedule.jrtasks.PublishRptTask");
            
            ScheduledDlg dlg = JRClientGUI.getNewScheduledDlgForReport(parentFrame, reportUri, path, reportProperties);
            if(reportParameters != null) {
                // The schedule dialog gets a shallow copy, so entries it adds or removes do not
                // reach reportParameters.
                dlg.setReportParameters((Hashtable)reportParameters.clone());
            }
            dlg.show();
        } catch(Exception e) {
        	JDebug.WARNING(e);
            JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
        }
  }


   /**
    * Launch parameter dialog and then run the report.
    */	  
	public void doRun() {
		// Collects the run request from the dialog state and hands it to JRClientGUI.viewEx for
		// the report at reportUri plus reportPath.
		try {
			String styleGroup = (String)styleGroupCombo.getSelectedItem();
			String taskListener = taskListenerField.getText();
			String catalog = (String)catalogCombo.getSelectedItem();
			Hashtable reportProperties = new Hashtable();
			reportProperties.put("jrs.report", reportPath);
			reportProperties.put("jrs.path", reportPath);
			reportProperties.put("jrs.catalog", catalog);
			// The request carries the numbers getLatestVersionNumber returns for the report and
			// for the catalog.
			long reportVerNum = JRClient.getLatestVersionNumber(parentFrame, reportUri, reportPath);
			reportProperties.put("jrs.rpt_version", String.valueOf(reportVerNum) );
			long catalogVerNum = JRClient.getLatestVersionNumber(parentFrame, reportUri, catalog);
			reportProperties.put("jrs.cat_version", String.valueOf(catalogVerNum) );
			Vector rptSheets = JRClient.getReportSheets(parentFrame, reportUri, JRClient.getUser(), reportProperties);
   		    if(rptSheets != null) {
   		    	// Only the first sheet is marked for output; a non-null but empty sheet list makes
   		    	// elementAt throw, which the Throwable catch reports.
   		    	String sheetName = ((RptSheet)rptSheets.elementAt(0)).getName();
			    reportProperties.put("jrs.report_sheet$" + sheetName, "true");
			}
			if(reportParameters != null) {
   		        // Parameter entries override any of the keys put above, while every key put after
   		        // this point overrides them.
   		        reportProperties.putAll((Hashtable)reportParameters.clone());
   		        reportProperties.put("jrs.param_file", "true");
			}
			
			// Unlike doSchedule, the run request always states whether the default database login
			// is used.
			if(useDefaultDbRadio.isSelected()) {
			    reportProperties.put("jrs.use_def_db_user", "true");
			} else {
			    reportProperties.put("jrs.use_def_db_user", "false");
			    if(getDbUser() != null) {
			        reportProperties.put("jrs.db_user", getDbUser());
			    }
			    if(getDbPassword() != null) {
			        reportProperties.put("jrs.db_pswd", getDbPassword());
			    }
			}
			
            // Language, country and encoding are added only when their combos have a selection.
            if(languageCombo.getSelectedIndex() != -1) {
                reportProperties.put("jrs.rpt_language", languageCombo.getSelectedItem());
            }
            if(countryCombo.getSelectedIndex() != -1) {
                reportProperties.put("jrs.rpt_country", countryCombo.getSelectedItem());                
            }            
            if(encodingCombo.getSelectedIndex() != -1) {
                reportProperties.put("jrs.rpt_encoding", 
                    EncodingSupport.getEncodingNameByDescription((String)encodingCombo.getSelectedItem()));
            }                
			if(styleGroupCheckBox.isSelected() && styleGroup != null) {
                reportProperties.put("jrs.has_style", "true");
                reportProperties.put("jrs.style_group", styleGroup);
            }
			// A ticked task-listener box adds the field text even when it is empty.
			if(taskListenerCheckBox.isSelected() && taskListener != null) {
            	reportProperties.put("jrs.task_listener_class", taskListener);
            }			
			
			JRClientGUI.viewEx(parentFrame, reportUri + reportPath, reportPath, reportProperties);
		}catch (JRResponseException e){
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}		
		catch(Throwable e) {
			JDebug.WARNING(e);
			// In this last catch a ParamCanceledException is only logged; every other failure also
			// gets an error dialog.
			if (!(e instanceof ParamCanceledException)) {
 				JOptionPane.showMessageDialog(parentFrame, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

  public void updateStyleGroups(String catalogPath,String reportPath){
      try {
          // The check is on the arguments while the request uses the catalogPath and reportPath
          // fields; initControls passes those same fields. With either one null nothing changes.
          if(catalogPath != null && reportPath != null) {
                String user = JRClient.getUser();
                Hashtable props = new Hashtable();
                props.put("jrs.catalog", this.catalogPath);
                props.put("jrs.report", this.reportPath);
                Vector groups = JRClient.getStyleGroupDisplayNames(parentFrame, reportUri, user, props);                                    
                // Clears the combo, unticks the box and disables the combo, so a style group is
                // sent only after the user ticks the box again.
                styleGroupCombo.removeAllItems();
                styleGroupCheckBox.setSelected(false);
                styleGroupCombo.setEnabled(false);
                // The item listener is detached while items are added and attached again
                // afterwards.
                styleGroupCombo.removeItemListener(this);
                if(groups != null) {
                    styleGroupCombo.removeAllItems();
                    int col = groups.size();
                    for(int i=0; i < col; i++) {
                        styleGroupCombo.addItem((String)groups.elementAt(i));
                    }
                }                
                styleGroupCombo.addItemListener(this);
          }
      } catch(Throwable e) {
    	  JDebug.WARNING(e);
          JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
      }
  }
}

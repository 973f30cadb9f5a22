/*
 * Builds a fixed-position Swing panel where a scheduled task's report, catalog, their versions, a
 * task name and five option editors (trigger task, DB user, language, style group, print) are
 * chosen. The constructor lays out the widgets and fills them from a Properties table through
 * loadValues, and toProperties writes the user's choices back under "jrs." keys. Changing the
 * report or catalog combo, or using a Browse button, runs a refresh chain that asks the
 * ReportListIntf service for boolean parameter names, languages, versions and style groups. The
 * option editors live in itemList in a fixed order, and every method reaches them by index 0 to 4,
 * so that order must not change.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ValueTrigger;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import jet.cs.ui.schedule.trigger.TriggerDBUser;
import jet.cs.ui.schedule.trigger.TriggerEditorPanel;
import jet.cs.ui.schedule.trigger.TriggerLanguage;
import jet.cs.ui.schedule.trigger.TriggerPrint;
import jet.cs.ui.schedule.trigger.TriggerStyleGroup;
import jet.util.EncodingSupport;

/**
 * Panel for editing the report, catalog and trigger settings of a task.
 */
public class ReportTriggerPanel extends JPanel implements ListSelectionListener,ActionListener {
	/**
	 * Preferred panel size in pixels, applied in buildLayout; the child bounds there are laid out
	 * to fit inside it.
	 */
	public static int DEFAULT_WD = 480;
	public static int DEFAULT_HT = 380;

	private ReportListIntf reportList; // the service to connect to report server.

	private boolean warning;

	private Properties properties; // the destination to hold values.

	private int triggerCount; // count of triggers.

	private ValueTrigger[] valueTriggers; // triggers.

	// the setting panel.
	private JPanel settingsPanel = new JPanel();

	private JLabel catalogLabel = new JLabel("Catalog:");

	private JComboBox catalogCombo = new JComboBox();

	private JLabel reportLabel = new JLabel("Report:");

	private JComboBox reportCombo = new JComboBox();

	private JLabel placeholderLabel = new JLabel();

	private JLabel languagePlaceholder = new JLabel();

	private JRButton catalogBrowseButton = new JRButton("Browse...");

	private JRButton reportBrowseButton = new JRButton("Browse...");

	private JLabel catalogVersionLabel = new JLabel("Catalog Version:");

	private JComboBox catalogVersionCombo = new JComboBox();

	private JLabel reportVersionLabel = new JLabel("Report Version:");

	private JComboBox reportVersionCombo = new JComboBox();

	private JLabel taskNameLabel = new JLabel("Task Name:");

	private JTextField taskNameField = new JTextField();

	// End of the setting panel.

	private Rectangle editorBounds = new Rectangle(0, 0, 330, 180);

	// the detail trigger panel.
	private JPanel settingPanel = new JPanel();
	
	/**
	 * The five option entries, in the order that the rest of the class reads them by index: 0
	 * trigger task, 1 DB user, 2 language, 3 style group, 4 print.
	 */
	private CheckListItem[] items = null;

	/**
	 * List of the option entries; selecting one shows its editor in detailPanel through
	 * valueChanged.
	 */
	private JList itemList = null;

	private JScrollPane listScroll = new JScrollPane();

	private JPanel detailPanel = new JPanel();

	// the currently selected report.
	private String lastReport = null;

	private String savedText = null;

	// the parent frame of this panel.
	private Frame owner = null;

	/**
	 * Copies the arguments into fields before buildLayout, because buildLayout builds the trigger
	 * editor from owner, reportList and properties and then calls loadValues.
	 */
	public ReportTriggerPanel(Frame frame, Properties properties,
			ReportListIntf reportList, boolean warning) throws Exception {
		this.owner = frame;
		this.reportList = reportList;
		this.warning = warning;
		this.properties = properties;

		Vector triggers = ValueTrigger.getTriggers(properties);
		int size = triggers.size();
		for (int i = 0; i < triggerCount; i++) {
			if (i < size)
				valueTriggers[i] = (ValueTrigger) triggers.elementAt(i);
			else
				valueTriggers[i] = null;
		}

		buildLayout();
	}

	/**
	 * Uses null layouts with absolute bounds throughout, so moving a widget means editing its
	 * rectangle here.
	 */
	private void buildLayout() {
		// build the setting panel.
		this.setLayout(null);
		this.setSize(DEFAULT_WD, DEFAULT_HT);

		this.settingsPanel.setLayout(null);
		this.reportLabel.setBounds(0, 0, 60, 20);
		this.reportCombo.setBounds(70, 0, 240, 20);
		this.languagePlaceholder.setBounds(110, 0, 250, 20);
		this.reportBrowseButton.setBounds(320, 0, 90, 20);
		this.catalogLabel.setBounds(0, 25, 60, 20);
		this.catalogCombo.setBounds(70, 25, 240, 20);
		this.placeholderLabel.setBounds(70, 25, 300, 20);
		this.catalogBrowseButton.setBounds(320, 25, 90, 20);
		this.catalogVersionLabel.setBounds(0, 55, 100, 20);
		this.catalogVersionCombo.setBounds(110, 55, 300, 20);
		this.reportVersionLabel.setBounds(0, 80, 100, 20);
		this.reportVersionCombo.setBounds(110, 80, 300, 20);
		this.taskNameLabel.setBounds(0, 105, 105, 20);
		this.taskNameField.setBounds(110, 105, 300, 20);

		this.settingsPanel.setBounds(25, 10, 430, 155);
		this.settingsPanel.add(this.catalogLabel);
		this.settingsPanel.add(this.catalogCombo);
		this.settingsPanel.add(this.reportLabel);
		this.settingsPanel.add(this.reportCombo);
		this.settingsPanel.add(this.catalogBrowseButton);
		this.settingsPanel.add(this.reportBrowseButton);
		this.settingsPanel.add(this.catalogVersionLabel);
		this.settingsPanel.add(this.catalogVersionCombo);
		this.settingsPanel.add(this.reportVersionLabel);
		this.settingsPanel.add(this.reportVersionCombo);
		this.settingsPanel.add(this.taskNameLabel);
		this.settingsPanel.add(this.taskNameField);

		// build the detail panel.
		this.items = new CheckListItem[5];
		// Only the trigger task editor is built with the frame, service and properties; the other
		// four editors take no arguments and are filled later by loadValues.
		items[0] = new CheckListItem("Trigger Task", "Trigger Task",
				new TriggerEditorPanel(owner, reportList, properties), false);
		items[1] = new CheckListItem("DB User", "DB User", new TriggerDBUser(), false);
		items[2] = new CheckListItem("Language", "Language", new TriggerLanguage(), false);
		items[3] = new CheckListItem("Style Group", "Style Group", new TriggerStyleGroup(), false);
		items[4] = new CheckListItem("Print", "Print", new TriggerPrint(), false);
		
		this.itemList = new JList(items);

		this.listScroll.setBounds(10, 20, 100, 180);
		this.listScroll.setViewportView(itemList);
		this.detailPanel.setBounds(120, 20, 340, 180);
		((JPanel) (this.items[0].getValue())).setBounds(this.editorBounds);
		this.detailPanel.setLayout(null);
		this.detailPanel.add((JPanel) (this.items[0].getValue()));

		this.settingPanel.setLayout(null);
		this.settingPanel.setBounds(0, 160, 470, 210);
		this.settingPanel.add(this.listScroll);
		this.settingPanel.add(this.detailPanel);

		// Selecting index 0 before adding the listener means valueChanged does not run for this
		// first selection, so the editor added above stays as the only child.
		this.itemList.setSelectedIndex(0);
		this.itemList.addListSelectionListener(this);
		this.catalogBrowseButton.addActionListener(this);
		this.reportBrowseButton.addActionListener(this);
		// The combo listeners are attached before loadValues runs, so the setSelectedItem calls
		// made while loading fire actionPerformed and trigger the matching refresh chain.
		this.catalogCombo.addActionListener(this);
		this.reportCombo.addActionListener(this);

		this.settingPanel.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), "Setting"));
		this.add(this.settingsPanel);
		this.add(this.settingPanel);
		
		// Runs last because it fills the editors that were just stored in itemList and the combos
		// that were just wired.
		loadValues(properties);

	}

	/**
	 * Write the panel's values into the given Properties and return it.
	 */
	public Properties toProperties(Properties properties) throws Exception {
		// A null argument writes nothing and is returned as null.
		if (properties != null) {
			// apply the selected option.
			String report = (String) this.reportCombo.getSelectedItem();
			String catalog = (String) this.catalogCombo.getSelectedItem();
			// A combo with no selection leaves any existing key unchanged instead of removing it.
			if (report != null)
				properties.put("jrs.report", report);
			if (catalog != null)
				properties.put("jrs.catalog", catalog);

			VersionRecordForDisplay reportVersion = (VersionRecordForDisplay) this.reportVersionCombo
					.getSelectedItem();
			VersionRecordForDisplay catalogVersion = (VersionRecordForDisplay) this.catalogVersionCombo
					.getSelectedItem();
			// The version entry stores the version number of the selected record; the first entry
			// is the "-1" record added by updateReportVersions and updateCatalogVersions.
			if (reportVersion != null)
				properties.put("jrs.rpt_version", reportVersion
								.getVersionNumber());
			if (catalogVersion != null)
				properties.put("jrs.cat_version", catalogVersion
								.getVersionNumber());

			String task_name = this.taskNameField.getText();
			// A blank or all-space task name is not written, so an earlier value for the key stays
			// in the table.
			if (task_name != null && task_name.trim().length() > 0) {
				properties.put("jrs.task_name", task_name);
			}

			// retrieve task parameters.
			((TriggerEditorPanel) ((CheckListItem) this.itemList.getModel().getElementAt(0)).getValue()).getValues(properties);
			
			TriggerDBUser tdbuser = (TriggerDBUser) ((CheckListItem) this.itemList.getModel().getElementAt(1)).getValue();
			boolean usedefdbuser = tdbuser.rbDefaultDBUser.isSelected();
			// The default-user flag is always written as "true" or "false". The user name and
			// password are written only for a custom user, so switching back to the default user
			// leaves earlier values in place.
			properties.put("jrs.use_def_db_user", String.valueOf(usedefdbuser));
			if(!usedefdbuser)
			{
				properties.put("jrs.db_user", tdbuser.tfUser.getText());
				properties.put("jrs.db_pswd", tdbuser.pfPasswd.getText());
			}
			
			
			TriggerLanguage tlang = (TriggerLanguage) ((CheckListItem) this.itemList.getModel().getElementAt(2)).getValue();
			properties.put("jrs.rpt_encoding", (String) tlang.cbbEncoding.getSelectedItem());
			String language = (String) tlang.cbbLanguage.getSelectedItem();
			if( language != null && language.trim().length() > 0){
				properties.put("jrs.rpt_language", language);
			}

			// The conversion flag is always written, while the from and to codes are written only
			// when conversion is ticked.
			boolean hasconvert = tlang.cbConvert.isSelected();
			properties.put("jrs.has_convert_enc",
							String.valueOf(hasconvert));
			if (hasconvert) {
				String fromenc = null;
				String toenc = null;
				// The names offered by loadValues are turned into codes: "GB2312" becomes "0" and
				// "Big5" becomes "2", and any other text is kept as it is. loadValues reverses
				// this mapping.
				fromenc = tlang.cbbFrom.getSelectedItem().toString();
				if (fromenc != null && fromenc.equals("GB2312"))
						fromenc = "0";
				else if (fromenc != null && fromenc.equals("Big5"))
						fromenc = "2";
				
				toenc = tlang.cbbTo.getSelectedItem().toString();
				if (toenc != null && toenc.equals("GB2312"))
					toenc = "0";
				else if (toenc != null && toenc.equals("Big5"))
					toenc = "2";
				
				if (fromenc != null && toenc != null) {
					properties.put("jrs.from_encoding", fromenc);
					properties.put("jrs.to_encoding", toenc);
				}
			}
			
			
			TriggerStyleGroup tsgroup = (TriggerStyleGroup) ((CheckListItem) this.itemList.getModel().getElementAt(3)).getValue();
			
			// The style group name is written only when the style option is ticked and a group is
			// selected.
			boolean hasstyle = tsgroup.cbStyleGroup.isSelected();
			properties.put("jrs.has_style", String.valueOf(hasstyle));
			if (hasstyle) {
				String styleGroupName = (String) tsgroup.cbbStyleGroup.getSelectedItem();
				if (styleGroupName != null)
					properties.put("jrs.style_group", styleGroupName);
			}
			
			
			
			
			// print
			TriggerPrint tprint = (TriggerPrint) ((CheckListItem) this.itemList.getModel().getElementAt(4)).getValue();
			// The printer key is always written. It holds the chosen printer when printing is
			// ticked and an empty string otherwise, which clears any earlier printer.
			boolean hasprinter = tprint.cbPrint.isSelected();
			String printer = tprint.printer.getPrinter();
			properties.put("jrs.printer",hasprinter?printer : "");
		}
		return properties;
	}

	/**
	 * Takes a Hashtable, so the Properties passed from buildLayout fits. A stored report or
	 * catalog path must contain a "/", because the folder part is cut at the last slash.
	 */
	private void loadValues(Hashtable options) {
		if (options != null) {
			String selectedReport = (String) options.get("jrs.report");
			String selectedCatalog = (String) options.get("jrs.catalog");
			String reportVersion = (String) options.get("jrs.rpt_version");
			String catalogVersion = (String) options.get("jrs.cat_version");
			
			if (selectedReport != null) {
				// Takes the folder of the stored path to list its siblings. For example,
				// "/sales/q1.cls" has its last slash at 6, giving "/sales", while "/q1.cls" gives
				// an empty string, which becomes "/".
				String pathReport = selectedReport.substring(0, selectedReport.lastIndexOf("/"));
				if (pathReport.trim().length() == 0) 
					pathReport = "/";
				CSGuiUtil.loadToComboBox(reportList.getReports(pathReport),
						reportCombo); // refresh
				this.reportCombo.setSelectedItem(selectedReport);
			}
			if (selectedCatalog != null) {
				String pathCatalog = selectedCatalog.substring(0, selectedCatalog.lastIndexOf("/"));
				if(pathCatalog.trim().length() == 0)
					pathCatalog = "/";
				CSGuiUtil.loadToComboBox(reportList.getCatalogs(pathCatalog),
						this.catalogCombo);
				this.catalogCombo.setSelectedItem(selectedCatalog);
			}

			
			// The version lists are rebuilt before the stored version numbers are matched below,
			// because the matching loops search those fresh lists.
			this.updateReportVersions();
			this.updateCatalogVersions();
			this.updateTaskParameters();
			
			// Searches the entries in order and selects the first one whose version number equals
			// the stored one. If nothing matches, the "-1" entry chosen by updateReportVersions
			// stays selected.
			if (reportVersion != null) {
				for (int i = 0; i < this.reportVersionCombo.getItemCount(); i++) {
					VersionRecordForDisplay rec = (VersionRecordForDisplay) this.reportVersionCombo
							.getItemAt(i);
					if (rec != null && reportVersion.equals(rec.getVersionNumber())) {
						this.reportVersionCombo.setSelectedIndex(i);
						break;
					}
				}

			}
			if (catalogVersion != null) {
				for (int i = 0; i < this.catalogVersionCombo.getItemCount(); i++) {
					VersionRecordForDisplay rec = (VersionRecordForDisplay) this.catalogVersionCombo
							.getItemAt(i);
					if (rec != null && catalogVersion.equals(rec.getVersionNumber())) {
						this.catalogVersionCombo.setSelectedIndex(i);
						break;
					}
				}

			}
			
			
			// A missing task name clears the field, because setText(null) leaves the text empty.
			String taskName = (String)options.get("jrs.task_name");
			this.taskNameField.setText(taskName);
			
			// now update the task options.
			((TriggerEditorPanel) ((CheckListItem) this.itemList.getModel().getElementAt(
						0)).getValue()).setValues(options);
			
			// The default database user is assumed when the flag is absent. The two radio buttons
			// are always set as opposites.
			boolean usedefdbuser = CSUtil.getBoolean((String)options.get("jrs.use_def_db_user"), true);
			TriggerDBUser tdbuser = (TriggerDBUser) ((CheckListItem) this.itemList.getModel().getElementAt(1)).getValue();
			tdbuser.rbDefaultDBUser.setSelected(usedefdbuser);
			tdbuser.rbCustomDBUser.setSelected(!usedefdbuser);
			if(!usedefdbuser)
			{
				String dbuser = (String)options.get("jrs.db_user");
				String dbPswd = (String)options.get("jrs.db_pswd");
				tdbuser.tfUser.setText(dbuser);
				tdbuser.pfPasswd.setText(dbPswd);
			}
			
			//language
			TriggerLanguage tlang = (TriggerLanguage) ((CheckListItem) this.itemList.getModel().getElementAt(2)).getValue();
			// The list holds the report's languages, loaded with the report and catalog above. The
			// stored language is selected when the list offers it, and the selection is read before
			// the list is emptied; the list is then reloaded for it and it is selected again.
			String languagename = (String)options.get("jrs.rpt_language");
			if(languagename != null)
				tlang.cbbLanguage.setSelectedItem(languagename);
			languagename = (String) tlang.cbbLanguage.getSelectedItem();
			tlang.cbbLanguage.removeAllItems();
			String encoding = (String)options.get("jrs.rpt_encoding");
			if(languagename != null && selectedCatalog != null && selectedReport != null)
			{
				try{
					CSGuiUtil.loadToComboBox(reportList.getAvailableLanguages(reportList.getLogonUser(), selectedCatalog, selectedReport, languagename), tlang.cbbLanguage);
					tlang.cbbLanguage.setSelectedItem(languagename);
				} catch (Exception e) {
					JDebug.WARNING(e);
					JOptionPane.showMessageDialog(this.owner, e
							.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			
			// The language list and its label are enabled only when the server returned at least
			// one language.
			tlang.cbbLanguage.setEnabled(tlang.cbbLanguage.getItemCount() > 0);
			tlang.labLanguage.setEnabled(tlang.cbbLanguage.isEnabled());
			
			// The encoding list is filled from the supported encodings before the stored one is
			// selected, so a stored value not in that list leaves the selection unchanged.
			CSGuiUtil.loadToComboBox(EncodingSupport.getSupportedEncodingDescriptions(), tlang.cbbEncoding);
			if (encoding != null) {
				tlang.cbbEncoding.setSelectedItem(encoding);
			}
			
			// Index 0 and index 1 here correspond to the codes "0" and "2" that toProperties
			// writes.
			String[] encodings = { "GB2312", "Big5" };
			CSGuiUtil.loadToComboBox(encodings, tlang.cbbFrom);
			CSGuiUtil.loadToComboBox(encodings, tlang.cbbTo);
			
			boolean hasconvert = CSUtil.getBoolean((String)options.get("jrs.has_convert_enc"), false);
			tlang.cbConvert.setSelected(hasconvert);
			tlang.cbbFrom.setEnabled(hasconvert);
			// Before the stored codes are checked, the "from" list starts on its second entry,
			// "Big5".
			tlang.cbbFrom.setSelectedIndex(1);
			
			tlang.cbbTo.setEnabled(hasconvert);
			if(hasconvert)
			{
				// When conversion is on but a code is missing, the codes default to "2" for the
				// source and "0" for the target, so the lists show Big5 to GB2312.
				String fromenc = options == null ? "2" : (String)options.get("jrs.from_encoding");
				if(fromenc == null)fromenc = "2";
				String toenc = properties == null ? "0" : (String)options.get("jrs.to_encoding");
				if(toenc == null)toenc = "0";
				
				// Codes other than "0" and "2" change nothing and leave the earlier selection.
				if (fromenc != null && fromenc.trim().length() > 0) {
					if (fromenc.equals("0"))
						tlang.cbbFrom.setSelectedItem(encodings[0]);
					else if (fromenc.equals("2"))
						tlang.cbbFrom.setSelectedItem(encodings[1]);
				}
				if (toenc != null && toenc.trim().length() > 0) {
					if (toenc.equals("0"))
						tlang.cbbTo.setSelectedItem(encodings[0]);
					else if (toenc.equals("2"))
						tlang.cbbTo.setSelectedItem(encodings[1]);
				}
			}
			//style group
			TriggerStyleGroup tsgroup = (TriggerStyleGroup) ((CheckListItem) this.itemList.getModel().getElementAt(3)).getValue();
			
			// The checkbox state also enables or disables the group list. The list itself is
			// reloaded only when both a catalog and a report are known.
			boolean hasstyle = CSUtil.getBoolean((String)options.get("jrs.has_style"), false);
			tsgroup.cbStyleGroup.setSelected(hasstyle);
			tsgroup.cbbStyleGroup.setEnabled(hasstyle);
			
			if(selectedCatalog != null && selectedReport != null)
			{
				try{
					tsgroup.cbbStyleGroup.removeAllItems();
					CSGuiUtil.loadToComboBox(reportList.getStyleGroupDisplayNames(reportList.getLogonUser(), selectedCatalog, selectedReport), tsgroup.cbbStyleGroup);
				} catch (Exception e) {
					JDebug.WARNING(e);
					JOptionPane.showMessageDialog(this.owner, e
							.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
				}
				

				// The stored group is selected after the reload, so its name must match one of the
				// display names the server returned.
				String styleGroupName = (String) options.get("jrs.style_group");
				if(styleGroupName != null && styleGroupName.trim().length() > 0){
					tsgroup.cbbStyleGroup.setSelectedItem(styleGroupName);
				}
			}
			//print
			TriggerPrint tprint = (TriggerPrint) ((CheckListItem) this.itemList.getModel().getElementAt(4)).getValue();
			// The printer list is always fetched from the server for the logged-on user. The
			// stored printer is applied only when it is not blank.
			tprint.setPrinters(reportList.getPrintersOfServer(this.reportList.getLogonUser()));
			
			String printer = (String)options.get("jrs.printer");
			if(printer != null && printer.trim().length() > 0)
				tprint.printer.setPrinter(printer);
		}
	}

	/**
	 * Check whether the trigger task has been edited.
	 */
	public boolean checkTask() {
		// Passes on the trigger task editor's own edited state and does not look at the other four
		// editors.
		return ((TriggerEditorPanel) ((CheckListItem) this.itemList.getModel().getElementAt(
				0)).getValue()).hasEdited();
	}

	/**
	 * When an item of the task options is selected, recreate the detail panel.
	 * 
	 * @param e
	 *            The ListSelectionEvent object.
	 */
	public void valueChanged(ListSelectionEvent e) {
		CheckListItem item = (CheckListItem) this.itemList
				.getSelectedValue();

		// The detail area is emptied even when nothing is selected, so a cleared selection shows a
		// blank area.
		this.detailPanel.removeAll();
		if (item != null) {
			Object editor = item.getValue();
			if (editor != null) {
				((JComponent) editor).setBounds(editorBounds);
				this.detailPanel.add((JComponent) editor);
			}
		}
		// Refreshes the detail area after its children are swapped, so the newly added editor is
		// drawn.
		this.detailPanel.updateUI();
	}

	/**
	 * Picks the handler by comparing the event source with each widget. The combos fire here both
	 * on user picks and on setSelectedItem calls made by this class.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == this.catalogCombo) {
			this.refreshForCatalog();
		} else if (source == this.reportCombo) {
			this.refreshForReport();
		} else if (source == this.catalogBrowseButton) {
			this.browseCatalog();
		} else if (source == this.reportBrowseButton) {
			this.browseReport();
		}
	}

	/**
	 * Browse the report server for an catalog.
	 */
	private void browseCatalog() {
		// The service is given the current selection, possibly null, and returns the chosen path.
		// A null result, such as a cancelled browse, leaves everything unchanged.
		String selected = (String) this.catalogCombo.getSelectedItem();
		selected = this.reportList.getCatalog(selected);
		if (selected != null) {
			String path = selected.substring(0,	selected.lastIndexOf("/"));
			if (path.trim().length() == 0)
				path = "/";

			// Refills the combo with the catalogs in the chosen folder, then selects the chosen
			// one and refreshes the catalog-dependent lists.
			CSGuiUtil.loadToComboBox(this.reportList.getCatalogs(path), this.catalogCombo);
			this.catalogCombo.setSelectedItem(selected);
			refreshForCatalog();
		}
	}

	/**
	 * Browse the report server for a report and update related information.
	 */
	private void browseReport() {
		String selected = (String) this.reportCombo.getSelectedItem();
		selected = this.reportList.getReport(selected);
		if (selected != null) {
			String path = selected.substring(0,selected.lastIndexOf("/"));
			if (path.trim().length() == 0)
				path = "/";

			CSGuiUtil.loadToComboBox(this.reportList.getReports(path), this.reportCombo);
			this.reportCombo.setSelectedItem(selected);
			// When no catalog is chosen yet, the catalog list is filled from the report's own
			// folder, so that the report refresh below has a catalog to work with.
			String catalog = (String) this.catalogCombo.getSelectedItem();
			if (catalog == null || catalog.trim().length() == 0) {
				CSGuiUtil.loadToComboBox(this.reportList.getCatalogs(path),
						this.catalogCombo);
				this.refreshForCatalog();
			}
			this.refreshForReport();
		}
	}

	/**
	 * Refreshes catalog versions but not report versions; the rest of the chain is shared with
	 * refreshForReport.
	 */
	private void refreshForCatalog() {
		this.updateTaskParameters();
		this.updateLanguages();
		this.updateCatalogVersions();
		this.updateStyleGroups();
	}

	/**
	 * Records the selected report, or null when none is selected, in lastReport before the
	 * dependent lists are rebuilt.
	 */
	private void refreshForReport() {
		String selected = (String) this.reportCombo.getSelectedItem();
		if (selected != null) {
			if (!selected.equals(this.lastReport)) {
				this.lastReport = selected;
			}
		} else {
			this.lastReport = null;
		}

		this.updateTaskParameters();
		this.updateLanguages();
		this.updateReportVersions();
		this.updateStyleGroups();
	}

	/**
	 * Joins with exactly one "/" when neither side has one. For example, "/a" and "b" give "/a/b",
	 * and "/a/" and "b" give "/a/b". When both sides already have a slash, as in "/a/" and "/b",
	 * they are simply joined into "/a//b".
	 */
	private String joinPath(String path, String name) {
		if (path == null || name == null)
			return null;

		else if (!path.endsWith("/") && !name.startsWith("/"))
			return path + "/" + name;
		else
			return path + name;
	}

	/**
	 * Does nothing until both a catalog and a report are selected. A service failure is logged and
	 * shown in an error dialog, and the editor keeps its previous parameter names.
	 */
	private void updateTaskParameters() {
		String catalog = (String) this.catalogCombo.getSelectedItem();
		String report = (String) this.reportCombo.getSelectedItem();
		if (catalog != null && report != null) {
			
			Vector names = null;
			try {
				names = this.reportList.getBooleanNames(reportList.getLogonUser(), 
						catalog, report);
				((TriggerEditorPanel) ((CheckListItem) this.itemList.getModel().getElementAt(
						0)).getValue()).setParameterNames(names);
			} catch (Exception e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this.owner, e
						.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Clears the language list first, so it stays empty when the catalog or report is missing or
	 * the service call fails. It is enabled only if languages were loaded.
	 */
	private void updateLanguages() {
		String catalog = (String) this.catalogCombo.getSelectedItem();
		String report = (String) this.reportCombo.getSelectedItem();
		TriggerLanguage tlang = (TriggerLanguage) ((CheckListItem) this.itemList.getModel().getElementAt(2)).getValue();
		tlang.cbbLanguage.removeAllItems();
		if (catalog != null && report != null) {
			String languagename = (String) tlang.cbbLanguage.getSelectedItem();
			try{
			CSGuiUtil.loadToComboBox(reportList.getAvailableLanguages(
					reportList.getLogonUser(), catalog, report, languagename), tlang.cbbLanguage);
			} catch (Exception e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this.owner, e
						.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}
			tlang.cbbLanguage.setEnabled(tlang.cbbLanguage.getItemCount() > 0);
			tlang.labLanguage.setEnabled(tlang.cbbLanguage.isEnabled());
		}
	}

	/**
	 * Always offers "-1" at the top, labelled as the latest version, and selects it. A changed
	 * catalog therefore falls back to the latest version unless loadValues picks a stored one
	 * afterwards.
	 */
	private void updateCatalogVersions() {
		this.catalogVersionCombo.removeAllItems();
		String catalogName = (String) this.catalogCombo.getSelectedItem();
		if (catalogName != null) {
			// The service is asked for versions of type "Catalog" and then "report" below, with
			// those exact strings.
			Vector versions = reportList.getVersions("Catalog",
					catalogName);
			versions.add(0, new VersionRecordForDisplay("-1",
					"Always using latest version"));
			CSGuiUtil.loadToComboBox(versions, this.catalogVersionCombo);
			this.catalogVersionCombo.setSelectedIndex(0);
		}
	}

	private void updateReportVersions() {
		this.reportVersionCombo.removeAllItems();
		String reportName = (String) this.reportCombo.getSelectedItem();
		if (reportName != null) {
			Vector versions = reportList.getVersions("report",
					reportName);
			versions.add(0, new VersionRecordForDisplay("-1",
					"Always using latest version"));
			CSGuiUtil.loadToComboBox(versions, this.reportVersionCombo);
			this.reportVersionCombo.setSelectedIndex(0);
		}
	}
	
	/**
	 * Keeps the checkbox state and the currently selected group name, reloads the group names from
	 * the server, and reselects the old name if it is still among them.
	 */
	private void updateStyleGroups() {
		String selectedReport = (String) this.reportCombo.getSelectedItem();
		String selectedCatalog = (String) this.catalogCombo.getSelectedItem();
		TriggerStyleGroup tsgroup = (TriggerStyleGroup) ((CheckListItem) this.itemList.getModel().getElementAt(3)).getValue();
		boolean selected = tsgroup.cbStyleGroup.isSelected();
		String currentSelectedStyleGroup = (String) tsgroup.cbbStyleGroup.getSelectedItem();
		tsgroup.cbStyleGroup.setSelected(selected);
		tsgroup.cbbStyleGroup.setEnabled(selected);
		tsgroup.cbbStyleGroup.removeAllItems();
		if (selectedReport != null && selectedCatalog != null) {			
			try{
				CSGuiUtil.loadToComboBox(reportList.getStyleGroupDisplayNames(reportList.getLogonUser(), selectedCatalog, selectedReport), tsgroup.cbbStyleGroup);
			} catch (Exception e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this.owner, e
						.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}

			if (currentSelectedStyleGroup != null){
				tsgroup.cbbStyleGroup.setSelectedItem(currentSelectedStyleGroup);
			}
		}
	}


}

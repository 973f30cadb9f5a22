/*
 * Shows the completed tasks that a report server holds, in a sortable table, and offers delete,
 * delete-all, detail and parameter views for them. initData fetches Completed records through
 * JRClient.getCompleted, and buildRows flattens each record into a 16-cell row; cells 14 and 15
 * carry the completed id and the parameter values, which setColumnWidths hides. fillTable wraps
 * those rows in MyTableModel behind a TableSorter and puts the new JTable in place of the
 * inherited scroll pane. The mouse handlers and doRefresh keep selectedRow, the column indexes and
 * the button states in step with the table, and the action methods read the hidden id from the
 * selected row to call JRClient. successInfoByCompletedId is filled while rows are built and is
 * read by doDetail.
 */
package jet.client.api.misc;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import jet.JCliResource;
import jet.client.api.Completed;
import jet.client.api.JRClient;
import jet.client.api.TaskSuccessInfo;
import jet.cs.CSUtil;
import jet.cs.ui.CompletedListPanel;
import jet.cs.ui.TableSorter;
import jet.cs.util.APIConst;

/**
 * This class presents the completed task list at client.
 * To reuse them easily, this class extends the server/cs/ui/CompletedListPanel.
 * <br>
 * <br>
 * It displays all completed task that matches conditions at client.
 */

public class CliCompletedListPanel extends CompletedListPanel implements ActionListener
{
	/**
	 * the web server url
	 */
        private String serverUrl = null;
        /**
         * parent frame
         */
	private Frame frame = null;

	private Hashtable warningTable = new Hashtable();

	private static int addMouseListenerCount = 0;

	private Vector headerVector = null;

	private Object tableData[][];

	/**
	 * the completed task table
	 */
	private JTable resultTable;

	/**
	 * Both are replaced on every fillTable call, so they always describe the table currently on
	 * screen.
	 */
	TableModel tableModel = null;
	TableSorter sorter = null;

	/** selected row in the result table */
	private int selectedRow=-1;

	/** selected column in the result table */
	private int selectedColumn = 0;

	/** ID column index */
	private int idColumn = 14;

	/**
	 * This and the other column indexes are found again in doRefresh and mousePressed by comparing
	 * header text, because JTable column indexes follow the on-screen order.
	 */
	private int taskIdColumn = 0;
	/** task name column index */
	private int nameColumn=0;
	/** isSuccessful column index */
	private int isSuccessfulColumn=0;

	/** selected row count in the result table */
	private int selectedRowCount=0;

	/** catalog column index */
	private int catalogColumn=0;

	/**
	 * Maps a completed id string to its TaskSuccessInfo. buildRows adds an entry for every record
	 * that has one, getRowData adds entries only for publish tasks, and no code here removes
	 * entries, so ids from earlier fetches stay in the map.
	 */
	private Hashtable successInfoByCompletedId = new Hashtable();

	/** parameters column index */
	private int parametersColumn = 15;

        /**
         * constructor
         * @param frame parent frame
         * @param serverUrl the web server url
         */
	public CliCompletedListPanel(Frame frame, String serverUrl)
	{
		// frame may be null; only ownerFrame falls back to the enclosing frame, and the delete and
		// detail calls pass this field unchanged.
		this.frame=frame;
		this.serverUrl =serverUrl;
	}

	/**
	 * Only replaces the stored url and does not reload; the table keeps the old server's rows
	 * until doRefresh or initData runs.
	 */
	public void setServerURL( String serverUrl) {
	  if (!GuiUtil.areEqual(serverUrl, this.serverUrl)) {
	    this.serverUrl = serverUrl;
	  }
	}

	/**
	 * get the frame
	 * @return the frame
	 */
	private Frame ownerFrame() {
	  // The frame given to the constructor wins, and the window that holds this panel is used only
	  // when none was given.
	  Frame frame = this.frame;
	  if (frame == null) {
  	    frame = GuiUtil.getFrame(this);
	  }
	  return frame;
	}

	/**
	 * viewing a single completed record does nothing at client
	 */
	public void doView() {
	}

	/**
	 * delete the all completed task records
	 */
	public void doDeleteAll() {
		// Without a server url, delete-all returns without asking or reporting anything.
		if (serverUrl ==null)
			return;
		int i = JOptionPane.showConfirmDialog(this, JCliResource.getMessage("CS_MSG_157"),JCliResource.getMessage("CliCompletedListPanel.Msg1"), JOptionPane.OK_CANCEL_OPTION);
		if (JOptionPane.OK_OPTION == i)
		{
			try {
				JRClient.deleteAllCompleted(frame, serverUrl);
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CS_MSG_187"), JCliResource.getDlgText("Public", "success"), JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public",
						 "error"), JOptionPane.ERROR_MESSAGE);
			}

			// Runs whether the delete succeeded or failed, so the list shows what the server now
			// holds in both cases.
			doRefresh();
		}
	}

	/** delete the completed task record */
	public void doDelete() {
		if (serverUrl ==null)
			return;
		// selectedRow is -1 until doRefresh, fillTable or mousePressed sets it, so Delete with
		// nothing picked only shows a message.
		if (selectedRow<0)
		{
			JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg2"));
			return ;
		}

		int i = JOptionPane.showConfirmDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg4"),JCliResource.getMessage("CliCompletedListPanel.Msg3"), JOptionPane.OK_CANCEL_OPTION);
		if (JOptionPane.OK_OPTION == i)
		{
			// Drops exactly one trailing slash: a url ending in one slash loses it, and one ending
			// in two keeps one.
			String baseUrl = null;
			String url = serverUrl;
			if (url.endsWith("/"))
				baseUrl = url.substring(0, url.length()-1);
			else
				baseUrl = url;

			String completedId=null;
			String jobFolder=null;
			String taskName=null;
			// Deletes every selected row, not only selectedRow. The row indexes are view indexes,
			// and resultTable reads through the sorter, so the ids match the sorted display. A
			// failed delete shows its error and the loop goes on to the next row.
			int[] allRows = resultTable.getSelectedRows();
			for (int z=0; z<allRows.length; z++)
			{
				completedId = String.valueOf( resultTable.getValueAt(allRows[z], idColumn) ).trim();
				jobFolder = String.valueOf( resultTable.getValueAt(allRows[z], catalogColumn) ).trim();
				taskName = String.valueOf( resultTable.getValueAt(allRows[z], nameColumn) ).trim();
				// delete the completed job record
				try{
					JRClient.deleteCompleted(frame, baseUrl, completedId);
				}catch (Exception e) {
					JDebug.WARNING(e);
					JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public",
							 "error"), JOptionPane.ERROR_MESSAGE);
				}
			}
			doRefresh();
		}
	}//delete

	/** refresh the completedList */
	public void doRefresh() {
		// Clears the old index first so that a stale row number is not carried over into the
		// reloaded table.
		selectedRow = -1;
		initData();
		validate();
		// a null or empty resultTable has no row 0 to select
		if(resultTable!=null && resultTable.getRowCount()>0){
			resultTable.setRowSelectionInterval(0,0);
			selectedRow = resultTable.getRowCount()>0?0:-1;
		}
		else
			selectedRow = -1;
		// Runs only when row 0 was selected. It finds the columns by header text, which must match
		// the names built in MyTableModel, then enables Parameters from the first row's hidden
		// parameter cell.
		if (selectedRow!= -1)
		{
				for (int i = 0; i< columnWidths.length; i++)
				{
						if (resultTable.getColumnName(i)=="ID")
						{
								idColumn=i;
						}
						if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
							catalogColumn = i;
						if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
							nameColumn = i;
						if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_10").trim()))
							isSuccessfulColumn = i;
						if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
							taskIdColumn = i;
						if (resultTable.getColumnName(i).trim().equals("Parameters Values"))
							parametersColumn = i;
				 }
					String paramValues = String.valueOf(resultTable.getValueAt(selectedRow, parametersColumn));
					if (paramValues.trim().equals("") || paramValues== null)
					{
							btnParameters.setEnabled(false);
					}
					else
						btnParameters.setEnabled(true);
			}
	}//refresh

	/**
	* init function of the dialog
	*/
	public void initData()
	{
			// Failure to fetch shows CLI_ERR_10 with the cause and returns from inside the try, so
			// updateButtons at the end is skipped in that case.
			try{
					Vector rowdata = null;
					try{
						rowdata = JRClient.getCompleted(ownerFrame(), serverUrl);
					} catch (Throwable e){
						JDebug.WARNING(e);
						JOptionPane.showMessageDialog(this,
												   JCliResource.getMessage("CLI_ERR_10")+ " " + e.getMessage(),
												   JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
						return;
					}


					// With records, the table is rebuilt from them. With none, a plain JTable is
					// built from the inherited values and ttls, and resultTable is set to null, so
					// doRefresh selects nothing.
					if (rowdata.size()>0)
					{
							// Clears every child of the panel before fillTable adds its new scroll
							// pane, so no old table stays behind.
							super.removeAll();
							fillTable(buildRows(rowdata));
							super.refreshButtons();
					}
					else  //no data.
					{
							super.removeAll();
							resultTable = null;
							table = new JTable(values, CompletedListPanel.ttls);
							table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
							scrollpane = new JScrollPane(table);
							scrollpane.setColumnHeaderView(table.getTableHeader());
							super.add(scrollpane, BorderLayout.CENTER);
							setColumnWidths();
							scrollpane.repaint();
							super.refreshButtons();
					}
					// Shows the panel again after its children were replaced.
					this.setVisible(true);
			}catch (Exception e){
					JDebug.WARNING(e);
					JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		updateButtons();
	}

	/**
	 * show the detail of the selected completed record
	 */
	public void doDetail()
	{
		if (serverUrl==null)
			return;
		if (selectedRow<0)
		{
			JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg5"));
			return ;
		}

		// The id comes from the hidden column at idColumn of the selected view row.
		String completedId = String.valueOf(resultTable.getValueAt(selectedRow, idColumn) );
		Hashtable htPubRecord = null;
		try
		{
			// On failure the error is shown and htPubRecord stays null, so control falls through
			// to the task success dialog below.
			htPubRecord = JRClient.getCompletedPublishRecords(this.frame, serverUrl, completedId);
		} catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(frame, e.toString(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}

		// A record with publish entries opens the publish detail dialog. Otherwise the cached
		// TaskSuccessInfo for the id is shown, and that value is null if no info was stored for
		// the id.
		if(htPubRecord!=null && htPubRecord.size() >0)
		{
			CompletedDetailDialog dlg = new CompletedDetailDialog(frame, htPubRecord);
			dlg.show();
		}
		else
		{
				TaskSuccessInfo successInfo = (TaskSuccessInfo)successInfoByCompletedId.get(completedId);
				CliTaskSuccDlg dlg = new CliTaskSuccDlg(frame,JCliResource.getMessage("CS_MSG_210") + completedId, successInfo);
				dlg.show();			}

	}

	/**
	 * Reads the hidden parameter cell of the selected row. Blank text gives an error message, and
	 * other text is handed to a Parameters window that the constructor opens with the raw string.
	 */
	public void doParameters()
	{
		if (selectedRow >= 0)
		{
			String strdoParameter = String.valueOf(resultTable.getValueAt(selectedRow, parametersColumn));
			if (strdoParameter.trim().equals("") || strdoParameter== null)
			{
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg6"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
			 try
			 {
				// Any exception from building the window is shown as its message rather than
				// passed on.
				new Parameters("Parameters",strdoParameter);
			 } catch (Exception e)
			 {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			 }
			}
		}
		else
			JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg7"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * init function of the dialog
	 * @param i column number
	 */
	public void initData(int i)
	{
		try
		{
			try
			{
				// Stores into the inherited rowdata field, so the fetched list stays reachable
				// after this call.
				rowdata = JRClient.getCompleted(ownerFrame(), serverUrl);
			}
			catch (Throwable e)
			{
				JDebug.WARNING(e);

				JOptionPane.showMessageDialog(this,
										   JCliResource.getMessage("CLI_ERR_10")+ " " + e.getMessage(),
										   JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			fillTable(buildRows(rowdata));
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public",
				 "error"), JOptionPane.ERROR_MESSAGE);
		}
		updateButtons();
	}

	/**
	 * Builds one array per Completed whose cell order matches the MyTableModel headers and the
	 * fixed indexes used in setColumnWidths, so all three must change together.
	 */
	private Object[][] buildRows(Vector rowdata)
		{
			int len = rowdata.size();
			Object values[][] = new Object[len][columnWidths.length];
			Completed completed;
			for(int i =0; i < len;i++){
				completed = (Completed)rowdata.elementAt(i);
				values[i][0] = completed.getTaskID();
				values[i][1] = completed.getTaskName();
				try {
						// Completed time text in the common format becomes a Date. Other text goes
						// to the Date(String) constructor, which throws IllegalArgumentException
						// for text it cannot read, and that exception escapes to the caller's
						// catch.
						values[i][2] = CSUtil.commonDateFormator.parse(completed.getCompletedTime());
				}
				catch(ParseException e)
				{
						values[i][2] = new Date(completed.getCompletedTime());
				}
				values[i][3] = completed.getIsSuccessful();
				values[i][4] = completed.getCatalog();
				values[i][5] = completed.getReport();
				values[i][6] = completed.getReportNames();
				values[i][7] = completed.getParamFile();
				values[i][8] = completed.getResults();

				values[i][9] = completed.getLaunchType();
				values[i][10] = completed.getTaskType();
				// Publish tasks, matched by class name or by display name, get the task type cell
				// replaced with the destinations they used. For example, a task that went to file
				// and mail shows the CS_MSG_204 text, a comma, then the CS_MSG_205 text.
				if(values[i][10].equals("jet.server.schedule.jrtasks.PublishRptTask")|| values[i][10].equals(APIConst.TASK_TO_RPT_DISPLAY_NAME))
				{
					String s = "";
					TaskSuccessInfo successInfo = completed.getSuccessInfo();
					if(successInfo.isBurstingTask())
					{
						// fillTable selects row 0 first, so a bursting task in that row must start
						// with Detail disabled.
						if(i==0)
							btnDetail.setEnabled(false);
						// The mouse handlers look for this label in column 10 to keep Detail off
						// for bursting rows.
						s = JCliResource.getMessage("CS_MSG_260");
					}
					else
					{
						if(successInfo.hasToVersion())
							s = JCliResource.getMessage("CS_MSG_203");
						if(successInfo.hasToFile())
						{
							if(s != "")
								s = s + ", ";
							s = s + JCliResource.getMessage("CS_MSG_204");
						}
						if(successInfo.hasToMail())
						{
							if(s != "")
								s = s + ", ";
							s = s + JCliResource.getMessage("CS_MSG_205");
						}
						if(successInfo.hasToPrinter())
						{
							if(s != "")
								s = s + ", ";
							s = s + JCliResource.getMessage("CS_MSG_206");
						}
						if(successInfo.hasToFTP())
						{
							if(s != "")
								s = s + ", ";
							s = s + JCliResource.getMessage("CS_MSG_251");
						}
					}
					values[i][10] = s;
				}

				values[i][11] = completed.getSubmitter();
				values[i][12] = completed.getErrorMessage();
				values[i][13] = completed.getEngineStatus();

				// completed id column, hidden in the table
				values[i][14] = completed.getCompletedID();
				values[i][15] = completed.getParamValues();

				// Every record with success info is cached here, not only publish tasks, so
				// doDetail can find it by id.
				TaskSuccessInfo successInfo = completed.getSuccessInfo();

				if(null != successInfo )
					successInfoByCompletedId.put(completed.getCompletedID(), successInfo);

			}
			return values;
	}

	/**
	 * The new JTable is also stored in the inherited table field, so setColumnWidths and the base
	 * class act on the same table.
	 */
	private void fillTable(Object[][] values)
	{
			tableModel = null;
			sorter = null;
			resultTable = null;
			tableModel = new MyTableModel(values);

			sorter = new TableSorter(tableModel);
			resultTable = new JTable(sorter);
			table = resultTable;

			resultTable.setSelectionBackground(new Color(0xA6CAF0));
			resultTable.setSelectionForeground(Color.black);


			resultTable.setBackground(UIManager.getColor("info"));
			resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The date column, found by its header text, renders value.toString() with the same
			// selection and background colors as the rest of the table.
			resultTable.getColumn(JCliResource.getMessage("CS_MSG_9")).setCellRenderer(
					new DefaultTableCellRenderer()
					{
							public Component getTableCellRendererComponent(JTable table,
																																		 Object value,
																																		 boolean isSelected,
																																		 boolean hasFocus,
																																		 int row,
																																		 int column)
							{
									this.setText(value.toString());
									if (isSelected)
									{
											this.setForeground(Color.black);
											this.setBackground(new Color(0xA6CAF0));
									}
									else
									{
											this.setForeground(Color.black);
											this.setBackground(UIManager.getColor("info"));
									}
									return this;
							}
					}
			 );
			// Header clicks go to the sorter, which reorders the view without changing the rows
			// array.
			sorter.addMouseListenerToHeaderInTable(resultTable);

			JScrollPane bodyscrollpane = new JScrollPane(resultTable);
			// Each rebuild makes a new JTable, so the panel listens once on each table it creates.
			resultTable.addMouseListener(this);
			// Removes the previous scroll pane before adding the new one, so only one table is
			// shown at a time.
			super.remove(scrollpane);

			bodyscrollpane.setColumnHeaderView(table.getTableHeader());
			super.add(bodyscrollpane, BorderLayout.CENTER);
			scrollpane = bodyscrollpane;

			setColumnWidths();
			scrollpane.repaint();

			// a null or empty resultTable has no row 0 to select
			if(resultTable!=null && resultTable.getRowCount()>0){
				resultTable.setRowSelectionInterval(0,0);
				selectedRow = resultTable.getRowCount()>0?0:-1;
			}
			else
				selectedRow = -1;
			if (selectedRow != -1)
			{
					String paramValues = String.valueOf(resultTable.getValueAt(selectedRow, parametersColumn));
					if (paramValues.trim().equals("") || paramValues == null)
							btnParameters.setEnabled(false);
					else
							btnParameters.setEnabled(true);
			}
	}

	/**
	 * set columns width
	 */
	private void setColumnWidths()
	{
			// Minimum widths are set by fixed index, so the table must have at least 16 columns,
			// in the order built by buildRows.
			table.getColumnModel().getColumn(0).setMinWidth(150);
			table.getColumnModel().getColumn(1).setMinWidth(200);
			table.getColumnModel().getColumn(2).setMinWidth(200);
			table.getColumnModel().getColumn(3).setMinWidth(100);
			table.getColumnModel().getColumn(4).setMinWidth(150);
			table.getColumnModel().getColumn(5).setMinWidth(150);
			table.getColumnModel().getColumn(6).setMinWidth(150);
			table.getColumnModel().getColumn(7).setMinWidth(150);
			table.getColumnModel().getColumn(8).setMinWidth(400);
			table.getColumnModel().getColumn(9).setMinWidth(100);
			table.getColumnModel().getColumn(10).setMinWidth(100);
			table.getColumnModel().getColumn(11).setMinWidth(100);
			table.getColumnModel().getColumn(12).setMinWidth(200);
			table.getColumnModel().getColumn(13).setMinWidth(300);

			// hide the completed id column
			table.getColumnModel().getColumn(14).setMinWidth(0);
			table.getColumnModel().getColumn(14).setMaxWidth(0);
			// hide the parameters column
			table.getColumnModel().getColumn(15).setMinWidth(0);
			table.getColumnModel().getColumn(15).setMaxWidth(0);
	}



	/**
	 * Does nothing here; rows come from buildRows instead.
	 */
	public void freshGrid(String[][] rowdata)
	{
	}

	private String[][] getEmptyData()
	{
			return null;
	}

	/**
	 * this method is used to convert the completed vector data row to the table row string array
	 * @param cd Completed object
	 * @return	completed object info in string array format
	 */
	public String[] getRowData(Completed cd)
	{
			// Builds the same cell layout as buildRows, but as text: the completed time stays the
			// raw string. Only tasks with the publish display name get the destination list, and
			// only those are cached.
			String[] row = new String[flds];
			row[2]= cd.getCompletedTime();
			row[3] = cd.getIsSuccessful();
			row[13] = cd.getEngineStatus();

			row[5] = cd.getReport();
			row[6] = cd.getReportNames();
			row[4] = cd.getCatalog();
			row[7] = cd.getParamFile();
			row[15] = cd.getParamValues();

			row[8] = cd.getResults();

			row[9] = cd.getLaunchType();
			row[0] = cd.getTaskID();
			row[1] = cd.getTaskName();
			row[10] = cd.getTaskType();
			row[11] = cd.getSubmitter();
			row[12] = cd.getErrorMessage();

			// completed id column, hidden in the table
			row[14] = cd.getCompletedID();
			if(row[10].equals(APIConst.TASK_TO_RPT_DISPLAY_NAME)) {
				String s = "";
				TaskSuccessInfo successInfo = cd.getSuccessInfo();
				if(successInfo.isBurstingTask())
				{
					s = JCliResource.getMessage("CS_MSG_260");
				} else {
					if (successInfo.hasToVersion())
						s = JCliResource.getMessage("CS_MSG_203");
					if (successInfo.hasToFile())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_204");
					}
					if (successInfo.hasToMail())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_205");
					}
					if (successInfo.hasToPrinter())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_206");
					}
					if (successInfo.hasToFTP())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_251");
					}
				}

				row[10] = s;

				successInfoByCompletedId.put(cd.getCompletedID(), successInfo);

			}
			return row;
	}

	/**
	 * Record success info from completed
	 * when initialize the table
	 */
	private void recordSuccessInfo(Completed cd)
	{
			// Builds the same row as getRowData but keeps none of it; its only lasting effect is
			// the cache entry for tasks with the publish display name.
			String[] row = new String[flds];
			row[2]= cd.getCompletedTime();
			row[3] = cd.getIsSuccessful();
			row[13] = cd.getEngineStatus();
			row[5] = cd.getReport();
			row[6] = cd.getReportNames();
			row[4] = cd.getCatalog();
			row[7] = cd.getParamFile();
			row[15] = cd.getParamValues();
			row[8] = cd.getResults();
			row[9] = cd.getLaunchType();
			row[0] = cd.getTaskID();
			row[1] = cd.getTaskName();
			row[10] = cd.getTaskType();
			row[11] = cd.getSubmitter();
			row[12] = cd.getErrorMessage();

			// completed id column, hidden in the table
			row[14] = cd.getCompletedID();
			if(row[10].equals(APIConst.TASK_TO_RPT_DISPLAY_NAME)) {
				String s = "";
				TaskSuccessInfo successInfo = cd.getSuccessInfo();
				if(successInfo.isBurstingTask())
				{
					s = JCliResource.getMessage("CS_MSG_260");
				} else {
					if (successInfo.hasToVersion())
						s = JCliResource.getMessage("CS_MSG_203");
					if (successInfo.hasToFile())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_204");
					}
					if (successInfo.hasToMail())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_205");
					}
					if (successInfo.hasToPrinter())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_206");
					}
					if (successInfo.hasToFTP())
					{
						if (s != "")
							s += ", ";
						s += JCliResource.getMessage("CS_MSG_251");
					}
				}

				row[10] = s;

				successInfoByCompletedId.put(cd.getCompletedID(), successInfo);
			}
	}

	//----------------------Table Mouse Listener------------------------------
	public void mousePressed(MouseEvent arg0)
	{
		// Runs before mouseReleased and mouseClicked, which rely on the selectedRow and column
		// indexes set here. Indexes are found again on every press because dragging a header
		// changes the view order.
		selectedRow = resultTable.getSelectedRow();
		for (int i = 0; i< columnWidths.length; i++)
		{
			if (resultTable.getColumnName(i)=="ID")
			{
				idColumn=i;
			}
			if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
				catalogColumn = i;
			if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
				nameColumn = i;
			if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_10").trim()))
				isSuccessfulColumn = i;
			if (resultTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
				taskIdColumn = i;
			if (resultTable.getColumnName(i).trim().equals("Parameters Values"))
				parametersColumn = i;
		}
	}

	public void mouseReleased(MouseEvent arg0)
	{
		//init the selected row count
		selectedRowCount = resultTable.getSelectedRowCount();
		//init the selected Column
		selectedColumn = resultTable.getSelectedColumn();
		// Read before the count checks, so selectedRow must already be set by mousePressed; with
		// no row selected (-1) it is blank.
		String paramValues = selectedRow < 0 ? "" : String.valueOf(resultTable.getValueAt(selectedRow, parametersColumn));
		// With several rows selected, Delete stays on and Detail is turned off, because Detail
		// reads a single row; Parameters still follows the row in selectedRow.
		if (selectedRowCount>1)
		{
				btnDelete.setEnabled(true);
				btnDetail.setEnabled(false);
				if (paramValues.trim().equals("") || paramValues== null)
				{
						btnParameters.setEnabled(false);
				}
				else
				{
						btnParameters.setEnabled(true);
				}
		}
		else if (selectedRowCount == 1)
		{
				// A single row enables Delete and Detail, and Parameters only if that row's hidden
				// parameter text is not blank.
				btnDelete.setEnabled(true);
				btnDetail.setEnabled(true);
				if (paramValues.trim().equals("") || paramValues== null)
				{
						btnParameters.setEnabled(false);
				}
				else
				{
						btnParameters.setEnabled(true);
				}
		}
		else
		{
				// With no selection, all three actions are disabled.
				btnDelete.setEnabled(false);
				btnDetail.setEnabled(false);
		  btnParameters.setEnabled(false);
		}
		// Applied after the count checks so that a bursting row always ends with Detail off,
		// whatever the count branch set.
		if (selectedRow >= 0 && JCliResource.getMessage("CS_MSG_260").equals(resultTable.getValueAt(selectedRow,10))) {
		    btnDetail.setEnabled(false);
		}
	}

	/**
	 * selectedRow was already updated by mousePressed for this click, so the double click acts on
	 * the row under the pointer.
	 */
	public void mouseClicked(MouseEvent event)
	{
		// Opens the detail only on a left double click on a selected row, and never for a bursting row.
		if (selectedRow >= 0 && !JCliResource.getMessage("CS_MSG_260").equals(resultTable.getValueAt(selectedRow,10)) && event.getClickCount() == 2 && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			doDetail();
		}
	}

	/**
	 * Fixed 16-column, read-only model over the array from buildRows; the sorter wraps it and
	 * resultTable reads through that sorter.
	 */
	class MyTableModel extends AbstractTableModel
	{
			/**
			 * Header texts are looked up once for each model. The last two are literals that
			 * doRefresh and mousePressed match by name to find the hidden columns.
			 */
			final String[] columnNames = { JCliResource.getMessage("CS_MSG_3"),
			JCliResource.getMessage("CS_MSG_236"),
			JCliResource.getMessage("CS_MSG_9"),
			JCliResource.getMessage("CS_MSG_10"),
			JCliResource.getMessage("CS_MSG_2"),
			JCliResource.getMessage("CS_MSG_242"),
			JCliResource.getMessage("CS_MSG_243"),
			JCliResource.getMessage("CS_MSG_13"),
			JCliResource.getMessage("CS_MSG_14"),
			JCliResource.getMessage("CS_MSG_6"),
			JCliResource.getMessage("CS_MSG_7"),
			JCliResource.getMessage("CS_MSG_8"),
			JCliResource.getMessage("CS_MSG_15"),
			JCliResource.getMessage("CS_MSG_5"),
			"ID",
			"Parameters Values"};

			/**
			 * Keeps a reference to the caller's array, so setValueAt writes straight into the rows
			 * buildRows returned.
			 */
			final Object[][] rows;

			MyTableModel(Object[][] rowdata)
			{
					if(rowdata!=null)
							this.rows=rowdata;
					else
							this.rows=getEmptyData();
			}

			public int getColumnCount()
			{
					return columnNames.length;
			}

			public int getRowCount()
			{
					return rows.length;
			}

			public Object getValueAt(int row, int col)
			{
					return rows[row][col];
			}

			public String getColumnName(int col)
			{
					return columnNames[col];
			}

			/**
			 * Every column reports String, so JTable uses its default text rendering except where
			 * fillTable sets a renderer.
			 */
			public Class getColumnClass(int col)
			{
					return String.class;
			}

			/**
			 * No cell is editable, so setValueAt is reached only when code calls it.
			 */
			public boolean isCellEditable(int row,int col)
			{
					return false;
			}

			public void setValueAt(Object value, int row, int col)
			{
				rows[row][col] = value;
			}
	}
}

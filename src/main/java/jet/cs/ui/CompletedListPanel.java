package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jet.JCliResource;

/**
 * The completed task list: a table of completed tasks in a scroll pane over a row of buttons.
 * The buttons call the do-methods, which a subclass fills in for where the list comes from. A
 * subclass that replaces the panel's content calls refreshButtons to put the buttons back, and
 * updateButtons when the table or its selection changed.
 */
public abstract class CompletedListPanel extends JPanel implements ActionListener, MouseListener {

    /**
     * The column titles. The report column carries the CS_MSG_1 title, by which a subclass finds
     * the name column; the completed ID and the parameter values columns come last.
     */
    public static String[] ttls = {JCliResource.getMessage("CS_MSG_3"),
        JCliResource.getMessage("CS_MSG_236"), JCliResource.getMessage("CS_MSG_9"),
        JCliResource.getMessage("CS_MSG_10"), JCliResource.getMessage("CS_MSG_2"),
        JCliResource.getMessage("CS_MSG_1"), JCliResource.getMessage("CS_MSG_243"),
        JCliResource.getMessage("CS_MSG_13"), JCliResource.getMessage("CS_MSG_14"),
        JCliResource.getMessage("CS_MSG_6"), JCliResource.getMessage("CS_MSG_7"),
        JCliResource.getMessage("CS_MSG_8"), JCliResource.getMessage("CS_MSG_15"),
        JCliResource.getMessage("CS_MSG_5"), "ID", "Parameters Values"};

    /** the task type column, which shows the bursting label for a bursting publish task */
    static final int TYPE_COLUMN = 10;
    /** the parameter values column */
    static final int PARAMS_COLUMN = 15;

    /** the count of fields of a row */
    protected int flds = ttls.length;
    /** the starting width of each column in ttls order; 0 hides the column */
    protected int[] columnWidths = {150, 200, 200, 100, 150, 150, 150, 150, 400, 100, 100, 100, 200, 300, 0, 0};
    /** the rows the panel's own table starts with: none until a subclass loads the tasks */
    protected Object[][] values = new Object[0][flds];
    /** the completed tasks last loaded */
    protected Vector rowdata = new Vector();

    protected JTable table;
    protected JScrollPane scrollpane;

    protected JButton btnRefresh = new JRButton(JCliResource.getDlgText("Public", "refresh"));
    protected JButton btnView = new JRButton(JCliResource.getDlgText("CompletedListPanel", "btnView"));
    protected JButton btnDetail = new JRButton(JCliResource.getDlgText("CompletedListPanel", "btnDetail"));
    protected JButton btnParameters = new JRButton(JCliResource.getDlgText("CompletedListPanel", "btnParameters"));
    protected JButton btnDelete = new JRButton(JCliResource.getDlgText("Public", "delete"));
    protected JButton btnDeleteAll = new JRButton(JCliResource.getDlgText("CompletedListPanel", "btnDeleteAll"));
    private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public CompletedListPanel() {
        super(new BorderLayout());
        table = new JTable(values, ttls);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < columnWidths.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setMinWidth(columnWidths[i]);
            if (columnWidths[i] == 0)
                column.setMaxWidth(0);
        }
        scrollpane = new JScrollPane(table);
        add(scrollpane, BorderLayout.CENTER);
        JButton[] all = {btnRefresh, btnView, btnDetail, btnParameters, btnDelete, btnDeleteAll};
        for (int i = 0; i < all.length; i++) {
            all[i].addActionListener(this);
            buttons.add(all[i]);
        }
        refreshButtons();
        updateButtons();
    }

    public abstract void doRefresh();

    public abstract void doView();

    public abstract void doDetail();

    public abstract void doParameters();

    public abstract void doDelete();

    public abstract void doDeleteAll();

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == btnRefresh)
            doRefresh();
        else if (source == btnView)
            doView();
        else if (source == btnDetail)
            doDetail();
        else if (source == btnParameters)
            doParameters();
        else if (source == btnDelete)
            doDelete();
        else if (source == btnDeleteAll)
            doDeleteAll();
    }

    /** Puts the buttons back below the table after the panel's content was replaced. */
    protected void refreshButtons() {
        add(buttons, BorderLayout.SOUTH);
        revalidate();
        repaint();
    }

    /**
     * Sets the buttons by the table: Delete All needs a row, Delete a selected row, View and
     * Detail one selected row (Detail not of a bursting task, whose detail can't be shown),
     * Parameters a selected row that has parameter values.
     */
    protected void updateButtons() {
        int count = table.getSelectedRowCount();
        TableModel model = table.getModel();
        int row = count > 0 ? table.convertRowIndexToModel(table.getSelectedRow()) : -1;
        btnDeleteAll.setEnabled(model.getRowCount() > 0);
        btnDelete.setEnabled(count > 0);
        btnView.setEnabled(count == 1);
        btnDetail.setEnabled(count == 1
            && !JCliResource.getMessage("CS_MSG_260").equals(model.getValueAt(row, TYPE_COLUMN)));
        btnParameters.setEnabled(count > 0 && String.valueOf(model.getValueAt(row, PARAMS_COLUMN)).trim().length() > 0);
    }

    /** The pointer entering the table changes nothing. */
    public void mouseEntered(MouseEvent e) {
    }

    /** The pointer leaving the table changes nothing. */
    public void mouseExited(MouseEvent e) {
    }
}

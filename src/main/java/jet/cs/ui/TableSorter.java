package jet.cs.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model in a sorted order, without changing that model. Column
 * names, classes and values are the model's own; only the row order differs. A click on a table's
 * header sorts by that column, ascending; another click on the same column reverses the order.
 */
public class TableSorter extends AbstractTableModel {

    private TableModel model;
    /** the model row shown at each row */
    private Integer[] indexes;
    /** the model column last sorted by, -1 before any sort */
    private int sortColumn = -1;
    private boolean ascending;

    public TableSorter(TableModel model) {
        this.model = model;
        indexes = new Integer[model.getRowCount()];
        for (int i = 0; i < indexes.length; i++)
            indexes[i] = Integer.valueOf(i);
    }

    public int getRowCount() {
        return indexes.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(indexes[row].intValue(), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexes[row].intValue(), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, indexes[row].intValue(), column);
    }

    /**
     * Sorts the rows by the model column: values of one Comparable class by their own order (dates
     * by time), others by their text; empty cells first. Rows of equal values keep their order.
     */
    private void sortByColumn(final int column, boolean ascending) {
        final int sign = ascending ? 1 : -1;
        Arrays.sort(indexes, new Comparator() {
            public int compare(Object a, Object b) {
                Object x = model.getValueAt(((Integer)a).intValue(), column);
                Object y = model.getValueAt(((Integer)b).intValue(), column);
                int c;
                if (x == null || y == null)
                    c = (x == null ? 0 : 1) - (y == null ? 0 : 1);
                else if (x instanceof Comparable && x.getClass() == y.getClass())
                    c = ((Comparable)x).compareTo(y);
                else
                    c = x.toString().compareTo(y.toString());
                return sign * c;
            }
        });
        sortColumn = column;
        this.ascending = ascending;
        fireTableDataChanged();
    }

    /** Makes a click on the table's header sort by the clicked column. */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int view = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (view < 0 || e.getClickCount() != 1)
                    return;
                int column = table.convertColumnIndexToModel(view);
                sortByColumn(column, column != sortColumn || !ascending);
            }
        });
    }
}

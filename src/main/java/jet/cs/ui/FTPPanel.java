/*
 * Panel that lists FTP destinations, each held as a Hashtable in entries and shown as host or
 * host:port, with buttons that add, edit and delete them through CSNewFTPDlg. The panel is its own
 * layout manager and its own sort comparator. refreshList sorts entries with MiniSort using
 * isExchangeSortOrder, then rebuilds the list model so row i shows entries element i. doDelete
 * relies on that alignment when it removes the same index from both. toProperties sets or clears
 * the FTP task flag and hands entries to CSUtil.toProperties.
 */
package jet.cs.ui;

import guitools.GuiUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * FTP setting panel
 */
public class FTPPanel
        extends JPanel
        implements ActionListener, LayoutManager, SortCompareInterface {
    JLabel label;
    DefaultListModel listModel;
    JList list;
    EtchedBorder border;
    JRButton newButton;
    JRButton editButton;
    JRButton deleteButton;
    /**
     * One Hashtable per destination, read here through jrs.ftpHost and jrs.ftpPort; stays null
     * until init or the first doNew.
     */
    Vector entries;
    ReportListIntf reportList;
    /**
     * Passed unchanged to every CSNewFTPDlg this panel opens.
     */
    public boolean hasNonBurst;

    /**
     * Creates the components but adds none to the panel; init must run to add them and fill the
     * list.
     */
    public FTPPanel(ReportListIntf reportListIntf) {
        this.label = new JLabel(JCliResource.getMessage("CS_MSG_252") + ":");
        this.listModel = new DefaultListModel();
        this.list = new JList(this.listModel);
        this.newButton = new JRButton(JCliResource.getMessage("CS_MSG_18") + "...");
        this.editButton = new JRButton(JCliResource.getMessage("CS_MSG_19") + "...");
        this.deleteButton = new JRButton(JCliResource.getMessage("CS_MSG_20"));
        this.entries = null;
        this.hasNonBurst = false;
        this.reportList = reportListIntf;
        // layoutContainer below positions the children, so the panel lays itself out.
        this.setLayout(this);
    }

    public FTPPanel(Vector vector, ReportListIntf reportListIntf) {
        this(reportListIntf);
        this.init(vector);
    }

    /**
     * entries ends up as whatever MiniSort.sort returns when buildUi refreshes the list.
     */
    public void init(Vector vector) {
        this.entries = vector;
        this.buildUi();
    }

    private void buildUi() {
        this.border = new EtchedBorder();
        this.list.setBorder(this.border);
        this.add(this.label);
        this.add(this.list);
        this.add(this.newButton);
        this.add(this.editButton);
        this.add(this.deleteButton);
        this.newButton.addActionListener(this);
        this.editButton.addActionListener(this);
        this.deleteButton.addActionListener(this);
        // A null argument makes refreshList select the first row, if any exists.
        this.refreshList(null);
    }

    private void updateButtons() {
        if (this.list.getModel().getSize() > 0) {
            this.editButton.setEnabled(true);
            this.deleteButton.setEnabled(true);
        } else {
            this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
        }
    }

    /**
     * Edit changes no row count, so only New and Delete refresh the button states.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        if (source == this.editButton || source == this.list) {
            this.doEdit();
        } else if (source == this.newButton) {
            this.doNew();
            this.updateButtons();
        } else if (source == this.deleteButton) {
            this.doDelete();
            this.updateButtons();
        }
    }

    /**
     * The New button is disabled while the dialog is open and re-enabled whether or not OK was
     * chosen. Only on OK is the dialog's table appended and the list refreshed, with the new entry
     * selected at its sorted position.
     */
    public void doNew() {
        this.newButton.setEnabled(false);
        CSNewFTPDlg cSNewFTPDlg = new CSNewFTPDlg(GuiUtil.getFrame(this), null, null, this.reportList, this.hasNonBurst);
        cSNewFTPDlg.show();
        this.newButton.setEnabled(true);
        if (cSNewFTPDlg.ok) {
            Hashtable hashtable = cSNewFTPDlg.toHashtable(null);
            if (this.entries == null) {
                this.entries = new Vector();
            }
            this.entries.addElement(hashtable);
            this.refreshList(hashtable);
        }
    }

    /**
     * The dialog writes its result back into the same Hashtable, so the entry is updated in place.
     * refreshList then re-sorts the list and reselects that entry with indexOf.
     */
    public void doEdit() {
        int index = this.list.getSelectedIndex();
        if (index >= 0 && this.entries != null) {
            this.editButton.setEnabled(false);
            Hashtable hashtable = (Hashtable) this.entries.elementAt(index);
            String title = JCliResource.getMessage("CS_MSG_254") + " - ";
            String host = (String) hashtable.get("jrs.ftpHost");
            String port = (String) hashtable.get("jrs.ftpPort");
            if (host != null) {
                title = title + host;
                if (port != null && port.length() > 0) {
                    // For example, host srv and port 21 give the CS_MSG_254 text followed by " -
                    // srv:21".
                    title = title + ":" + port;
                }
            }
            CSNewFTPDlg cSNewFTPDlg = new CSNewFTPDlg(GuiUtil.getFrame(this), hashtable, title, this.reportList, this.hasNonBurst);
            cSNewFTPDlg.show();
            this.editButton.setEnabled(true);
            if (cSNewFTPDlg.ok) {
                cSNewFTPDlg.toHashtable(hashtable);
                this.refreshList(hashtable);
            }
        }
    }

    /**
     * The list is hidden while the model changes and shown again even when no row is selected. The
     * selection stays at the deleted index, clamped to the last row: deleting row 2 of rows 0 to 2
     * leaves two rows and selects row 1.
     */
    public void doDelete() {
        this.list.setVisible(false);
        int index = this.list.getSelectedIndex();
        if (index >= 0 && this.entries != null) {
            this.deleteButton.setEnabled(false);
            this.list.clearSelection();
            this.listModel.remove(index);
            this.entries.removeElementAt(index);
            int count = this.entries.size();
            if (count > 0) {
                if (index >= count) {
                    index = count - 1;
                }
                this.list.setModel(this.listModel);
                this.list.setSelectedIndex(index);
            }
            this.deleteButton.setEnabled(true);
        }
        this.list.setVisible(true);
    }

    /**
     * Sorting comes first so rows and entries share the same order. A missing host shows as an
     * empty string, and a port is appended only when it is non-empty. If entries is null the list
     * stays empty and the buttons are not updated.
     */
    private void refreshList(Hashtable hashtable) {
        this.list.setVisible(false);
        this.listModel.removeAllElements();
        this.list.removeAll();
        this.entries = MiniSort.sort(this.entries, this);
        if (this.entries != null) {
            String row = null;
            String port = null;
            int count = this.entries.size();
            for (int i = 0; i < count; i++) {
                row = (String) ((Hashtable) this.entries.elementAt(i)).get("jrs.ftpHost");
                if (row == null) {
                    row = "";
                }
                port = (String) ((Hashtable) this.entries.elementAt(i)).get("jrs.ftpPort");
                if (port != null && port.length() > 0) {
                    row = row + ":" + port;
                }
                this.listModel.addElement(row);
            }
            this.list.setModel(this.listModel);
            if (count > 0) {
                if (hashtable != null) {
                    // indexOf compares Hashtables by equality, so it finds the first entry with
                    // equal contents.
                    int index = this.entries.indexOf(hashtable);
                    if (index >= 0) {
                        this.list.setSelectedIndex(index);
                    }
                } else {
                    this.list.setSelectedIndex(0);
                }
            }
            this.updateButtons();
        }
        this.list.setVisible(true);
    }

    /**
     * Returns true when the first entry's key sorts before the second's. The key is the host
     * joined directly to the port, with no colon: host a and port 21 give a21. A null argument
     * never asks for an exchange.
     */
    public boolean isExchangeSortOrder(Object object, Object object2) {
        if (object != null && object2 != null) {
            String key = (String) ((Hashtable) object).get("jrs.ftpHost");
            if (key == null) {
                key = "";
            }
            String port = (String) ((Hashtable) object).get("jrs.ftpPort");
            if (port != null && port.length() > 0) {
                key = key + port;
            }
            String otherKey = (String) ((Hashtable) object2).get("jrs.ftpHost");
            if (otherKey == null) {
                otherKey = "";
            }
            String otherPort = (String) ((Hashtable) object2).get("jrs.ftpPort");
            if (otherPort != null && otherPort.length() > 0) {
                otherKey = otherKey + otherPort;
            }
            if (key.compareTo(otherKey) < 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isLargerOrEqual(Object object, Object object2) {
        return false;
    }

    public boolean isLessOrEqual(Object object, Object object2) {
        return false;
    }

    /**
     * For a 400x300 panel with zero insets, listWidth is 400-75-20-10-20=275 and listHeight is
     * 300-24-20-50=206. The list starts at (10,34), and the buttons sit at x 10+275+10=295, at y
     * 34, 68 and 102.
     */
    public void layoutContainer(Container container) {
        Insets insets = this.getInsets();
        Dimension dimension = this.getSize();
        int width = dimension.width - insets.left - insets.right;
        int height = dimension.height - insets.top - insets.bottom;
        int marginX = 10;
        int marginY = 10;
        int x = insets.left + marginX;
        int y = insets.top + marginY;
        int buttonWidth = 75;
        int rowHeight = 24;
        int listGap = 10;
        int buttonGap = 10;
        int listWidth = width - buttonWidth - 2 * marginX - insets.left - insets.right - listGap - 20;
        int listHeight = height - rowHeight - 2 * marginY - insets.top - insets.bottom - 50;
        this.label.setBounds(x, y, listWidth, rowHeight);
        int buttonY = y + rowHeight;
        this.list.setBounds(x, buttonY, listWidth, listHeight);
        int buttonX = x + (listWidth + listGap);
        this.newButton.setBounds(buttonX, buttonY, buttonWidth, rowHeight);
        buttonY += rowHeight + buttonGap;
        this.editButton.setBounds(buttonX, buttonY, buttonWidth, rowHeight);
        buttonY += rowHeight + buttonGap;
        this.deleteButton.setBounds(buttonX, buttonY, buttonWidth, rowHeight);
    }

    public Dimension minimumLayoutSize(Container container) {
        return null;
    }

    public Dimension preferredLayoutSize(Container container) {
        return null;
    }

    public void addLayoutComponent(String string, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    /**
     * nonburst selects the "jrs.nonbursting$" form of the key. The flag is set when any entry exists and
     * removed otherwise. A null entries is taken as no entries.
     */
    public Properties toProperties(Properties properties, boolean nonburst)
            throws Exception {
        // After this, entries is never null, so CSUtil.toProperties always gets a vector.
        // properties itself must be non-null, because put or remove is always called on it.
        if (this.entries == null) {
            this.entries = new Vector();
        }
        if (this.entries.size() > 0) {
            if (nonburst) {
                properties.put("jrs.nonbursting$jrs.to_FTP", String.valueOf(true));
            } else {
                properties.put("jrs.to_FTP", String.valueOf(true));
            }
        } else if (nonburst) {
            properties.remove("jrs.nonbursting$jrs.to_FTP");
        } else {
            properties.remove("jrs.to_FTP");
        }
        return CSUtil.toProperties(this.entries, properties, nonburst);
    }

    /**
     * True only if at least one entry exists.
     */
    public boolean checkTask() {
        boolean hasEntries = false;
        if (this.entries != null && this.entries.size() > 0) {
            hasEntries = true;
        }
        return hasEntries;
    }
}

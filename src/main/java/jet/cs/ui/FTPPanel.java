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
    Vector entries;
    ReportListIntf reportList;
    public boolean hasNonBurst;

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
        // The panel lays out its own children in layoutContainer.
        this.setLayout(this);
    }

    public FTPPanel(Vector vector, ReportListIntf reportListIntf) {
        this(reportListIntf);
        this.init(vector);
    }

    /**
     * entries may be null; doNew creates the vector on the first add.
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
        // Passing null selects the first row.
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

    public void actionPerformed(ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
        if (object == this.editButton || object == this.list) {
            this.doEdit();
        } else if (object == this.newButton) {
            this.doNew();
            this.updateButtons();
        } else if (object == this.deleteButton) {
            this.doDelete();
            this.updateButtons();
        }
    }

    public void doNew() {
        // The button stays disabled until show returns, so a second dialog can't be opened from it
        // meanwhile.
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
            // Entries are re-sorted, so the new row is located by lookup rather than assumed to be
            // last.
            this.refreshList(hashtable);
        }
    }

    public void doEdit() {
        int n = this.list.getSelectedIndex();
        if (n >= 0 && this.entries != null) {
            this.editButton.setEnabled(false);
            // The list index matches the entries index because refreshList builds rows in entries
            // order, and delete removes from both at the same position.
            Hashtable hashtable = (Hashtable) this.entries.elementAt(n);
            // The title adds host, then ":port" if the port is non-empty, e.g. "srv:21".
            String string = JCliResource.getMessage("CS_MSG_254") + " - ";
            String string2 = (String) hashtable.get("jrs.ftpHost");
            String string3 = (String) hashtable.get("jrs.ftpPort");
            if (string2 != null) {
                string = string + string2;
                if (string3 != null && string3.length() > 0) {
                    string = string + ":" + string3;
                }
            }
            CSNewFTPDlg cSNewFTPDlg = new CSNewFTPDlg(GuiUtil.getFrame(this), hashtable, string, this.reportList, this.hasNonBurst);
            cSNewFTPDlg.show();
            this.editButton.setEnabled(true);
            if (cSNewFTPDlg.ok) {
                // The dialog updates this hashtable in place, and the refresh re-sorts and
                // reselects it.
                cSNewFTPDlg.toHashtable(hashtable);
                this.refreshList(hashtable);
            }
        }
    }

    public void doDelete() {
        // The list is hidden while the model changes and shown again at the end.
        this.list.setVisible(false);
        int n = this.list.getSelectedIndex();
        if (n >= 0 && this.entries != null) {
            this.deleteButton.setEnabled(false);
            this.list.clearSelection();
            this.listModel.remove(n);
            this.entries.removeElementAt(n);
            int n2 = this.entries.size();
            if (n2 > 0) {
                // Deleting the last row selects the new last one, e.g. delete index 2 of 3 and
                // index 1 is selected; an emptied list has no selection.
                if (n >= n2) {
                    n = n2 - 1;
                }
                this.list.setModel(this.listModel);
                this.list.setSelectedIndex(n);
            }
            this.deleteButton.setEnabled(true);
        }
        this.list.setVisible(true);
    }

    private void refreshList(Hashtable hashtable) {
        this.list.setVisible(false);
        this.listModel.removeAllElements();
        this.list.removeAll();
        // Rows always follow sort order. indexOf compares Hashtables by content, so among
        // identical entries the first is selected.
        this.entries = MiniSort.sort(this.entries, this);
        if (this.entries != null) {
            String string = null;
            String string2 = null;
            int n = this.entries.size();
            for (int i = 0; i < n; i++) {
                string = (String) ((Hashtable) this.entries.elementAt(i)).get("jrs.ftpHost");
                // A missing host shows as empty; the row text is "host" or "host:port".
                if (string == null) {
                    string = "";
                }
                string2 = (String) ((Hashtable) this.entries.elementAt(i)).get("jrs.ftpPort");
                if (string2 != null && string2.length() > 0) {
                    string = string + ":" + string2;
                }
                this.listModel.addElement(string);
            }
            this.list.setModel(this.listModel);
            if (n > 0) {
                if (hashtable != null) {
                    int n2 = this.entries.indexOf(hashtable);
                    if (n2 >= 0) {
                        this.list.setSelectedIndex(n2);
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
     * The sort key is host and port joined without a colon, e.g. "srv" and "21" give "srv21". A
     * null on either side never swaps.
     */
    public boolean isExchangeSortOrder(Object object, Object object2) {
        if (object != null && object2 != null) {
            String string = (String) ((Hashtable) object).get("jrs.ftpHost");
            if (string == null) {
                string = "";
            }
            String string2 = (String) ((Hashtable) object).get("jrs.ftpPort");
            if (string2 != null && string2.length() > 0) {
                string = string + string2;
            }
            String string3 = (String) ((Hashtable) object2).get("jrs.ftpHost");
            if (string3 == null) {
                string3 = "";
            }
            String string4 = (String) ((Hashtable) object2).get("jrs.ftpPort");
            if (string4 != null && string4.length() > 0) {
                string3 = string3 + string4;
            }
            if (string.compareTo(string3) < 0) {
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
     * Fixed 10 px margins, with a 75x24 button column to the right of the list. With no insets and
     * a 400x300 panel: list width 400-75-20-10-20 = 275, list height 300-24-20-50 = 206, buttons
     * at x 10+275+10 = 295.
     */
    public void layoutContainer(Container container) {
        Insets insets = this.getInsets();
        Dimension dimension = this.getSize();
        int n = dimension.width - insets.left - insets.right;
        int n2 = dimension.height - insets.top - insets.bottom;
        int n3 = 10;
        int n4 = 10;
        int n5 = insets.left + n3;
        int n6 = insets.top + n4;
        int n7 = 75;
        int n8 = 24;
        int n9 = 20;
        int n10 = 10;
        int n11 = 10;
        int n12 = n - n7 - 2 * n3 - insets.left - insets.right - n10 - 20;
        int n13 = n2 - n8 - 2 * n4 - insets.top - insets.bottom - 50;
        this.label.setBounds(n5, n6, n12, n8);
        int n14 = n6 + n8;
        this.list.setBounds(n5, n14, n12, n13);
        int n15 = n5 + (n12 + n10);
        this.newButton.setBounds(n15, n14, n7, n8);
        n14 += n8 + n11;
        this.editButton.setBounds(n15, n14, n7, n8);
        n14 += n8 + n11;
        this.deleteButton.setBounds(n15, n14, n7, n8);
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
     * bl selects the "jrs.nonbursting$" form of the key. The flag is set when any entry exists and
     * removed otherwise. A null entries is taken as no entries.
     */
    public Properties toProperties(Properties properties, boolean bl)
            throws Exception {
        if (this.entries == null) {
            this.entries = new Vector();
        }
        if (this.entries.size() > 0) {
            if (bl) {
                properties.put("jrs.nonbursting$jrs.to_FTP", String.valueOf(true));
            } else {
                properties.put("jrs.to_FTP", String.valueOf(true));
            }
        } else if (bl) {
            properties.remove("jrs.nonbursting$jrs.to_FTP");
        } else {
            properties.remove("jrs.to_FTP");
        }
        return CSUtil.toProperties(this.entries, properties, bl);
    }

    /**
     * True only if at least one entry exists.
     */
    public boolean checkTask() {
        boolean bl = false;
        if (this.entries != null && this.entries.size() > 0) {
            bl = true;
        }
        return bl;
    }
}

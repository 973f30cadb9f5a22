package jet.client.api.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.ui.JRButton;

/**
 * A small modal dialog that shows the server's resource tree, folders and the files with one
 * suffix, and lets the user pick a file. Folders are read from the server when first opened.
 */
class ResourceChooser extends JDialog implements ActionListener
{
    private ReportList reportList;
    private String suffix;
    private DefaultTreeModel model;
    private JTree tree;
    private JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    private JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
    /** the picked path, null until OK */
    private String chosen = null;

    ResourceChooser(ReportList reportList, String title, String suffix, String selected)
    {
        super((Frame)null, title, true);
        this.reportList = reportList;
        this.suffix = suffix;
        Node root = new Node("/", true);
        model = new DefaultTreeModel(root);
        tree = new JTree(model) {
            public void fireTreeWillExpand(TreePath path) throws ExpandVetoException {
                load((Node)path.getLastPathComponent());
                super.fireTreeWillExpand(path);
            }
        };
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && pickedPath() != null)
                    onOk();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(360, 400);
        setLocationRelativeTo(null);
        openAt(root, selected);
    }

    /** shows the dialog; the picked path, or null when cancelled */
    String choose()
    {
        setVisible(true);
        return chosen;
    }

    /**
     * Opens the folders down to the one that holds selected and selects it there; the root when
     * nothing is selected. A folder missing on the server leaves the last one found open.
     */
    private void openAt(Node root, String selected)
    {
        Node folder = root;
        load(root);
        if (selected != null) {
            String[] names = selected.split("/");
            // names[0] is the empty text before the leading "/"; the last name is the file.
            for (int i = 1; i < names.length - 1; i++) {
                Node next = folder.child(names[i] + "/");
                if (next == null)
                    break;
                load(next);
                folder = next;
            }
        }
        TreePath path = new TreePath(folder.getPath());
        tree.expandPath(path);
        Node item = selected == null ? null : folder.child(selected.substring(selected.lastIndexOf('/') + 1));
        tree.setSelectionPath(item == null ? path : path.pathByAddingChild(item));
        tree.scrollPathToVisible(tree.getSelectionPath());
    }

    /** reads a folder's content from the server once */
    private void load(Node folder)
    {
        if (folder.loaded)
            return;
        folder.loaded = true;
        try {
            Vector paths = JRClient.getResources(null, reportList.getServerURL(), folder.path);
            for (int i = 0; i < paths.size(); i++) {
                String path = (String)paths.elementAt(i);
                if (path.endsWith("/") || path.endsWith(suffix))
                    model.insertNodeInto(new Node(path, path.endsWith("/")), folder, folder.getChildCount());
            }
        }
        catch (Exception e) {
            reportList.showError(e);
        }
    }

    /** the selected file's path, null when a folder or nothing is selected */
    private String pickedPath()
    {
        Object last = tree.getLastSelectedPathComponent();
        if (last == null || ((Node)last).folder)
            return null;
        return ((Node)last).path;
    }

    private void onOk()
    {
        chosen = pickedPath();
        if (chosen != null)
            dispose();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
            onOk();
        else if (e.getSource() == cancelButton)
            dispose();
    }

    /** a folder (path ending with "/") or a file of the tree, shown by its name */
    static class Node extends DefaultMutableTreeNode
    {
        String path;
        boolean folder;
        boolean loaded = false;

        Node(String path, boolean folder)
        {
            this.path = path;
            this.folder = folder;
            setAllowsChildren(folder);
        }

        /** the child with this name ("name/" for a folder) */
        Node child(String name)
        {
            for (int i = 0; i < getChildCount(); i++) {
                Node node = (Node)getChildAt(i);
                if (node.path.equals(path + name))
                    return node;
            }
            return null;
        }

        public boolean isLeaf()
        {
            return !folder;
        }

        public String toString()
        {
            if (path.equals("/"))
                return "/";
            String name = folder ? path.substring(0, path.length() - 1) : path;
            return name.substring(name.lastIndexOf('/') + 1);
        }
    }
}

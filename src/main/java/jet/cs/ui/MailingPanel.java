/*
 * Edits a task's mail delivery settings in one of two modes, switched by multiMailCheck. In list
 * mode, per-recipient JRMail entries are managed through new, edit and delete dialogs. In form
 * mode, a single form holds a subject, comments, a compression flag and a sending format picked in
 * MailAttachDlg. The panel is its own LayoutManager: layoutContainer gives its children absolute
 * bounds and hands the form area to layoutForm. Callers construct it and call init with the mail
 * vector (the one-argument constructor does this), may set hasNonBurst, setMultiMail or
 * setPageSecurity, and finally call toProperties to write the mails into a Properties object.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.ValidationEditor;
import guitools.toolkit.CheckGroupBox;
import guitools.toolkit.TextEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.JCliResource;
import jet.cs.JRMail;
import jet.export.mail.mailconfig;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * Implements SortCompareInterface so that refreshMails can pass the panel itself to MiniSort as
 * the comparison, through isExchangeSortOrder.
 */
public class MailingPanel extends JPanel implements ItemListener, ActionListener,
    LayoutManager,SortCompareInterface {

  JLabel listLabel = new JLabel(JCliResource.getMessage("CS_MSG_94")+":");
  /**
   * Holds one recipient string per mail, index for index with mails; doEdit and doDelete depend on
   * that alignment, which refreshMails rebuilds and doDelete keeps by removing the same index from
   * both.
   */
  DefaultListModel listModel = new DefaultListModel();
  JList mailList = new JList(listModel);
  EtchedBorder listBorder;
  JRButton newButton = new JRButton(JCliResource.getMessage("CS_MSG_18")+"...");
  JRButton editButton = new JRButton(JCliResource.getMessage("CS_MSG_19")+"...");
  JRButton deleteButton = new JRButton(JCliResource.getMessage("CS_MSG_20"));

  JCheckBox multiMailCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_163"),false);
  JPanel formPanel = new JPanel();
  DefaultListModel formatModel = new DefaultListModel();
  JList formatList = new JList(formatModel);
  JCheckBox compressCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_162"),false);
  JRButton formatButton = new JRButton("Sending format");

  JCheckBox formatCheck =
      new JCheckBox(JCliResource.getMessage("CS_MSG_130"), false);

  JCheckBox newCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_136"), true);
  JCheckBox elementCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_171"), false);
  /**
   * Initial value 20, visible amount 1 and maximum 101, so the reachable values run from 0 to 100.
   */
  Scrollbar scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 20, 1, 0, 101);
  ValidationEditor validationEditor = new ValidationEditor();
  JLabel percentLabel = new JLabel("%");
  ButtonGroup buttonGroup = new ButtonGroup();
  JRadioButton sizeRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_134"), false);
  JRadioButton sourceRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_135"), true);
  JCheckBox textCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_143"),false);
  JCheckBox indexCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_168"), true);

  JCheckBox initCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_179"), false);

  /**
   * Asks for 250 rows and 80 columns, but its real bounds are set inside removeGroup by
   * layoutForm.
   */
  JTextArea commentsArea = new JTextArea("",250,80);
  TextEditor subjectEditor = new TextEditor();
  JTextField lengthField = new JTextField();
  JTextField leftField = new JTextField();
  JLabel lengthLabel = new JLabel(JCliResource.getMessage("CS_MSG_132")+":");
  JLabel mailformatLabel = new JLabel(JCliResource.getMessage("CS_MSG_131")+":");
  JLabel nonburstLabel = new JLabel(JCliResource.getMessage("CS_MSG_164")+":");
  CheckGroupBox formatGroup = new CheckGroupBox();

  CheckGroupBox removeGroup = new CheckGroupBox(JCliResource.getMessage("CS_MSG_165"));
  CheckGroupBox removeAllGroup = new CheckGroupBox(JCliResource.getMessage("CS_MSG_166"));


  /**
   * Set by setMultiMail or setPageSecurity; layoutContainer reads it to decide whether to reserve
   * room for multiMailCheck and formPanel.
   */
  boolean multiMail;
  boolean newSelected = true;
  /**
   * init stores the caller's Vector itself and refreshMails replaces it with the MiniSort result;
   * it may stay null until doNew or toProperties creates one.
   */
  Vector mails = null;
  /**
   * The single form's sending format, taken from a mail in initFromMail or from MailAttachDlg in
   * doFormat; toProperties refuses to run in form mode while it is null.
   */
  Hashtable sendingFormat = null;
  private boolean splitPdf = false;
  private Properties dialogProperties = null;

  /**
   * Passed to both dialogs and read by initFromMail to pick the non-bursting format, so it must be
   * set before those calls.
   */
  public boolean hasNonBurst = false;

  public MailingPanel() {
    // Because the panel is its own layout manager, layoutContainer runs each time Swing lays it
    // out.
    this.setLayout(this);
  }

  public MailingPanel(Vector mails) {
    this();
    init(mails, false, null);
  }

  public void init(Vector mails, boolean splitPdf, Properties dialogProperties) {
    this.mails = mails;
    this.splitPdf = splitPdf;
    this.dialogProperties = dialogProperties;
    initComponents();

    // The group makes sizeRadio and sourceRadio mutually exclusive; sourceRadio starts selected.
    buttonGroup.add(sizeRadio);
    buttonGroup.add(sourceRadio);

    // The form is filled from the first mail only if form mode was switched on before init; mails
    // must then hold at least one element, since elementAt(0) throws on an empty Vector.
    if (multiMailCheck.isSelected() && mails != null) {
      initFromMail(((JRMail) mails.elementAt(0)));
    }
  }


  private void initComponents() {

    listBorder = new EtchedBorder();
    mailList.setBorder(listBorder);
    this.add(listLabel);
    this.add(mailList);

    setupFormPanel();

    this.add(multiMailCheck);
    this.add(formPanel);

    // Listeners are attached here, so a setMultiMail call made before init changes the check box
    // without running itemStateChanged.
    multiMailCheck.addItemListener(this);
    this.add(newButton);
    this.add(editButton);
    this.add(deleteButton);
    newButton.addActionListener(this);
    editButton.addActionListener(this);
    deleteButton.addActionListener(this);

    formatButton.addActionListener(this);

    // In list mode the list is filled from mails right away and its first entry is selected.
    if (!multiMailCheck.isSelected()) {
      refreshMails(null);
    }
  }

  private void updateButtons() {
    // Edit and delete need an entry to act on, so they are enabled only while the list has
    // entries.
    if ((mailList.getModel()).getSize() > 0) {
      editButton.setEnabled(true);
      deleteButton.setEnabled(true);
    }
    else {
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }
  }

  public void itemStateChanged(ItemEvent e) {
    Object src = e.getSource();
    if (src == mailList) {
      return;
    }
    else if (src == multiMailCheck) {
      // This local variable shadows the field, so the field that layoutContainer reads keeps the
      // value from setMultiMail or setPageSecurity.
      boolean multiMail = multiMailCheck.isSelected();

      formPanel.setVisible(multiMail);
      listLabel.setVisible(!multiMail);
      mailList.setVisible(!multiMail);
      newButton.setVisible(!multiMail);
      editButton.setVisible(!multiMail);
      deleteButton.setVisible(!multiMail);

      // Switching modes in either direction clears mails, discarding entries collected in the
      // other mode; the list is emptied with it, so it shows no entry that mails no longer holds.
      if (mails != null) {
        mails.removeAllElements();
      }
      listModel.removeAllElements();
      updateButtons();
    }
    else if (src == formatList) {
      // Index 9 shows textCheck in place of formatCheck; any other index, including -1 for no
      // selection, hides textCheck and shows formatCheck.
      setCompressOptions(formatList.getSelectedIndex() == 9);
      // initCheck is shown for index 1 and for MailAttachDlg.PDF; each else branch hides it only
      // when the other of those two indexes is also not selected.
      if (formatList.getSelectedIndex() == 1) {
        lengthField.setVisible(true);
        leftField.setVisible(true);
        lengthLabel.setVisible(true);
        mailformatLabel.setVisible(true);
        formatGroup.setVisible(true);
        initCheck.setVisible(true);
      }
      else {
        lengthField.setVisible(false);
        leftField.setVisible(false);
        lengthLabel.setVisible(false);
        mailformatLabel.setVisible(false);
        formatGroup.setVisible(false);
        if(formatList.getSelectedIndex()!=MailAttachDlg.PDF){
          initCheck.setVisible(false);
        }
      }
      if (formatList.getSelectedIndex() == MailAttachDlg.PDF) {
          indexCheck.setVisible(true);
          initCheck.setVisible(true);
      }
      else {
          indexCheck.setVisible(false);
        if(formatList.getSelectedIndex()!=1){
            initCheck.setVisible(false);
        }
        
      }
      // Only index 3 shows newCheck, the size and source radios, the scrollbar and the percent
      // field; each time they appear, newCheck is reset to newSelected.
      if (formatList.getSelectedIndex() == 3) {
        newCheck.setVisible(true);
        newCheck.setSelected(newSelected);
        elementCheck.setVisible(true);
        scrollbar.setVisible(true);
        validationEditor.setVisible(true);
        percentLabel.setVisible(true);
        sizeRadio.setVisible(true);
        sourceRadio.setVisible(true);
      }
      else {
        newCheck.setVisible(false);
        sizeRadio.setVisible(false);
        sourceRadio.setVisible(false);
        elementCheck.setVisible(false);
        scrollbar.setVisible(false);
        validationEditor.setVisible(false);
        percentLabel.setVisible(false);

      }
    }
  }

  public void initFromMail(JRMail mail) {
    if(mail != null){
      String s = mail.subject;
      if(s != null) {
        subjectEditor.setText(s);
      }
      String s1 = mail.comments;
      if(s1 != null) {
        commentsArea.setText(s1);
      }
      if (mail instanceof JRMail) {
        // hasNonBurst picks which of the mail's two formats the form takes over; the Hashtable
        // reference is shared with the mail.
        if (hasNonBurst) {
          sendingFormat = mail.nonburstSendingFormat;
        }
        else {
          sendingFormat = mail.sendingFormat;
        }

        compressCheck.setSelected(mail.compress);
      }
      else {
        formatList.setVisible(false);
        compressCheck.setVisible(false);
      }
    }
    
    // Runs even when mail is null, so the compression check boxes follow the current formatList
    // selection.
    setCompressOptions(formatList.getSelectedIndex()==9);
  }

  private void setCompressOptions(boolean compressOptions) {
    // textCheck is cleared on every call, so it is never left selected while this method hides it.
    textCheck.setSelected(false);
    textCheck.setVisible(compressOptions);
    formatCheck.setVisible(!compressOptions);
  }

  public void setMultiMail(boolean isMultiMail) {
    multiMail = isMultiMail;
    multiMailCheck.setSelected(multiMail);
    listLabel.setVisible(!multiMail);
    mailList.setVisible(!multiMail);
    newButton.setVisible(!multiMail);
    editButton.setVisible(!multiMail);
    deleteButton.setVisible(!multiMail);
  }

  /**
   * Shows or hides multiMailCheck without changing its selection, and sets the field that
   * layoutContainer reads.
   */
  public void setPageSecurity(boolean isMultiMail) {
    multiMail = isMultiMail;
    multiMailCheck.setVisible(isMultiMail);
  }


  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // A mailList action is handled as an edit, just like the edit button.
    if (src == editButton || src == mailList) {
      doEdit();
    }
    else if (src == newButton) {
      doNew();
      updateButtons();
    }
    else if (src == deleteButton) {
      doDelete();
      updateButtons();
    }
    else if (src == formatButton) {
      doFormat();
    }
  }

  /**
   * A mail is created and added only when mailDlg.ok is true after show() returns. mails is created
   * on first use, and the rebuilt list selects the new mail at its sorted position.
   */
  public void doNew() {
    // Disabled while the dialog is open and enabled again once show() returns, whether or not the
    // user confirmed.
    newButton.setEnabled(false);
    CSNewMailDlg mailDlg = new CSNewMailDlg(GuiUtil.getFrame(this), null, null, splitPdf, hasNonBurst, dialogProperties);
    mailDlg.show();
    newButton.setEnabled(true);
    if (mailDlg.ok) {
      JRMail mail = new JRMail();
      mailDlg.setTo(mail);
      if (mails == null) {
        mails = new Vector();
      } 
      mails.addElement(mail);
      refreshMails(mail);
    }
  }

  public void doEdit() {
    // sel indexes both the list and mails, which refreshMails keeps in the same sorted order.
    int sel = mailList.getSelectedIndex();
    if (sel >= 0 && mails != null) {
      editButton.setEnabled(false);
      JRMail mail = (JRMail) mails.elementAt(sel);
      String title;
      // The title ends with the separator alone when mail.to is null; otherwise the recipient
      // follows it.
      title = JCliResource.getMessage("CS_MSG_24")+" - ";
      CSNewMailDlg mailDlg = new CSNewMailDlg(GuiUtil.getFrame(this),
                                              mail,
                                              ((mail.to == null) ? title : title + mail.to), splitPdf, hasNonBurst, dialogProperties);
      mailDlg.show();
      editButton.setEnabled(true);
      if (mailDlg.ok) {
        mailDlg.setTo(mail);
        // The recipient may have changed, so the list is rebuilt and sorted again, with the edited
        // mail selected.
        refreshMails(mail);
      }
    }
  }

  public void doDelete() {
    // The list is hidden while its model and selection change, and shown again at the end whatever
    // the outcome.
    mailList.setVisible(false);

    int sel = mailList.getSelectedIndex();
    if (sel >= 0 && mails != null) {
      deleteButton.setEnabled(false);
      mailList.clearSelection();
      listModel.remove(sel);
      mails.removeElementAt(sel);
      int size = mails.size();
      if (size > 0) {
        // Clamps the selection to the new end: with three entries and index 2 deleted, size
        // becomes 2 and index 1 is selected; deleting index 0 keeps index 0, which now holds the
        // next entry.
        if (sel >= size) {
          sel = size - 1;
        }
        mailList.setModel(listModel);
        mailList.setSelectedIndex(sel);
      }
      deleteButton.setEnabled(true);
    }

    mailList.setVisible(true);
  }

  public void doFormat() {
    formatButton.setEnabled(false);
    // The current format, possibly null, seeds the dialog; it is replaced only when the dialog
    // reports OK, so Cancel keeps the old value.
    MailAttachDlg mailAttachDlg = new MailAttachDlg(GuiUtil.getFrame(this), sendingFormat, null, splitPdf, hasNonBurst);

    mailAttachDlg.show();

    if(mailAttachDlg.isOK()) {
        sendingFormat = mailAttachDlg.toHashtable(sendingFormat, hasNonBurst);
    }

    formatButton.setEnabled(true);
  }


  /**
   * Rebuilds listModel from the sorted mails, shows a null recipient as an empty entry, and
   * selects newMail if one is given, otherwise the first entry.
   */
  private void refreshMails(JRMail newMail) {
    mailList.setVisible(false);
    listModel.removeAllElements();
    mailList.removeAll();
    //sort mail
    mails = MiniSort.sort(mails, this);
    if (mails != null) {
      JRMail mail = null;
      String mailName = null;
      int size = mails.size();
      for (int i = 0; i < size; i++) {
        mail = (JRMail) mails.elementAt(i);
        mailName = mail.to;
        if (mailName == null) {
          mailName = "";
        }
        listModel.addElement(mailName);
      }
      mailList.setModel(listModel);
      if (size > 0) {
        if (newMail != null) {
          // If newMail is not found, no entry is selected.
          int pos = mails.indexOf(newMail);
          if (pos >= 0) {
            mailList.setSelectedIndex(pos);
          }
        }
        else {
          mailList.setSelectedIndex(0);
        }
      }

      // When mails is null the list stays empty and the buttons keep their current state.
      updateButtons();
    }
    mailList.setVisible(true);
  }

  /**
   * Compares the two recipients with String.compareTo, with null taken as empty. It returns true
   * only when o0's recipient is strictly less than o1's; equal recipients or a null argument give
   * false.
   */
  public boolean isExchangeSortOrder(Object o0, Object o1) {
    if (o0 == null || o1 == null) {
      return false;
    }

    String s0 = ( (JRMail) o0).to;
    if (s0 == null) {
      s0 = "";
    }
    String s1 = ( (JRMail) o1).to;
    if (s1 == null) {
      s1 = "";
    }
    if (s0.compareTo(s1) < 0) {
      return true;
    }
    return false;

  }

  public boolean isLargerOrEqual(Object o0, Object o1) {
    return false;
  }

  public boolean isLessOrEqual(Object o0, Object o1) {
    return false;
  }

  private void setupFormPanel() {
    // With no layout manager, layoutForm sets the bounds of each of the six children added below.
    formPanel.setLayout(null);

    //init formatList
    for (int i = 0; i < mailconfig.mailformat.length; i++) {
      // formatList indexes follow the order of mailconfig.mailformat, so the numbers tested in
      // itemStateChanged are positions in that array.
      formatModel.addElement(mailconfig.mailformat[i]);
}

    this.formPanel.add(formatButton);
    this.formPanel.add(compressCheck);
    this.formPanel.add(commentsArea);
    this.formPanel.add(subjectEditor);
    this.formPanel.add(nonburstLabel);

    this.formPanel.add(removeGroup);
    formatList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
      }
    });
  }

  private void layoutForm(int width, int height) {
      final int MARGIN=10;
      final int SPACE=10;
      final int DIFF=10;
      int x_start = MARGIN;
      int y_start = MARGIN;
      int label_width = 50;
      int compo_height = 20;


    int label_height = compo_height;
    nonburstLabel.setBounds(x_start, y_start, label_width, label_height);
    // The subject field fills the row after the 50-pixel label and stops MARGIN short of the right
    // edge; for width 375 it runs from x 60 to x 365.
    subjectEditor.setBounds(x_start + label_width, y_start, width-x_start-label_width-MARGIN, compo_height);
    y_start+=compo_height+SPACE;

    int group_width = width-2*MARGIN;
    int group_height = 120;

    removeGroup.setBounds(x_start, y_start, group_width, group_height);
    // commentsArea sits inside the 120-pixel group, 10 pixels in from each side and 20 below its
    // top, with height 90, which leaves 10 pixels at the bottom.
    commentsArea.setBounds(x_start+SPACE, y_start+2*DIFF, group_width-2*SPACE, group_height-3*DIFF);
    y_start+=group_height+SPACE;

    int button_area_width=180;
    int rest_height = height-y_start-MARGIN;
    // formatButton is 120 by 25 pixels; compressCheck then starts at x 200, past the 180-pixel
    // button area and one SPACE.
    formatButton.setBounds(x_start+SPACE, y_start+DIFF-2, compo_height*6, compo_height + 5);
    x_start+=button_area_width+SPACE;
    compressCheck.setBounds(x_start, y_start+DIFF, width-x_start+3*MARGIN, compo_height);
    }

    public void layoutContainer(Container target) {
        Insets insets = getInsets();
        Dimension dim = getSize();

        // Size of the area inside the border insets.
        int width = dim.width - insets.left - insets.right;
        int height = dim.height - insets.top - insets.bottom;

      final int MARGIN=10;
      final int SPACE=10;
      final int DIFF=10;
      final int x_start = insets.left + MARGIN;
      int y_start = insets.top + SPACE;

      final int width_buttons = 75;
      final int height_buttons = 24; 
      final int height_list_label = 20;

      // For a 500 by 400 panel with no insets, width_list = 500-75-20-10-20 = 375 and height_list
      // = 400-24-20-50 = 306, which leaves room for the 75-pixel button column on the right.
      int width_list = width- width_buttons-2*MARGIN - insets.left-insets.right-DIFF
                       -height_list_label;
      int height_list = height -height_buttons-2*SPACE - insets.top-insets.bottom-MARGIN*5;

      // In form mode the check box row and formPanel come first, and the list area below moves
      // down and shrinks by one button height; formPanel gets the full list size (375 by 306 in
      // the example), and layoutForm places its children inside it.
      if (multiMail) {
        multiMailCheck.setBounds(x_start, y_start, width_list+4*SPACE, height_buttons);
        formPanel.setBounds(x_start, y_start+height_buttons, width_list, height_list);
        layoutForm(width_list, height_list);
        // On every layout, formPanel's visibility is set from the check box again.
        formPanel.setVisible(multiMailCheck.isSelected());
        height_list-=height_buttons;
        y_start+=height_buttons;
      }

      listLabel.setBounds(x_start, y_start, width_list, height_buttons);
      mailList.setBounds(x_start, y_start+height_buttons, width_list, height_list);

      y_start+=height_buttons;

      // The buttons stack 10 pixels right of the list (x 395 in the example), starting one row
      // below the label, with each button 34 pixels (24 plus MARGIN) below the one before.
      newButton.setBounds(x_start+width_list+SPACE,
                          y_start,
                          width_buttons,
                          height_buttons);
      y_start+=height_buttons+MARGIN;
      editButton.setBounds(x_start+width_list+SPACE,
                           y_start,
                           width_buttons,
                           height_buttons);
      y_start+=height_buttons+MARGIN;
      deleteButton.setBounds(x_start+width_list+SPACE,
                             y_start,
                             width_buttons,
                             height_buttons);



    }

  /**
   * This layout reports no size; it only places children in layoutContainer.
   */
  public Dimension minimumLayoutSize(Container target) {
    return null;
  }

  public Dimension preferredLayoutSize(Container target) {
    return null;
  }

  /**
   * Children are placed by field in layoutContainer, so names given when they are added are
   * ignored.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  /**
   * Writes the mail settings into props and returns JRMail.toProperties for the resulting mails.
   * nonburst selects the "jrs.nonbursting$" key variant and which sending-format field is filled.
   * A null mails is taken as no mails.
   */
  public Properties toProperties(Properties props, boolean nonburst) throws Exception {
    if (mails == null) {
      mails = new Vector();
    }
    if (multiMailCheck.isSelected()){
      // The form's values go into one new JRMail; a blank or whitespace-only subject or comment
      // leaves that field unset.
      JRMail mail = new JRMail();
//      load message for JRMail

      String it = subjectEditor.getText();
      if (it != null && it.trim().length() > 0) {
        mail.subject = it;
      }
      it = commentsArea.getText();
      if (it != null && it.trim().length() > 0) {
        mail.comments = it;
      }

      mail.compress = compressCheck.isSelected();
      // load sendingFormat as hashtable for JRMail

      if (sendingFormat == null) {
        // Thrown before mails is changed, so a failed call leaves the existing entries in place.
        throw new Exception(JCliResource.getMessage("MailAttachDlg.Error2"));
      }

      if (nonburst) {
        mail.nonburstSendingFormat = sendingFormat;
      } else {
        mail.sendingFormat = sendingFormat;
      }
      
      // The single form mail replaces every entry, including those in the caller's Vector while
      // mails still refers to it.
      mails.removeAllElements();
      mails.addElement(mail);
      props.put("jrs.mail_to_referuser", "true");
    }

      // The to_mail flag (with the jrs.nonbursting$ prefix when nonburst is true) is set when any
      // mail exists and removed otherwise, so a flag already in props does not outlive its mails.
      if (mails.size() > 0) {
      if (nonburst) {
        props.put("jrs.nonbursting$jrs.to_mail", String.valueOf(true));
      } else {
        props.put("jrs.to_mail", String.valueOf(true));
      }
    } else {
      if (nonburst) {
        props.remove("jrs.nonbursting$jrs.to_mail");
      } else {
        props.remove("jrs.to_mail");
      }
    }
    return JRMail.toProperties(mails, props, nonburst);
  }

  /**
   * True when multi-mail is selected or at least one list entry exists.
   */
  public boolean checkTask(){
    boolean Ok=false;
    if(multiMailCheck.isSelected())
       Ok=true;

    if (mails != null && mails.size() > 0)
        Ok=true;

     return Ok;
  }

}

/*
 * Builds a form for a user task with a class name, a display name, a free-text settings area, and
 * a file path whose contents can be merged into the settings. The constructor places components at
 * fixed pixel positions and then fills them from the task properties it was given. updateHT writes
 * the same three keys back into a caller's Properties, so a load-edit-save round trip keeps them
 * in step. A file can be loaded by Browse, by Load, or by pressing Enter in the path field; each
 * way appends converted key=value pairs to the settings area and reports failures in an error
 * dialog.
 */
package jet.cs.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import jet.JCliResource;
import jet.ReportEnv;
import jet.cs.CSUtil;

/**
 * A panel for creating a user task.
 */

public class UserTaskPanel extends JPanel
implements ActionListener{
  private Properties properties = null;
  int x = 30;
  int y = 40;
  int width = 530;
  int splitX = 440;
  int rowHeight = 24;

  private JLabel classLabel = new JLabel(JCliResource.getMessage("CLI_MSG_291"));
  private JLabel displayLabel = new JLabel(JCliResource.getMessage("CLI_MSG_292"));
  private JLabel propsLabel = new JLabel(JCliResource.getMessage("CLI_MSG_293"));
  private JTextField classField = new JTextField();
  private JTextField displayField = new JTextField();
  private JTextArea propsArea = new JTextArea();
  private javax.swing.JTextPane helpPane = new javax.swing.JTextPane();
  private JLabel fileLabel = new JLabel(JCliResource.getMessage("CLI_MSG_294"));
  private JTextField fileField = new JTextField();
  private JRButton browseButton = new JRButton(JCliResource.getMessage("CLI_MSG_10_BROWSE"));
  private JRButton loadButton = new JRButton(JCliResource.getMessage("CLI_MSG_295"));

  private Properties taskProps = null;
  private JScrollPane propsScroll;

  public UserTaskPanel(Properties taskProps) {
    // With a null layout, every component needs the explicit setBounds calls made in init, or it
    // would have zero size and not show.
    setLayout(null);
    this.taskProps = taskProps;
    init();
    initTaskProp();
    
  }
  public void init(){
    classLabel.setBounds(5,20,90,20);
    classField.setBounds(85,20,160,20);
    displayLabel.setBounds(270,20,70,20);
    displayField.setBounds(340,20,150,20);

    propsLabel.setBounds(5,60, 80, 20);
    // The settings area scrolls only vertically; because line wrap is on, long lines fold rather
    // than needing a horizontal bar.
    JScrollPane sp2 = new JScrollPane(propsArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp2.setBounds(85,60, 215, 180);
    propsArea.setEditable(true);
    propsArea.setLineWrap(true);

    helpPane.setBounds(310,60,180,80);
    helpPane.setText(JCliResource.getMessage("CLI_MSG_296"));
    helpPane.setBackground(classLabel.getBackground());
    helpPane.setForeground(classLabel.getForeground());

    fileLabel.setBounds(5,250, 300, 20);
    fileField.setBounds(85,280,185,20);
    // All three key events are forwarded, and onFieldKey filters them so that only one of them
    // acts for each Enter.
    fileField.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent e) {
        onFieldKey(e);
      }

      public void keyReleased(KeyEvent e) {
        onFieldKey(e);
      }

      public void keyTyped(KeyEvent e) {
        onFieldKey(e);
      }

    });
    browseButton.setBounds(270,280,100,20);
    browseButton.addActionListener(this);
    loadButton.setBounds(370,280,120,20);
    loadButton.addActionListener(this);

    add(classLabel);
    add(classField);
    add(displayLabel);
    add(displayField);
    add(propsLabel);
    add(sp2);
    add(fileField);
    add(loadButton);
    add(browseButton);
    add(fileLabel);
    add(helpPane);
    
  }

  /**
   * Only Enter loads the file, once, when it is pressed. The tooltip keeps the full path readable
   * because the field is narrow. Failures are shown in a dialog, not rethrown.
   */
  private void onFieldKey(KeyEvent e) {
    // Typed events carry no key code and release events fail the ID test, so of the three events
    // for one Enter, only the press loads the file.
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER) {
      fileField.setToolTipText(fileField.getText());
      try {
        loadTaskFile(fileField.getText());
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void initTaskProp(){
    if(taskProps!=null){
      String taskClass = (String)taskProps.get("jrs.task_class");
      // A class name that CSUtil.isUserTask rejects is not shown, so the class field stays empty
      // for such task classes.
      if(taskClass!=null && CSUtil.isUserTask(taskClass) ){
        classField.setText(taskClass);
      }
      String dispName = (String)taskProps.get("jrs.user_task_display_name");
      if(dispName!=null)
        displayField.setText(dispName);
      String propString = (String)taskProps.get("jrs.user_task_prop");
      if(propString!=null){
        propsArea.setText(propString);
      }
    }
  }

  /**
   * Writes the three fields into props under the same keys initTaskProp reads, overwriting earlier
   * values. props must be non-null, and empty fields are stored as empty strings.
   */
  public void updateHT(Properties props) throws Exception{
    String propString = null;
    String taskClass = classField.getText();
    if(taskClass!=null)
      props.put("jrs.task_class", taskClass);
    String dispName = displayField.getText();
    if(dispName!=null)
      props.put("jrs.user_task_display_name", dispName);
    propString = propsArea.getText();
    if(propString!=null)
      props.put("jrs.user_task_prop", propString);
  }

  public void actionPerformed(ActionEvent eve) {
    Object source = eve.getSource();
    try{
      if (source == browseButton) {
        // The chooser opens in the report home directory; choosing a file both fills the path
        // field and loads the file at once.
        String s = ReportEnv.homePath.trim();
        JFileChooser fc = new JFileChooser(s);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
          s = fc.getSelectedFile().getPath();
          fileField.setText(s);
          loadTaskFile(s);
        }
      }
      else  if (source == loadButton) {
        String s = fileField.getText();
        // A null path shows an error. A path that does not exist passes this test and is then
        // ignored silently by loadTaskFile.
        if(s!=null){
          loadTaskFile(s);
        }
        else{
          JOptionPane.showMessageDialog(this, "The file does not exist", "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    catch(Exception e){
      // Errors from either button, including I/O failures while reading, end here and are shown
      // rather than rethrown.
      JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
  /**
   * Reads the whole file, decodes it with the platform default charset, and splits it on
   * whitespace. Each token whose '=' comes after its first character becomes key=value& and is
   * appended to the settings area. For the text "a=1 b = 2 c=", the tokens b and 2 have no '=' and
   * the token = has it at index 0, so only "a=1&c=&" is appended. A missing file leaves the area
   * unchanged.
   */
  private void loadTaskFile(String fileName) throws Exception{
    File f = new File(fileName);
    if( f.exists()){
      FileInputStream fis = new FileInputStream(f);
      BufferedInputStream bis = new BufferedInputStream(fis);
      byte[] bt;
      try {
        bt = new byte[bis.available()];
        bis.read(bt);
      } finally {
        // Closing the buffered stream also closes the underlying file stream, and the finally
        // block does this even when the read fails.
        bis.close();
      }
      String s = new String(bt);
      StringTokenizer st = new StringTokenizer(s);
      String settings = "";
      String key = null;
      String value = null;
      while(st.hasMoreTokens()){
        String pair = st.nextToken();
        int index = pair.indexOf("=");
        if( index>0){
          key = pair.substring(0,index).trim();
          if( index>pair.length()-1)
            value = null;
          else
            value = pair.substring(index+1).trim();
          settings = settings + key + "="+ value + "&";
        }
      }
      // Appending keeps what is already in the area, so loading the same file twice duplicates its
      // pairs.
      propsArea.append(settings);
    }
  }

  public static void main(String[] args){
    // Builds the panel with no task properties, so every field starts empty, and the panel is not
    // shown.
    UserTaskPanel uPan = new UserTaskPanel(null);
    uPan.setBounds(new Rectangle(5,40,495,380));
    uPan.setVisible(false);
    uPan.doLayout();
  }




}

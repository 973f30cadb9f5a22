/*
 * Shows a browser component inside the report designer, bound to a template whose named properties
 * it mirrors. setRptPeer copies the template's properties onto the component, and
 * propertiesChanged re-applies only what an edit touched. Selection, z-order, coordinate mapping
 * and handle drawing are passed straight to an EPeerImpl built around this component. That peer
 * also holds the owner and the paint board.
 */
package jet.udos;

import guitools.toolkit.EPeerImpl;
import guitools.toolkit.Editable;
import guitools.toolkit.EditablePeer;
import guitools.toolkit.TPaintBoard;
import guitools.toolkit.Unit;

import html.JBrowser;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import jet.controls.editor.PropertyAtomicDoAction;
import jet.report.JRObjectTemplate;
import jet.udo.JRObjectEditor;
import jet.util.FontSets;
import jet.util.JRInterruptedException;

public class JBrowserDsgn extends JBrowser implements JRObjectEditor, EditablePeer, MouseListener {

  /**
   * Holds the editing state; most methods below do nothing but forward to it.
   */
  EPeerImpl peer = new EPeerImpl(this);
  /**
   * The template last passed to setRptPeer. propertiesChanged reads fresh values from it, so it
   * must be set before any change arrives.
   */
  JRObjectTemplate template;


  /**
   * Wraps setRptPeer so callers need not handle errors. JRInterruptedException is rethrown; any
   * other failure, such as a missing property or a value of the wrong type, is dropped and can
   * leave the component partly set up.
   */
  public void setReportPeer(JRObjectTemplate temp) {
    try {
      setRptPeer(temp);
    } catch (JRInterruptedException ex) {
      throw ex;
    } catch (Exception ex) {
    }
  }

  public void setRptPeer(JRObjectTemplate temp) throws Exception {
    template = temp;
    // The peer's owner becomes the template, which getOwner then returns.
    peer.setOwner(temp);

    setBounds(temp.getBound());

    // Each value is cast to the type the template gives that property; a missing property or a
    // null boolean throws here.
    setEnabled(((Boolean) temp.getPropertyByName("enabled").getObject()).booleanValue());
    setUrl((String) temp.getPropertyByName("url").getObject());
    setForeground((Color) temp.getPropertyByName("foreground").getObject());
    setHBarHeight(((Integer) temp.getPropertyByName("HBarHeight").getObject()).intValue());
    setVBarWidth(((Integer) temp.getPropertyByName("VBarWidth").getObject()).intValue());
    setVisible(((Boolean) temp.getPropertyByName("visible").getObject()).booleanValue());
    setBackground((Color) temp.getPropertyByName("background").getObject());
    String s_fontFace = (String) temp.getPropertyByName("fontFace").getObject();
    // The style starts plain (0) and gains bits. Bold alone gives Font.BOLD (1), italic alone
    // gives Font.ITALIC (2), and both give 3.
    int fontStyle = 0;

    if (((Boolean) temp.getPropertyByName("fontBold").getObject()).booleanValue()) {
      fontStyle = fontStyle | java.awt.Font.BOLD;
    }

    if (((Boolean) temp.getPropertyByName("fontItalic").getObject()).booleanValue()) {
      fontStyle = fontStyle | java.awt.Font.ITALIC;
    }

    int fontSize = ((Integer)temp.getPropertyByName("fontSize").getObject()).intValue();
    // The template stores the size in its own units, which are converted to pixels before the font
    // is looked up.
    setFont(FontSets.getFont(s_fontFace, fontStyle, Unit.convertUnitToPixel(fontSize)));
    setName((String) temp.getPropertyByName("name").getObject());

  }

  /**
   * @return reportpeer
   */
  public JRObjectTemplate getReportPeer() {
    return template;
  }

  public boolean setupPopupMenu(PopupMenu pmenu) {
    // Accepts the popup menu as it is, adding no items.
    return true;
  }

  public void paint(java.awt.Graphics g) {
    super.paint(g);
    // Selection marks are drawn after the browser content, so they stay on top of it.
    paintMarks(g);
  }

  public void addNotify() {
    // The paint board is attached before super.addNotify and cleared only after
    // super.removeNotify, so the peer has a board for the whole time the component is displayable.
    peer.setTPB(peer.getPaintBoard());
    super.addNotify();
  }

  public void removeNotify() {
    super.removeNotify();
    peer.setTPB(null);
  }

  /**
   * All five mouse callbacks do nothing.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void updateEditableBounds() {
    peer.updateEditableBounds();
  }

  /**
   * outer frame
   *
   * @param g Graphics g
   */
  public void paintExterior(Graphics g, int x, int y, int z) {
    peer.paintExterior(g, x, y, z);
  }

  /**
   * EditablePeer getEditable
   *
   * @return Editable object
   */
  public Editable getEditable() {
    return peer.getEditable();
  }

  public void setEditable(Editable e) {
    peer.setEditable(e);
  }

  /**
   * Editable canBeEdited
   *
   * @return this object can be edited?
   */
  public boolean canBeEdited() {
    return peer.canBeEdited();
  }

  /**
   * get cursor which will be used on drag
   *
   * @param id ed_ctrl_mouse_state
   * @return cursor
   */
  public Cursor getEditorCursor(int id) {
    return peer.getEditorCursor(id);
  }

  /**
   * get ed ctrls
   *
   * @return edCtrls
   */
  public int getEdCtrls() {
    return peer.getEdCtrls();
  }

  /**
   * @return black block
   */
  public int getCurPosMarks() {
    return peer.getCurPosMarks();
  }

  /**
   * set curPosMarks
   *
   * @param m marks
   */
  public void setCurPosMarks(int m) {
    peer.setCurPosMarks(m);
  }

  /**
   * @param rx RX
   * @param ry RY
   * @param ctrlId CTRL_ID
   * @return black block
   */
  public int inBlackBlock(int rx, int ry,int ctrlId) {
    return peer.inBlackBlock(rx, ry, ctrlId);
  }

  /**
   * draw black blocks
   *
   * @param g Graphics
   */
  public void paintMarks(java.awt.Graphics g) {
    peer.paintMarks(g);
  }

  public boolean canBeEditedContent() {
    return peer.canBeEditedContent();
  }

  public Object getOwner() {
    return peer.getOwner();
  }

  public boolean canBeSelected() {
    return peer.canBeSelected();
  }

  /**
   * Only the first matching group in the chain below is applied. A change set that names both a
   * bound and, for example, url updates only the bounds. The final repaint runs in every case.
   */
  public void propertiesChanged(PropertyAtomicDoAction epado) {
    Vector vec = epado.getPropertiesName();
    if (vec.contains("X") || vec.contains("Y") || vec.contains("Width") ||vec.contains("Height"))
    {
        // The bounds come from getReportPeer, which returns the same template that the other
        // branches read.
        setBounds(getReportPeer().getBound());
        if (this instanceof Container)
            doLayout();
    }
    else if (vec.contains("enabled"))
      setEnabled( ((Boolean) template.getPropertyByName("enabled").getObject()).booleanValue());
    else if (vec.contains("url"))
      setUrl((String)template.getPropertyByName("url").getObject());
    else if (vec.contains("foreground"))
      setForeground( (Color) template.getPropertyByName("foreground").getObject());
    else if (vec.contains("HBarHeight"))
      setHBarHeight(((Integer) template.getPropertyByName("HBarHeight").getObject()).intValue());
    else if (vec.contains("VBarWidth"))
      setVBarWidth(((Integer) template.getPropertyByName("VBarWidth").getObject()).intValue());
    else if (vec.contains("visible"))
      setVisible(((Boolean) template.getPropertyByName("visible").getObject()).booleanValue() );
    else if (vec.contains("background"))
      setBackground( (Color) template.getPropertyByName("background").getObject());
    else if (vec.contains("font") || vec.contains("fontFace") || vec.contains("fontSize")
             || vec.contains("fontBold") || vec.contains("fontItalic"))
    {
      // Any font-related change rebuilds the whole font from all four properties, the same way
      // setRptPeer does.
      String s_fontFace = (String) template.getPropertyByName("fontFace").getObject();
      int fontStyle = 0;
      if ( ((Boolean) template.getPropertyByName("fontBold").getObject()).booleanValue()) {
        fontStyle = fontStyle | java.awt.Font.BOLD;
      }
      if (((Boolean) template.getPropertyByName("fontItalic").getObject()).booleanValue()) {
        fontStyle = fontStyle | java.awt.Font.ITALIC;
      }
      int fontSize = ((Integer)template.getPropertyByName("fontSize").getObject()).intValue();
      setFont(FontSets.getFont(s_fontFace, fontStyle, Unit.convertUnitToPixel(fontSize)));
    }
    else if (vec.contains("name"))
      setName( (String) template.getPropertyByName("name").getObject() );

    repaint();
  }

  public int getStatus() {
    return peer.getStatus();
  }

  public void setStatus(int s) {
    peer.setStatus(s);
  }

  public boolean canBeMultiSelect() {
    return peer.canBeMultiSelect();
  }

  public void mapToBoard(Point p) {
    peer.mapToBoard(p);
  }

  public Point mapToBoard(int x, int y) {
    return peer.mapToBoard(x, y);
  }

  public Rectangle mapBoundsToBoard() {
    return peer.mapBoundsToBoard();
  }

  public void bringToTop() {
    peer.bringToTop();
  }

  public Rectangle mapToBoard(int x, int y, int width, int height) {
    return peer.mapToBoard(x, y, width, height);
  }

  /**
   * @param rect Rectangle
   */
  public void mapToBoard(Rectangle rect) {
    peer.mapToBoard(rect);
  }

  public void repaintImage() {
    peer.repaintImage();
  }

  public void repaintImage(int x, int y, int width, int height) {
    peer.repaintImage(x, y, width, height);
  }

  public boolean isFront() {
    return peer.isFront();
  }

  public void backward() {
    peer.backward();
  }

  public Point mapLocToBoard() {
    return peer.mapLocToBoard();
  }

  public void toZOrderPos(int pos) {
    peer.toZOrderPos(pos);
  }

  public TPaintBoard getPaintBoard() {
    return peer.getPaintBoard();
  }

  public void setEraser(boolean eraser) {
    peer.setEraser(eraser);
  }

  public void toBack() {
    peer.toBack();
  }

  public void toFront() {
    peer.toFront();
  }

  public void forward() {
    peer.forward();
  }

  public boolean hasEraser() {
    return peer.hasEraser();
  }

  public Point mapToComp(int x, int y) {
    return peer.mapToComp(x, y);
  }

  public void mapToComp(Point p) {
    peer.mapToComp(p);
  }

  public Rectangle mapToComp(int x, int y, int width, int height) {
    return peer.mapToComp(x, y, width, height);
  }

  public void mapToComp(Rectangle rect) {
    peer.mapToComp(rect);
  }

  public boolean isBack() {
    return peer.isBack();
  }






}

// Stand-in for the report designer's editing peer, to which the jet.udos plug-in's design view
// hands its editing calls: it keeps the owner and a status, paints a mark at each corner when
// selected, maps coordinates through the parent chain to the board and changes the z-order in the
// parent container.
package guitools.toolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class EPeerImpl {

    static final int MARK = 5; // side of a corner mark, in pixels
    static final int[] CURSORS = {Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
            Cursor.SE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR};

    Component comp;
    Object owner;
    int status; // 0: not selected; else selected, and the marks show
    int curPosMarks = -1; // the mark under the mouse
    Editable editable;
    TPaintBoard tpb;
    boolean eraser;

    public EPeerImpl(Component comp) {
        this.comp = comp;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }

    public void setTPB(TPaintBoard tpb) {
        this.tpb = tpb;
    }

    /** The board the component lies on, null when it lies on none. */
    public TPaintBoard getPaintBoard() {
        if (tpb != null)
            return tpb;
        for (Container c = comp.getParent(); c != null; c = c.getParent()) {
            if (c instanceof TPaintBoard)
                return (TPaintBoard) c;
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int s) {
        status = s;
        comp.repaint();
    }

    public boolean canBeSelected() {
        return owner != null;
    }

    public boolean canBeMultiSelect() {
        return owner != null;
    }

    public boolean canBeEdited() {
        return owner != null;
    }

    public boolean canBeEditedContent() {
        return editable != null && editable.canBeEdited();
    }

    public Editable getEditable() {
        return editable;
    }

    public void setEditable(Editable e) {
        editable = e;
    }

    /** An editable that is a component is laid over the peer's bounds on the board. */
    public void updateEditableBounds() {
        if (editable instanceof Component)
            ((Component) editable).setBounds(mapBoundsToBoard());
    }

    /** The number of marks: one at each corner. */
    public int getEdCtrls() {
        return CURSORS.length;
    }

    public int getCurPosMarks() {
        return curPosMarks;
    }

    public void setCurPosMarks(int m) {
        curPosMarks = m;
    }

    /** The resize cursor of mark id, the default cursor for anything else. */
    public Cursor getEditorCursor(int id) {
        if (id >= 0 && id < CURSORS.length)
            return Cursor.getPredefinedCursor(CURSORS[id]);
        return Cursor.getDefaultCursor();
    }

    Rectangle mark(int i) {
        int mx = (i == 1 || i == 2) ? comp.getWidth() - MARK : 0;
        int my = (i >= 2) ? comp.getHeight() - MARK : 0;
        return new Rectangle(mx, my, MARK, MARK);
    }

    /**
     * The mark (ctrlId, or any when ctrlId is -1) that holds the point (rx, ry) of the component
     * while it is selected, else -1.
     */
    public int inBlackBlock(int rx, int ry, int ctrlId) {
        if (status == 0)
            return -1;
        for (int i = 0; i < CURSORS.length; i++) {
            if ((ctrlId == -1 || ctrlId == i) && mark(i).contains(rx, ry))
                return i;
        }
        return -1;
    }

    public void paintMarks(Graphics g) {
        if (status == 0)
            return;
        g.setColor(Color.black);
        for (int i = 0; i < CURSORS.length; i++) {
            Rectangle r = mark(i);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }

    /** Draws the component's outline at (x, y), z pixels outside its bounds. */
    public void paintExterior(Graphics g, int x, int y, int z) {
        g.setColor(Color.gray);
        g.drawRect(x - z, y - z, comp.getWidth() + 2 * z - 1, comp.getHeight() + 2 * z - 1);
    }

    public void mapToBoard(Point p) {
        for (Component c = comp; c != null && !(c instanceof TPaintBoard); c = c.getParent())
            p.translate(c.getX(), c.getY());
    }

    public Point mapToBoard(int x, int y) {
        Point p = new Point(x, y);
        mapToBoard(p);
        return p;
    }

    public void mapToBoard(Rectangle rect) {
        rect.setLocation(mapToBoard(rect.x, rect.y));
    }

    public Rectangle mapToBoard(int x, int y, int width, int height) {
        Rectangle r = new Rectangle(x, y, width, height);
        mapToBoard(r);
        return r;
    }

    public Rectangle mapBoundsToBoard() {
        return mapToBoard(0, 0, comp.getWidth(), comp.getHeight());
    }

    public Point mapLocToBoard() {
        return mapToBoard(0, 0);
    }

    public void mapToComp(Point p) {
        Point o = mapLocToBoard();
        p.translate(-o.x, -o.y);
    }

    public Point mapToComp(int x, int y) {
        Point p = new Point(x, y);
        mapToComp(p);
        return p;
    }

    public void mapToComp(Rectangle rect) {
        rect.setLocation(mapToComp(rect.x, rect.y));
    }

    public Rectangle mapToComp(int x, int y, int width, int height) {
        Rectangle r = new Rectangle(x, y, width, height);
        mapToComp(r);
        return r;
    }

    public void repaintImage() {
        getPaintBoard().repaint(mapBoundsToBoard());
    }

    public void repaintImage(int x, int y, int width, int height) {
        getPaintBoard().repaint(mapToBoard(x, y, width, height));
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean hasEraser() {
        return eraser;
    }

    // z-order: position 0 of the parent is painted on top
    int zOrder() {
        return comp.getParent().getComponentZOrder(comp);
    }

    public boolean isFront() {
        return zOrder() == 0;
    }

    public boolean isBack() {
        return zOrder() == comp.getParent().getComponentCount() - 1;
    }

    public void toZOrderPos(int pos) {
        comp.getParent().setComponentZOrder(comp, pos);
        comp.getParent().repaint();
    }

    public void toFront() {
        toZOrderPos(0);
    }

    public void toBack() {
        toZOrderPos(comp.getParent().getComponentCount() - 1);
    }

    public void forward() {
        if (!isFront())
            toZOrderPos(zOrder() - 1);
    }

    public void backward() {
        if (!isBack())
            toZOrderPos(zOrder() + 1);
    }

    /** Puts the component, and each container it lies in up to the board, on top. */
    public void bringToTop() {
        for (Component c = comp; c.getParent() != null && !(c instanceof TPaintBoard);
                c = c.getParent())
            c.getParent().setComponentZOrder(c, 0);
        comp.repaint();
    }
}

package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Lets a test drive modal dialogs: the code that shows one runs on the event thread, while the test
 * thread finds the dialog, reads it and closes it.
 */
public class Swing {

    /** Runs action on the event thread without waiting, so that a modal show() there can block. */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Runs action on the event thread and waits for it. */
    public static void now(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits up to ten seconds for a showing dialog whose title contains text (any when null). */
    public static Dialog dialog(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++) {
                if (ws[i] instanceof Dialog && ws[i].isShowing()) {
                    String t = ((Dialog) ws[i]).getTitle();
                    if (text == null || (t != null && t.indexOf(text) >= 0))
                        return (Dialog) ws[i];
                }
            }
            sleep(50);
        }
        throw new AssertionError("no dialog showing: " + text);
    }

    /** Waits until no dialog is showing any more, at most ten seconds. */
    public static void noDialog() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            boolean any = false;
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                any |= ws[i] instanceof Dialog && ws[i].isShowing();
            if (!any)
                return;
            sleep(50);
        }
        throw new AssertionError("a dialog is still showing");
    }

    /** Clicks, on the event thread, the first button under c whose text is text. */
    public static void click(Container c, String text) {
        final AbstractButton b = button(c, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    public static AbstractButton button(Container c, String text) {
        List all = all(c, AbstractButton.class);
        for (int i = 0; i < all.size(); i++) {
            AbstractButton b = (AbstractButton) all.get(i);
            if (text.equals(b.getText()))
                return b;
        }
        return null;
    }

    /** Every component under c of the given type, depth first. */
    public static List all(Container c, Class type) {
        List out = new ArrayList();
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]))
                out.add(cs[i]);
            if (cs[i] instanceof Container)
                out.addAll(all((Container) cs[i], type));
        }
        return out;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}

package jet.cs.ui;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

import jet.JCliResource;

/**
 * The content of a date-picking dialog: a calendar showing the date of cal, with OK and Cancel.
 * OK sets cal's year, month and day to the picked date (its time of day stays) and closes the
 * dialog; Cancel or closing the window leaves cal as it was. The dialog lays it out at its own
 * bounds and listens to its window events through it.
 */
public class SelectDatePanel extends JPanel implements WindowListener, ActionListener {

    Dialog dialog;
    GregorianCalendar cal;
    SCalendarPanel calendarPanel;
    JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));

    public SelectDatePanel(Dialog dialog, GregorianCalendar cal) {
        this.dialog = dialog;
        this.cal = cal;
        setLayout(null);
        calendarPanel = new SCalendarPanel(cal);
        calendarPanel.setLocation(10, 10);
        int width = calendarPanel.getWidth() + 20;
        okButton.setBounds(width - 170, 170, 75, 22);
        cancelButton.setBounds(width - 85, 170, 75, 22);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        add(calendarPanel);
        add(okButton);
        add(cancelButton);
        setBounds(0, 0, width, 202);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton)
            cal.set(calendarPanel.getYear(), calendarPanel.getMonth(), calendarPanel.getDate());
        dialog.dispose();
    }

    /** Moves the panel inside the window's borders, grows the window to fit, and centres it. */
    public void windowOpened(WindowEvent e) {
        Insets in = dialog.getInsets();
        setLocation(in.left, in.top);
        dialog.setSize(getWidth() + in.left + in.right, getHeight() + in.top + in.bottom);
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}

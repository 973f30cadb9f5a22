package jet.cs.ui;

import java.awt.Frame;
import java.util.Hashtable;

import jet.JCliResource;

/**
 * The sending formats of a bursting task's mail. With no format checked the task sends no mail.
 */
public class BurstMailFormatsDlg extends MailAttachDlg {

    public BurstMailFormatsDlg(Frame owner, Hashtable formats, String title, boolean splitPdf) {
        super(owner, formats, title != null ? title : JCliResource.getDlgText("BurstMailFormatsDlg", "title"),
              splitPdf, false);
    }

    /** Whether at least one format is checked. */
    public boolean isSelected() {
        for (int i = 0; i < formatChecks.length; i++) {
            if (formatChecks[i].isSelected()) {
                return true;
            }
        }
        return false;
    }

    public Hashtable toHashtable(Hashtable formats) {
        return toHashtable(formats, false);
    }
}

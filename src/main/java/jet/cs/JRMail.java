package jet.cs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * One mail a task sends: its recipient, sender, subject, comments, whether the attachments are
 * compressed, and the sending formats (a table of jrs.* keys, see MailAttachDlg), one table for the
 * bursting or only result and one for the non-bursting result. A task's mails are kept in its
 * properties as the list "jrs.mail" (see CSUtil), e.g. "jrs.mail$0$jrs.mailto".
 */
public class JRMail {

    public String to;
    public String from;
    public String subject;
    public String comments;
    public boolean compress;
    /** the sending formats; null when none were chosen */
    public Hashtable sendingFormat;
    /** the sending formats for the non-bursting result; null when none were chosen */
    public Hashtable nonburstSendingFormat;

    /** The task's mails (bursting or only result); empty when props is null. */
    public static Vector getMails(Properties props) {
        return getMails(props, false);
    }

    /**
     * The mails of the non-bursting result when nonburst, else the others. Every key of an entry
     * besides the five mail keys belongs to the mail's sending formats.
     */
    public static Vector getMails(Properties props, boolean nonburst) {
        Vector entries = CSUtil.getEntries("jrs.mail", props, nonburst);
        Vector mails = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            Hashtable entry = (Hashtable) entries.elementAt(i);
            JRMail mail = new JRMail();
            mail.to = (String) entry.remove("jrs.mailto");
            mail.from = (String) entry.remove("jrs.mailfrom");
            mail.subject = (String) entry.remove("jrs.mailsubject");
            mail.comments = (String) entry.remove("jrs.mailcomments");
            mail.compress = CSUtil.getBoolean((String) entry.remove("jrs.mailcompress"), false);
            if (entry.size() > 0) {
                if (nonburst)
                    mail.nonburstSendingFormat = entry;
                else
                    mail.sendingFormat = entry;
            }
            mails.addElement(mail);
        }
        return mails;
    }

    public static Properties toProperties(Vector mails, Properties props) {
        return toProperties(mails, props, false);
    }

    /**
     * Writes the mails into props in place of those it held, with the non-bursting result's
     * sending formats when nonburst; returns props. A field that is null is left out.
     */
    public static Properties toProperties(Vector mails, Properties props, boolean nonburst) {
        Vector entries = new Vector();
        for (int i = 0; i < mails.size(); i++) {
            JRMail mail = (JRMail) mails.elementAt(i);
            Hashtable entry = new Hashtable();
            Hashtable formats = nonburst ? mail.nonburstSendingFormat : mail.sendingFormat;
            if (formats != null) {
                for (Enumeration e = formats.keys(); e.hasMoreElements();) {
                    Object key = e.nextElement();
                    entry.put(key, formats.get(key));
                }
            }
            if (mail.to != null)
                entry.put("jrs.mailto", mail.to);
            if (mail.from != null)
                entry.put("jrs.mailfrom", mail.from);
            if (mail.subject != null)
                entry.put("jrs.mailsubject", mail.subject);
            if (mail.comments != null)
                entry.put("jrs.mailcomments", mail.comments);
            entry.put("jrs.mailcompress", String.valueOf(mail.compress));
            entries.addElement(entry);
        }
        return CSUtil.putEntries("jrs.mail", entries, props, nonburst);
    }
}

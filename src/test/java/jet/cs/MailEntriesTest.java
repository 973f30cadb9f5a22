package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/** How mail and FTP lists are kept in a task's properties, and the sort their panels use. */
class MailEntriesTest {

    static Hashtable host(String h) {
        Hashtable t = new Hashtable();
        t.put("jrs.ftpHost", h);
        return t;
    }

    @Test
    void aWrittenListReplacesTheOldOneOfItsResultOnly() {
        Properties p = new Properties();
        p.put("jrs.to_FTP", "true");
        CSUtil.toProperties(new Vector(Arrays.asList(host("a"), host("b"), host("c"))), p, false);
        CSUtil.toProperties(new Vector(Arrays.asList(host("n"))), p, true);
        CSUtil.toProperties(new Vector(Arrays.asList(host("d"))), p, false);
        assertEquals(new Vector(Arrays.asList(host("d"))), CSUtil.getFTPs(p, false));
        assertEquals(new Vector(Arrays.asList(host("n"))), CSUtil.getFTPs(p, true));
        assertEquals(3, p.size(), "the flag and one key per list: " + p);
        assertEquals(0, CSUtil.getFTPs(null, false).size());
    }

    @Test
    void mailsKeepTheirFieldsAndTheFormatsOfTheirResult() {
        JRMail m = new JRMail();
        m.to = "a@x";
        m.sendingFormat = new Hashtable();
        m.sendingFormat.put("jrs.mail_pdf", "true");
        m.nonburstSendingFormat = new Hashtable();
        m.nonburstSendingFormat.put("jrs.mail_html", "true");
        JRMail bare = new JRMail();
        bare.compress = true;
        Properties p = JRMail.toProperties(new Vector(Arrays.asList(m, bare)), new Properties(), true);
        Vector back = JRMail.getMails(p, true);
        JRMail m2 = (JRMail) back.elementAt(0);
        JRMail bare2 = (JRMail) back.elementAt(1);
        assertEquals("a@x null false {jrs.mail_html=true}", m2.to + " " + m2.subject + " " + m2.compress + " "
            + m2.nonburstSendingFormat);
        assertNull(m2.sendingFormat);
        assertEquals("null true null", bare2.to + " " + bare2.compress + " " + bare2.nonburstSendingFormat);
        assertEquals(0, JRMail.getMails(p).size());
    }

    @Test
    void miniSortMovesOnlyWhatMustBeExchanged() {
        // by first letter, upward; equal letters keep their order
        SortCompareInterface byLetter = new SortCompareInterface() {
            public boolean isExchangeSortOrder(Object o0, Object o1) {
                return o0.toString().charAt(0) < o1.toString().charAt(0);
            }

            public boolean isLargerOrEqual(Object o0, Object o1) {
                return false;
            }

            public boolean isLessOrEqual(Object o0, Object o1) {
                return false;
            }
        };
        Vector v = new Vector(Arrays.asList("b1", "c", "a1", "b2", "a2"));
        assertSame(v, MiniSort.sort(v, byLetter));
        assertEquals(Arrays.asList("a1", "a2", "b1", "b2", "c"), v);
        assertNull(new MiniSort(null, byLetter).getResult());
    }
}

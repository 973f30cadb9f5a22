package jet.export.mail;

/**
 * The formats a report result can be mailed in, and the key of a task's properties that turns
 * each on ("true"). MailingPanel finds the options of Text (1), Excel (3), PDF (5) and Result (9)
 * by these positions.
 */
public class mailconfig {

    public static String[] mailformat = {
        "HTML", "Text", "CSV", "Excel", "RTF", "PDF", "XML", "PostScript", "Image", "Result"
    };

    /** the key of each format, in the order of mailformat */
    public static String[] mailformatkey = {
        "jrs.mail_html", "jrs.mail_text", "jrs.mail_csv", "jrs.mail_excel", "jrs.mail_rtf",
        "jrs.mail_pdf", "jrs.mail_xml", "jrs.mail_ps", "jrs.mail_image", "jrs.mail_result"
    };
}

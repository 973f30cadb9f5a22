package jet.cs.ui;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import jet.JCliResource;
import jet.formula.ParamDesc;

/**
 * A change of the recipient (bursting) parameters of one report sheet: where they belong (the
 * report, catalog, their versions, -1 for the latest, the sheet and its bursting schemas, the
 * user), and the new values, read in the report's locale and set on the whole group at once.
 */
public class GroupBurstParameterChange {

    private String user;
    private String catalog;
    private int catVersion;
    private String report;
    private int rptVersion;
    private String sheet;
    private Vector schemas;
    private Locale locale = Locale.getDefault();

    public GroupBurstParameterChange(String user, String catalog, int catVersion, String report,
            int rptVersion, String sheet, Vector schemas) {
        this.user = user;
        this.catalog = catalog;
        this.catVersion = catVersion;
        this.report = report;
        this.rptVersion = rptVersion;
        this.sheet = sheet;
        this.schemas = schemas;
    }

    /** the locale the values are read in */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * where the parameters belong, in lines, e.g. "Report /Samples/Invoice.cls (version 3), sheet
     * Invoice, schemas ByRegion" and "Catalog /Samples/Sales.cat (latest version), user admin"
     */
    public String getDescription() {
        StringBuffer names = new StringBuffer();
        for (int i = 0; schemas != null && i < schemas.size(); i++)
            names.append(i > 0 ? ", " : "").append(schemas.elementAt(i));
        return MessageFormat.format(JCliResource.getMessage("GroupBurstParameterChange.context"),
                new Object[] {report, version(rptVersion), catalog, version(catVersion), sheet,
                              names.toString(), user});
    }

    /**
     * Sets each desc's value to what the text at the same index gives it. Every text is read
     * first: when one is no value of its parameter, IllegalArgumentException says so and no value
     * changes.
     */
    public void apply(Vector descs, Vector texts) {
        Vector values = new Vector();
        for (int i = 0; i < descs.size(); i++)
            values.addElement(((ParamDesc)descs.elementAt(i)).parseValue((String)texts.elementAt(i), locale));
        for (int i = 0; i < descs.size(); i++)
            ((ParamDesc)descs.elementAt(i)).setValue(values.elementAt(i));
    }

    private static String version(int number) {
        return number < 0 ? JCliResource.getMessage("GroupBurstParameterChange.latest")
                : MessageFormat.format(JCliResource.getMessage("GroupBurstParameterChange.version"),
                        new Object[] {String.valueOf(number)});
    }
}

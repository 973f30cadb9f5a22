package jet.cs.ui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.cs.Param;

/**
 * Looks up a report's parameters on the report server, for the parameter dialogs. The server URL
 * is set once for a run of lookups and dropped by removeParamEngine. Versions below 0 mean the
 * latest.
 */
public class ParamsTookit {

    /** the server the lookups ask */
    private static String serverURL;

    public static void setServerURL(String url) {
        serverURL = url;
    }

    /**
     * The report's parameters (Params, in the server's order) for the given sheets. A parameter
     * that paramFile (a file of saved values, see CSUtil.parseParamValues) holds takes the saved
     * value; paramFile may be null or no file.
     */
    public static Vector getReportParams(String catalog, int catVersion, String report, int rptVersion,
            String paramFile, Vector sheets) throws Exception {
        Hashtable fields = fields(catalog, catVersion, report, rptVersion, paramFile);
        for (int i = 0; sheets != null && i < sheets.size(); i++)
            fields.put("jrs.report_sheet$" + sheets.elementAt(i), "true");
        String desc = JRClient.getParamDesc(null, serverURL, JRClient.getUser(), fields);
        if (desc == null)
            return new Vector();
        Hashtable saved = null;
        if (paramFile != null && new File(paramFile).isFile())
            saved = CSUtil.parseParamValues(new FileInputStream(paramFile));
        return Param.parseParamDescStream(new BufferedReader(new StringReader(desc)), saved)[0];
    }

    /**
     * The descriptions of the recipient parameters of a sheet's bursting schemas, asked as user,
     * one a line in the platform's charset; an empty stream when they have none.
     */
    public static InputStream getBurstRptParamDescStream(String user, String catalog, int catVersion,
            String report, int rptVersion, String paramFile, String sheet, Vector schemas) throws Exception {
        Hashtable fields = fields(catalog, catVersion, report, rptVersion, paramFile);
        fields.put("jrs.report_sheet$" + sheet, "true");
        for (int i = 0; schemas != null && i < schemas.size(); i++)
            fields.put("jrs.bursting_schema$" + schemas.elementAt(i), "true");
        String desc = JRClient.getBurstParamDesc(null, serverURL, user, fields);
        return new ByteArrayInputStream(desc == null ? new byte[0] : desc.getBytes());
    }

    /** Ends a run of lookups: the server URL is dropped until the next setServerURL. */
    public static void removeParamEngine() {
        serverURL = null;
    }

    private static Hashtable fields(String catalog, int catVersion, String report, int rptVersion,
            String paramFile) {
        Hashtable fields = new Hashtable();
        if (catalog != null)
            fields.put("jrs.catalog", catalog);
        fields.put("jrs.report", report);
        if (catVersion >= 0)
            fields.put("jrs.cat_version", String.valueOf(catVersion));
        if (rptVersion >= 0)
            fields.put("jrs.rpt_version", String.valueOf(rptVersion));
        if (paramFile != null)
            fields.put("jrs.param_file", paramFile);
        return fields;
    }
}

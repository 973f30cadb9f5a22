/*
 * Stand-in: part of the report server stand-in (see ReportServer). Holds the server's content,
 * read from the data folder, and answers each command from it; deletions, version limits and
 * submitted schedules change it in memory.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.client.api.Completed;
import jet.client.api.TaskSuccessInfo;
import jet.client.api.VersionRecord;
import jet.cs.RptSheet;

public class ServerContent
{
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private Properties settings = new Properties();
    private Properties mailConfig = new Properties();
    /** folder paths, each ending with "/", the root "/" first */
    private Vector folders = new Vector();
    /** catalog or report path to the Vector of its VersionRecords, oldest first */
    private Hashtable resources = new Hashtable();
    /** report path to its Section of reports.txt */
    private Hashtable reports = new Hashtable();
    /** report path to its Integer result version limit */
    private Hashtable limits = new Hashtable();
    /** Result, in the file's order */
    private Vector results = new Vector();
    private Vector completed = new Vector();
    /** completed id to its publish records: destination to Vector of texts */
    private Hashtable publishRecords = new Hashtable();
    /** submitted schedules, Properties */
    private Vector schedules = new Vector();
    private PrintStream out;

    public ServerContent(File dataDir, PrintStream out) throws IOException
    {
        this.out = out;
        try {
            loadServer(new File(dataDir, "server.txt"));
            loadResources(new File(dataDir, "resources.txt"));
            loadReports(new File(dataDir, "reports.txt"));
            loadResults(new File(dataDir, "versions.txt"));
            loadCompleted(new File(dataDir, "completed.txt"));
        }
        catch (ParseException e) {
            throw new IOException("Bad time in " + dataDir + ": " + e.getMessage());
        }
    }

    /** the schedules submitted so far, Properties in submission order */
    public synchronized Vector getSchedules()
    {
        return new Vector(schedules);
    }

    // ---- reading the data folder

    private void loadServer(File file) throws IOException
    {
        Vector sections = DataFile.sections(file);
        for (int i = 0; i < sections.size(); i++) {
            DataFile.Section section = (DataFile.Section)sections.elementAt(i);
            Properties target = section.name.equals("mail") ? mailConfig : settings;
            for (int j = 0; j < section.entries.size(); j++) {
                String[] entry = (String[])section.entries.elementAt(j);
                target.put(entry[0], entry[1]);
            }
        }
    }

    private void loadResources(File file) throws IOException, ParseException
    {
        folders.addElement("/");
        Vector lines = DataFile.lines(file);
        for (int i = 0; i < lines.size(); i++) {
            String[] f = ((String)lines.elementAt(i)).split("\\|");
            if (f[0].endsWith("/")) {
                folders.addElement(f[0]);
                continue;
            }
            Vector versions = (Vector)resources.get(f[0]);
            if (versions == null) {
                versions = new Vector();
                resources.put(f[0], versions);
            }
            versions.addElement(new VersionRecord(f[0] + "#" + f[1], f[1], parse(f[2]), null, null));
        }
    }

    private void loadReports(File file) throws IOException
    {
        Vector sections = DataFile.sections(file);
        for (int i = 0; i < sections.size(); i++) {
            DataFile.Section section = (DataFile.Section)sections.elementAt(i);
            reports.put(section.name, section);
            limits.put(section.name, Integer.valueOf(section.get("maxversions")));
        }
    }

    private void loadResults(File file) throws IOException, ParseException
    {
        Vector lines = DataFile.lines(file);
        for (int i = 0; i < lines.size(); i++) {
            String[] f = ((String)lines.elementAt(i)).split("\\|", -1);
            Result result = new Result();
            result.report = f[0];
            String name = f[0].substring(f[0].lastIndexOf('/') + 1, f[0].lastIndexOf('.'));
            result.record = new VersionRecord(f[1], f[2], parse(f[3]), f[4], name + "_" + f[2] + ".html");
            Vector pairs = DataFile.split(f[5], ";");
            for (int j = 0; j < pairs.size(); j++) {
                String pair = (String)pairs.elementAt(j);
                result.params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            result.document = f[6];
            results.addElement(result);
        }
    }

    private void loadCompleted(File file) throws IOException, ParseException
    {
        SimpleDateFormat wire = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Vector sections = DataFile.sections(file);
        for (int i = 0; i < sections.size(); i++) {
            DataFile.Section s = (DataFile.Section)sections.elementAt(i);
            TaskSuccessInfo info = null;
            if (!s.getAll("success").isEmpty()) {
                Vector to = DataFile.split(s.get("success"), ",");
                info = new TaskSuccessInfo(to.contains("burst"), to.contains("version"), to.contains("disk"),
                    to.contains("mail"), to.contains("printer"), to.contains("ftp"));
            }
            completed.addElement(new Completed(s.name, s.get("taskID"), s.get("taskName"),
                wire.format(parse(s.get("time"))), s.get("successful"), s.get("catalog"), s.get("report"),
                s.get("reportNames"), s.get("paramFile"), s.get("paramValues"), s.get("results"),
                s.get("launchType"), s.get("taskType"), s.get("submitter"), s.get("error"),
                s.get("engineStatus"), info));
            Hashtable records = new Hashtable();
            Vector publish = s.getAll("publish");
            for (int j = 0; j < publish.size(); j++) {
                String[] f = ((String)publish.elementAt(j)).split("\\|", 2);
                Vector texts = (Vector)records.get(f[0]);
                if (texts == null) {
                    texts = new Vector();
                    records.put(f[0], texts);
                }
                texts.addElement(f[1]);
            }
            publishRecords.put(s.name, records);
        }
    }

    private static Date parse(String time) throws ParseException
    {
        return new SimpleDateFormat(DATE).parse(time);
    }

    // ---- answering

    /**
     * The answer to one request: the command is the field jrs.cmd. A command the server refuses
     * throws Refusal with the status and text to send.
     */
    public synchronized Object answer(Hashtable f) throws Refusal
    {
        String cmd = need(f, "jrs.cmd");
        if (cmd.equals("completed_list"))
            return new Vector(completed);
        if (cmd.equals("completed_delete")) {
            completed.removeElement(completed(need(f, "jrs.completed_id")));
            publishRecords.remove(need(f, "jrs.completed_id"));
            return null;
        }
        if (cmd.equals("completed_delete_all")) {
            completed.clear();
            publishRecords.clear();
            return null;
        }
        if (cmd.equals("completed_publish_records"))
            return publishRecords.get(completed(need(f, "jrs.completed_id")).getCompletedID());
        if (cmd.equals("result_versions")) {
            String report = reportPath(f, "jrs.report");
            Vector records = new Vector();
            for (int i = 0; i < results.size(); i++) {
                Result result = (Result)results.elementAt(i);
                if (result.report.equals(report))
                    records.addElement(result.record);
            }
            return records;
        }
        if (cmd.equals("version_delete")) {
            results.removeElement(result(f));
            return null;
        }
        if (cmd.equals("version_params"))
            return result(f).params;
        if (cmd.equals("view"))
            return result(f).document;
        if (cmd.equals("version_limit_get"))
            return limits.get(reportPath(f, "jrs.path"));
        if (cmd.equals("version_limit_set"))
            return setLimit(f);
        if (cmd.equals("resource_versions"))
            return new Vector(resourceVersions(f));
        if (cmd.equals("latest_version")) {
            Vector versions = resourceVersions(f);
            return Long.valueOf(((VersionRecord)versions.lastElement()).getVersionNumber());
        }
        if (cmd.equals("page_security"))
            return Boolean.valueOf(report(f).get("security"));
        if (cmd.equals("languages"))
            return DataFile.split(report(f).get("languages"), ",");
        if (cmd.equals("style_groups"))
            return DataFile.split(report(f).get("styles"), ",");
        if (cmd.equals("report_sheets"))
            return sheets(report(f));
        if (cmd.equals("no_burst"))
            return Boolean.valueOf(Boolean.valueOf(settings.getProperty("noburst")).booleanValue()
                || (f.get("jrs.report") != null && !hasSchema(sheets(report(f)))));
        if (cmd.equals("param_desc")) {
            Vector params = report(f).getAll("param");
            if (params.isEmpty())
                return null;
            StringBuffer desc = new StringBuffer();
            for (int i = 0; i < params.size(); i++)
                desc.append(params.elementAt(i)).append('\n');
            return desc.toString();
        }
        if (cmd.equals("burst_param_desc")) {
            Vector params = report(f).getAll("burstparam");
            StringBuffer desc = new StringBuffer();
            for (int i = 0; i < params.size(); i++) {
                String[] p = ((String)params.elementAt(i)).split("\\|", 2);
                if (f.containsKey("jrs.bursting_schema$" + p[0]))
                    desc.append(p[1]).append('\n');
            }
            return desc.length() == 0 ? null : desc.toString();
        }
        if (cmd.equals("boolean_names")) {
            Vector params = report(f).getAll("param");
            Vector names = new Vector();
            for (int i = 0; i < params.size(); i++) {
                String[] p = ((String)params.elementAt(i)).split("\\|");
                if (p[1].equals("Boolean"))
                    names.addElement(p[0]);
            }
            return names;
        }
        if (cmd.equals("cluster"))
            return Boolean.valueOf(settings.getProperty("cluster"));
        if (cmd.equals("split_pdf"))
            return Boolean.valueOf(settings.getProperty("splitpdf"));
        if (cmd.equals("mail_config"))
            return mailConfig.clone();
        if (cmd.equals("printers"))
            return DataFile.split(settings.getProperty("printers"), ",");
        if (cmd.equals("papers"))
            return DataFile.split(settings.getProperty("papers"), ",");
        if (cmd.equals("trays"))
            return DataFile.split(settings.getProperty("trays"), ",");
        if (cmd.equals("jdk"))
            return settings.getProperty("jdk");
        if (cmd.equals("users"))
            return DataFile.split(settings.getProperty("users"), ",");
        if (cmd.equals("roles"))
            return DataFile.split(settings.getProperty("roles"), ",");
        if (cmd.equals("list"))
            return list(need(f, "jrs.path"));
        if (cmd.equals("submit"))
            return submit(f);
        if (cmd.equals("run"))
            return runPage(f);
        throw new Refusal(400, "Unknown command: " + cmd);
    }

    private static String need(Hashtable f, String field) throws Refusal
    {
        String value = (String)f.get(field);
        if (value == null)
            throw new Refusal(400, "Missing field " + field);
        return value;
    }

    private String reportPath(Hashtable f, String field) throws Refusal
    {
        String path = need(f, field);
        if (!reports.containsKey(path))
            throw new Refusal(404, "No report " + path);
        return path;
    }

    private DataFile.Section report(Hashtable f) throws Refusal
    {
        return (DataFile.Section)reports.get(reportPath(f, "jrs.report"));
    }

    private Completed completed(String id) throws Refusal
    {
        for (int i = 0; i < completed.size(); i++) {
            Completed c = (Completed)completed.elementAt(i);
            if (c.getCompletedID().equals(id))
                return c;
        }
        throw new Refusal(404, "No completed task " + id);
    }

    /** the result version named by jrs.result (its result file), else by jrs.version_id */
    private Result result(Hashtable f) throws Refusal
    {
        String file = (String)f.get("jrs.result");
        String id = file == null ? need(f, "jrs.version_id") : null;
        for (int i = 0; i < results.size(); i++) {
            VersionRecord record = ((Result)results.elementAt(i)).record;
            if (file != null ? file.equals(record.getResultFilename()) : id.equals(record.getVersionID()))
                return (Result)results.elementAt(i);
        }
        throw new Refusal(404, "No result version " + (file != null ? file : id));
    }

    private Object setLimit(Hashtable f) throws Refusal
    {
        String path = reportPath(f, "jrs.path");
        if (((Integer)limits.get(path)).intValue() < 0)
            throw new Refusal(409, "The version limit of " + path + " can't be changed");
        int value;
        try {
            value = Integer.parseInt(need(f, "jrs.version_limit"));
        }
        catch (NumberFormatException e) {
            throw new Refusal(400, "Not a number: " + f.get("jrs.version_limit"));
        }
        if (value < 0)
            throw new Refusal(400, "A version limit can't be negative: " + value);
        boolean enabled = Boolean.valueOf(need(f, "jrs.version_limit_enabled")).booleanValue();
        limits.put(path, Integer.valueOf(enabled ? value : 0));
        return null;
    }

    private Vector resourceVersions(Hashtable f) throws Refusal
    {
        String path = need(f, "jrs.path");
        String type = (String)f.get("jrs.resource_type");
        if ("report".equals(type) && !path.endsWith(".cls") || "catalog".equals(type) && !path.endsWith(".cat"))
            throw new Refusal(400, path + " is not a " + type);
        Vector versions = (Vector)resources.get(path);
        if (versions == null)
            throw new Refusal(404, "No resource " + path);
        return versions;
    }

    private static Vector sheets(DataFile.Section report)
    {
        Vector sheets = new Vector();
        Vector lines = report.getAll("sheet");
        for (int i = 0; i < lines.size(); i++) {
            String[] f = ((String)lines.elementAt(i)).split("\\|", -1);
            Vector schemas = new Vector();
            Hashtable destinations = new Hashtable();
            Vector parts = DataFile.split(f[1], ";");
            for (int j = 0; j < parts.size(); j++) {
                String[] schema = ((String)parts.elementAt(j)).split(":", -1);
                schemas.addElement(schema[0]);
                destinations.put(schema[0], DataFile.split(schema[1], ","));
            }
            sheets.addElement(new RptSheet(f[0], schemas, destinations));
        }
        return sheets;
    }

    private static boolean hasSchema(Vector sheets)
    {
        for (int i = 0; i < sheets.size(); i++) {
            if (!((RptSheet)sheets.elementAt(i)).getSchemas().isEmpty())
                return true;
        }
        return false;
    }

    /** the full paths of a folder's sub-folders and files, sorted */
    private Vector list(String folder) throws Refusal
    {
        if (!folder.endsWith("/"))
            folder = folder + "/";
        if (!folders.contains(folder))
            throw new Refusal(404, "No folder " + folder);
        Vector paths = new Vector();
        for (int i = 0; i < folders.size(); i++) {
            if (isChild(folder, (String)folders.elementAt(i)))
                paths.addElement(folders.elementAt(i));
        }
        for (Enumeration e = resources.keys(); e.hasMoreElements();) {
            String path = (String)e.nextElement();
            if (isChild(folder, path))
                paths.addElement(path);
        }
        Collections.sort(paths);
        return paths;
    }

    private static boolean isChild(String folder, String path)
    {
        if (!path.startsWith(folder) || path.equals(folder))
            return false;
        String rest = path.substring(folder.length());
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1;
    }

    private String submit(Hashtable f)
    {
        Properties schedule = new Properties();
        schedule.putAll(f);
        schedule.remove("jrs.cmd");
        String id = "t" + (3001 + schedules.size());
        schedule.put("jrs.task_id", id);
        schedules.addElement(schedule);
        Vector keys = new Vector(schedule.keySet());
        Collections.sort(keys);
        out.println("Schedule " + id + " submitted:");
        for (int i = 0; i < keys.size(); i++)
            out.println("  " + keys.elementAt(i) + "=" + schedule.get(keys.elementAt(i)));
        out.flush();
        return id;
    }

    /** runs nothing: a page that shows what was asked for */
    private String runPage(Hashtable f) throws Refusal
    {
        String report = reportPath(f, "jrs.report");
        String catalog = f.get("jrs.catalog") != null ? (String)f.get("jrs.catalog") : report(f).get("catalog");
        StringBuffer page = new StringBuffer("<html><body><h1>" + html(report) + "</h1><p>Catalog: "
            + html(catalog) + "</p><table>");
        Vector keys = new Vector(f.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++)
            page.append("<tr><td>").append(html((String)keys.elementAt(i))).append("</td><td>")
                .append(html((String)f.get(keys.elementAt(i)))).append("</td></tr>");
        return page.append("</table></body></html>").toString();
    }

    private static String html(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** a result version of a report */
    static class Result
    {
        String report;
        VersionRecord record;
        Hashtable params = new Hashtable();
        String document;
    }

    /** a command the server refuses: the status and text it answers */
    public static class Refusal extends Exception
    {
        int status;

        Refusal(int status, String message)
        {
            super(message);
            this.status = status;
        }
    }
}

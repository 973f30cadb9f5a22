package jet.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.cs.RptSheet;
import jet.cs.util.APIConst;
import stub.server.ReportServer;

/** JRClient against the report server stand-in, started on a free loopback port. */
class JRClientTest {
    ReportServer server;
    String url;

    @BeforeEach
    void start() throws IOException {
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        url = server.getServerURL();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    static Hashtable props(String key, String value) {
        Hashtable props = new Hashtable();
        props.put(key, value);
        return props;
    }

    static Completed find(Vector completed, String id) {
        for (int i = 0; i < completed.size(); i++)
            if (((Completed) completed.elementAt(i)).getCompletedID().equals(id))
                return (Completed) completed.elementAt(i);
        return null;
    }

    @Test
    void completedTasksAreListedReadAndDeleted() throws Exception {
        Vector completed = JRClient.getCompleted(null, url);
        assertEquals(5, completed.size());
        Completed burst = find(completed, "c1002");
        assertEquals(APIConst.TASK_TO_RPT_DISPLAY_NAME, burst.getTaskType());
        assertTrue(burst.getSuccessInfo().isBurstingTask());
        Completed first = find(completed, "c1001");
        assertEquals("06/01/2024 06:00:12", first.getCompletedTime());
        assertTrue(first.getSuccessInfo().hasToVersion() && first.getSuccessInfo().hasToMail());
        assertFalse(first.getSuccessInfo().hasToFTP());
        assertNull(find(completed, "c1004").getSuccessInfo());

        Hashtable records = JRClient.getCompletedPublishRecords(null, url, "c1001");
        assertEquals(2, ((Vector) records.get("mail")).size());
        assertTrue(JRClient.getCompletedPublishRecords(null, url, "c1005").isEmpty());

        JRClient.deleteCompleted(null, url, "c1003");
        completed = JRClient.getCompleted(null, url);
        assertEquals(4, completed.size());
        assertNull(find(completed, "c1003"));
        JRClient.deleteAllCompleted(null, url);
        assertEquals(0, JRClient.getCompleted(null, url).size());
    }

    @Test
    void resultVersionsAreListedDeletedAndLimited() throws Exception {
        Vector versions = JRClient.getResultVersions(null, url, "/Samples/Invoice.cls");
        assertEquals(3, versions.size());
        VersionRecord first = (VersionRecord) versions.elementAt(0);
        assertEquals("v101", first.getVersionID());
        assertEquals("Invoice_1.par", first.getParamFilename());
        assertEquals("Invoice_1.html", first.getResultFilename());
        assertEquals("", ((VersionRecord) versions.elementAt(2)).getParamFilename());

        JRClient.deleteVersion(null, url, "v102", new Properties());
        versions = JRClient.getResultVersions(null, url, "/Samples/Invoice.cls");
        assertEquals(2, versions.size());
        assertEquals("v103", ((VersionRecord) versions.elementAt(1)).getVersionID());

        Hashtable invoice = props("jrs.path", "/Samples/Invoice.cls");
        assertEquals(5, JRClient.getResultMaxVersionLimit(null, url, JRClient.getUser(), invoice));
        JRClient.setResultMaxVersionLimit(null, url, true, 8, invoice);
        assertEquals(8, JRClient.getResultMaxVersionLimit(null, url, JRClient.getUser(), invoice));
        JRClient.setResultMaxVersionLimit(null, url, false, 0, invoice);
        assertEquals(0, JRClient.getResultMaxVersionLimit(null, url, JRClient.getUser(), invoice));
    }

    @Test
    void aFixedOrNegativeVersionLimitIsRefused() throws Exception {
        Hashtable orders = props("jrs.path", "/Samples/Orders.cls");
        assertEquals(-3, JRClient.getResultMaxVersionLimit(null, url, JRClient.getUser(), orders));
        JRResponseException e = assertThrows(JRResponseException.class,
            () -> JRClient.setResultMaxVersionLimit(null, url, true, 4, orders));
        assertEquals("The version limit of /Samples/Orders.cls can't be changed", e.getMessage());
        assertThrows(JRResponseException.class, () -> JRClient.setResultMaxVersionLimit(null, url, true, -5,
            props("jrs.path", "/Samples/Invoice.cls")));
        assertEquals(5, JRClient.getResultMaxVersionLimit(null, url, JRClient.getUser(),
            props("jrs.path", "/Samples/Invoice.cls")));
    }

    @Test
    void reportAndCatalogVersionsAndTheLatestNumbers() throws Exception {
        Vector report = JRClient.getReportVersions(null, url, "/Samples/Invoice.cls");
        assertEquals(3, report.size());
        VersionRecord second = (VersionRecord) report.elementAt(1);
        assertEquals("2", second.getVersionNumber());
        assertEquals("2024-02-15 16:45:00", second.getCreatedTimeDisplayString());
        assertTrue(second.getCreatedTime().compareTo(((VersionRecord) report.elementAt(0)).getCreatedTime()) > 0);
        assertEquals(2, JRClient.getCatalogVersions(null, url, "/Finance/Ledger.cat").size());
        assertEquals(3L, JRClient.getLatestVersionNumber(null, url, "/Samples/Invoice.cls"));
        assertEquals(2L, JRClient.getLatestVersionNumber(null, url, "/Finance/Ledger.cat"));
        // A path of the other kind is refused.
        assertThrows(JRResponseException.class, () -> JRClient.getReportVersions(null, url, "/Samples/Sales.cat"));
    }

    @Test
    void aReportsSettingsAndTheServersFlags() throws Exception {
        Hashtable invoice = props("jrs.report", "/Samples/Invoice.cls");
        invoice.put("jrs.catalog", "/Samples/Sales.cat");
        String user = JRClient.getUser();
        assertEquals(Arrays.asList("en_US", "en_GB", "fr"), JRClient.getAvailableLanguages(null, url, user, invoice));
        assertEquals(Arrays.asList("Default", "Corporate", "Print"),
            JRClient.getStyleGroupDisplayNames(null, url, user, invoice));
        Vector sheets = JRClient.getReportSheets(null, url, user, invoice);
        RptSheet sheet = (RptSheet) sheets.elementAt(0);
        assertEquals("Invoice", sheet.getName());
        assertEquals(Arrays.asList("ByRegion", "ByCustomer"), sheet.getSchemas());
        assertEquals(Arrays.asList("disk", "ftp"), sheet.getDestinations("ByCustomer"));
        assertEquals("Summary", ((RptSheet) sheets.elementAt(1)).getName());
        assertFalse(JRClient.hasPageSecurity(null, url, "/Samples/Invoice.cls", "/Samples/Sales.cat"));
        assertTrue(JRClient.hasPageSecurity(null, url, "/Samples/Orders.cls", "/Samples/Sales.cat"));

        assertFalse(JRClient.isClusterEnabled(null, url));
        assertTrue(JRClient.isSplitPDF(null, url));
        assertEquals("smtp.example.com", JRClient.getMailConfigInfo(null, url).getProperty("jrs.mail_smtp_host"));
    }

    @Test
    void noBurstFollowsTheServerAndTheReportsSchemas() throws Exception {
        Properties props = new Properties();
        assertFalse(JRClient.isNoBurstRpt(null, url, "admin", null));
        props.put("jrs.report", "/Samples/Invoice.cls");
        assertFalse(JRClient.isNoBurstRpt(null, url, "admin", props));
        props.put("jrs.report", "/Overview.cls");
        assertTrue(JRClient.isNoBurstRpt(null, url, "admin", props));
    }

    @Test
    void refusedCommandsAndUnreachableServers() throws Exception {
        JRResponseException e = assertThrows(JRResponseException.class,
            () -> JRClient.deleteCompleted(null, url, "c9999"));
        assertEquals("No completed task c9999", e.getMessage());
        e = assertThrows(JRResponseException.class,
            () -> JRClient.getAvailableLanguages(null, url, "admin", props("jrs.report", "/Nope.cls")));
        assertEquals("No report /Nope.cls", e.getMessage());
        assertThrows(JRResponseException.class, () -> JRClient.getCompleted(null, url + "x"));
        // A trailing "/" is dropped from the server URL.
        assertEquals(5, JRClient.getCompleted(null, url + "/").size());

        server.stop();
        IOException io = assertThrows(IOException.class, () -> JRClient.getCompleted(null, url));
        assertFalse(io instanceof MalformedURLException);
        assertThrows(MalformedURLException.class, () -> JRClient.getCompleted(null, "no server"));
    }

    @Test
    void aReportUrlSplitsIntoServerUrlAndPath() throws Exception {
        assertArrayEquals(new String[] {"http://127.0.0.1:8888/jrserver", "/Samples/Invoice.cls"},
            APIUtil.parseReportURL("http://127.0.0.1:8888/jrserver/Samples/Invoice.cls"));
        assertArrayEquals(new String[] {"http://127.0.0.1:8888/jrserver", null},
            APIUtil.parseReportURL("http://127.0.0.1:8888/jrserver/"));
        assertArrayEquals(new String[] {"http://127.0.0.1:8888", null},
            APIUtil.parseReportURL("http://127.0.0.1:8888"));
        assertThrows(MalformedURLException.class, () -> APIUtil.parseReportURL("Samples/Invoice.cls"));
    }
}

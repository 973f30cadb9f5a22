/*
 * Runs JRClient calls and APIUtil.parseReportURL against a local ReportServer that serves
 * stubs/data. A new server starts for each test and is stopped after it. Commands the server
 * refuses surface as JRResponseException carrying the server's message, a server that cannot be
 * reached gives a plain IOException, and a bad URL gives MalformedURLException.
 */
package jet.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.server.ReportServer;

/** JRClient against the report server stand-in, started on a free loopback port. */
class JRClientTest {
    ReportServer server;
    String url;

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the system choose a free port, and getServerURL gives the URL with the port
        // actually used; the server's output goes to a buffer nobody reads.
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

    @Test
    void refusedCommandsAndUnreachableServers() throws Exception {
        JRResponseException e = assertThrows(JRResponseException.class,
            () -> JRClient.deleteCompleted(null, url, "c9999"));
        assertEquals("No completed task c9999", e.getMessage());
        e = assertThrows(JRResponseException.class,
            () -> JRClient.getAvailableLanguages(null, url, "admin", props("jrs.report", "/Nope.cls")));
        assertEquals("No report /Nope.cls", e.getMessage());
        // An extra character on the server path makes the server refuse the request.
        assertThrows(JRResponseException.class, () -> JRClient.getCompleted(null, url + "x"));
        // A trailing "/" is dropped from the server URL.
        assertEquals(5, JRClient.getCompleted(null, url + "/").size());

        server.stop();
        // Once the server is stopped, the failure is an IOException but not a
        // MalformedURLException; that one comes only from a string that is no URL.
        IOException io = assertThrows(IOException.class, () -> JRClient.getCompleted(null, url));
        assertFalse(io instanceof MalformedURLException);
        assertThrows(MalformedURLException.class, () -> JRClient.getCompleted(null, "no server"));
    }

    @Test
    void aReportUrlSplitsIntoServerUrlAndPath() throws Exception {
        // The split keeps scheme, host, port and the first path segment as the server URL; the
        // rest starting at "/" is the report path, or null when nothing follows.
        assertArrayEquals(new String[] {"http://127.0.0.1:8888/jrserver", "/Samples/Invoice.cls"},
            APIUtil.parseReportURL("http://127.0.0.1:8888/jrserver/Samples/Invoice.cls"));
        assertArrayEquals(new String[] {"http://127.0.0.1:8888/jrserver", null},
            APIUtil.parseReportURL("http://127.0.0.1:8888/jrserver/"));
        assertArrayEquals(new String[] {"http://127.0.0.1:8888", null},
            APIUtil.parseReportURL("http://127.0.0.1:8888"));
        assertThrows(MalformedURLException.class, () -> APIUtil.parseReportURL("Samples/Invoice.cls"));
    }
}

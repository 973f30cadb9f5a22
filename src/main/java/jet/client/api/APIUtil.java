package jet.client.api;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers for the report server's URLs.
 */
public class APIUtil
{
    /**
     * Splits a report URL into the server URL (scheme, host, port and the first path segment) and
     * the report's path in the server's resource tree. Example:
     * "http://127.0.0.1:8888/jrserver/Samples/Invoice.cls" gives "http://127.0.0.1:8888/jrserver"
     * and "/Samples/Invoice.cls". A URL naming only the server gives null as the path.
     */
    public static String[] parseReportURL(String reportURL) throws MalformedURLException
    {
        URL url = new URL(reportURL);
        String file = url.getPath();
        int cut = file.indexOf('/', 1);
        String[] parts = new String[2];
        if (cut < 0) {
            parts[0] = url.getProtocol() + "://" + url.getAuthority() + file;
        } else {
            parts[0] = url.getProtocol() + "://" + url.getAuthority() + file.substring(0, cut);
            if (cut < file.length() - 1)
                parts[1] = file.substring(cut);
        }
        return parts;
    }
}

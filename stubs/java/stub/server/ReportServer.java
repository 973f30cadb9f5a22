/*
 * Stand-in for the report server that jet.client.api.JRClient talks to. A small HTTP program on
 * 127.0.0.1: it answers each command from the content it read from the data folder at start
 * (see ServerContent) and runs no report. Start it with
 *     java -cp target/classes stub.server.ReportServer 8888 stubs/data
 * and use the server URL http://127.0.0.1:8888/jrserver
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Each request is a form-encoded POST to /jrserver (field jrs.cmd names the command); the answer
 * is status 200 with one serialized object, or another status with a UTF-8 text.
 */
public class ReportServer implements HttpHandler
{
    public static final String CONTEXT = "/jrserver";

    private HttpServer http;
    private ServerContent content;

    /** arguments: port (default 8888, 0 for any free one) and data folder (default stubs/data) */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        ReportServer server = new ReportServer(port, data, System.out);
        System.out.println("Report server stand-in: " + server.getServerURL());
    }

    /** reads the data folder and starts listening on 127.0.0.1; submitted schedules go to out */
    public ReportServer(int port, File dataDir, PrintStream out) throws IOException
    {
        content = new ServerContent(dataDir, out);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(CONTEXT, this);
        http.start();
    }

    public String getServerURL()
    {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public ServerContent getContent()
    {
        return content;
    }

    public void stop()
    {
        http.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        byte[] body;
        try {
            if (!"POST".equals(exchange.getRequestMethod()))
                throw new ServerContent.Refusal(405, "Only POST is answered");
            String path = exchange.getRequestURI().getPath();
            if (!path.equals(CONTEXT) && !path.equals(CONTEXT + "/"))
                throw new ServerContent.Refusal(404, "Not the server URL: " + path);
            Object answer = content.answer(form(exchange.getRequestBody()));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buf);
            out.writeObject(answer);
            out.close();
            body = buf.toByteArray();
        }
        catch (ServerContent.Refusal r) {
            status = r.status;
            body = r.getMessage().getBytes("UTF-8");
        }
        catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type",
            status == 200 ? "application/x-java-serialized-object" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** the fields of a form-encoded body */
    private static Hashtable form(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        Hashtable fields = new Hashtable();
        String[] pairs = new String(buf.toByteArray(), "UTF-8").split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
        }
        return fields;
    }
}

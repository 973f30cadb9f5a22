package example;

import javax.swing.JFrame;

import jet.client.api.misc.CliCompletedListPanel;
import jet.client.api.misc.VersionListDlg;

/**
 * A caller of the client dialogs: the completed tasks of a report server in a window, and the
 * version list of one of its reports over it. Arguments: the server URL, and the report's and
 * its catalog's paths (defaults: the stand-in on port 8888, /Samples/Invoice.cls in
 * /Samples/Sales.cat).
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        String server = args.length > 0 ? args[0] : "http://127.0.0.1:8888/jrserver";
        String report = args.length > 1 ? args[1] : "/Samples/Invoice.cls";
        String catalog = args.length > 2 ? args[2] : "/Samples/Sales.cat";

        JFrame frame = new JFrame("Completed tasks: " + server);
        CliCompletedListPanel tasks = new CliCompletedListPanel(frame, server);
        frame.getContentPane().add(tasks);
        tasks.initData();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 360);
        frame.setVisible(true);

        // the list keeps the frame disabled until it is closed
        VersionListDlg versions = new VersionListDlg(frame, server, report, catalog);
        versions.setTitle("Versions of " + report);
        versions.setLocation(200, 120);
        versions.setVisible(true);
    }
}

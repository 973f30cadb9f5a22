package jet.util;

import html.HelpFrame;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.ReportEnv;

/**
 * The client's help: topic N is the page help/N.html under the report home (ReportEnv.homePath).
 */
public class JHelp {

    /** the window the pages are shown in, made at the first page */
    private static HelpFrame frame;

    /** Shows the topic's page in the help window, or says that there is none. */
    public static void helpLink(int topic) {
        File home = new File(ReportEnv.homePath.trim());
        File page = new File(new File(home, "help"), topic + ".html");
        if (!page.isFile()) {
            JOptionPane.showMessageDialog(null, MessageFormat.format(JCliResource.getMessage("JHelp.none"),
                    new Object[] {String.valueOf(topic)}), JCliResource.getDlgText("Public", "help"),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (frame == null)
            frame = new HelpFrame();
        try {
            frame.setLocation(page.toURI().toURL());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), JCliResource.getDlgText("Public", "error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}

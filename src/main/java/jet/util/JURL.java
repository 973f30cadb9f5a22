package jet.util;

import guitools.toolkit.HyperLinkExecutable;

import java.io.IOException;

import jet.udos.IEExecuter;

/**
 * A hyperlink of a report, opened by the program's hyperlink executer.
 */
public class JURL {

    static HyperLinkExecutable executer = new IEExecuter();

    String link;

    public JURL(String link) {
        this.link = link;
    }

    /**
     * Opens the link; throws IOException with the executer's message when it can't be shown.
     */
    public void exec() throws IOException {
        String msg = executer.execute(null, null, link);
        if (msg != null)
            throw new IOException(msg);
    }
}

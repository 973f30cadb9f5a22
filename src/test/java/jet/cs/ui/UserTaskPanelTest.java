/*
 * Builds a UserTaskPanel from a task's Properties on the event thread and checks the fields it
 * fills and the properties text it builds. That text grows by the name=value pairs read from a
 * file each time the load button, Enter in the file field, or a Browse choice loads it. updateHT
 * then writes class, display name and properties back. The text fields are looked up in the order
 * class, display name, file, and the properties area is the panel's first JTextArea.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.JCliResource;
import jet.ReportEnv;
import testutil.Swing;

/** The user task panel, driven on the event thread. */
class UserTaskPanelTest {
    UserTaskPanel panel;
    List fields;
    JTextArea props;

    void open(Properties taskProps) {
        Swing.now(() -> panel = new UserTaskPanel(taskProps));
        fields = Swing.all(panel, JTextField.class); // class, display name, file
        props = (JTextArea) Swing.all(panel, JTextArea.class).get(0);
    }

    String text(int field) {
        return ((JTextField) fields.get(field)).getText();
    }

    /**
     * The empty Swing.now waits until the events queued by the click have run, so the text area is
     * read after the load.
     */
    void click(String button) {
        Swing.click(panel, JCliResource.getMessage(button));
        Swing.now(() -> { });
    }

    @Test
    void aUserTaskIsShownAndFilesAreAppendedByLoadEnterAndBrowse(@TempDir Path dir) throws Exception {
        Properties task = new Properties();
        task.put("jrs.task_class", "com.example.Cleanup");
        task.put("jrs.user_task_display_name", "Cleanup");
        task.put("jrs.user_task_prop", "days=7&");
        open(task);
        assertEquals("com.example.Cleanup", text(0));
        assertEquals("Cleanup", text(1));

        // Split on white space: tokens without a name before "=" are dropped.
        File file = dir.resolve("task.txt").toFile();
        // Split on white space this gives host=db1, port=5432, =x, noeq, a, = and b; only the
        // first two are kept, each followed by "&", which is pairs.
        Files.write(file.toPath(), "host=db1 port=5432\n=x noeq a = b".getBytes());
        JTextField fileField = (JTextField) fields.get(2);
        Swing.now(() -> fileField.setText(file.getPath()));
        click("CLI_MSG_295");
        String pairs = "host=db1&port=5432&";
        assertEquals("days=7&" + pairs, props.getText());

        // Enter pressed and released, as the field's key listener gets it (the focus manager would
        // send it elsewhere): loaded once.
        Swing.now(() -> {
            // The field's first key listener is called directly with a press and then a release of
            // Enter; the text gaining one more copy of pairs shows one load.
            fileField.getKeyListeners()[0].keyPressed(new KeyEvent(fileField,
                KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            fileField.getKeyListeners()[0].keyReleased(new KeyEvent(fileField,
                KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals("days=7&" + pairs + pairs, props.getText());

        // Browse starts in the report home; the chosen file is loaded at once.
        String home = ReportEnv.homePath;
        // Even with a trailing space on homePath, the chooser opens in dir, as checked below.
        ReportEnv.homePath = dir.toString() + " ";
        Swing.now(() -> fileField.setText(""));
        Swing.click(panel, JCliResource.getMessage("CLI_MSG_10_BROWSE"));
        Dialog d = Swing.dialog(null);
        JFileChooser chooser = (JFileChooser) Swing.all(d, JFileChooser.class).get(0);
        Swing.now(() -> {
            assertEquals(dir.toFile(), chooser.getCurrentDirectory());
            chooser.setSelectedFile(file);
            // approveSelection both picks the file and closes the chooser, which makes the panel
            // load it.
            chooser.approveSelection();
        });
        Swing.noDialog();
        Swing.now(() -> { });
        // Restores the static home so later tests see the value from before.
        ReportEnv.homePath = home;
        assertEquals(file.getPath(), text(2));
        assertEquals("days=7&" + pairs + pairs + pairs, props.getText());

        Properties out = new Properties();
        out.put("jrs.user_task_display_name", "old");
        // updateHT replaces the existing display name "old" with "Cleanup"; a TreeMap prints the
        // keys in sorted order so the string is fixed.
        panel.updateHT(out);
        assertEquals("{jrs.task_class=com.example.Cleanup, jrs.user_task_display_name=Cleanup, "
            + "jrs.user_task_prop=days=7&" + pairs + pairs + pairs + "}", new java.util.TreeMap(out).toString());
    }

    @Test
    void aBuiltInTaskClassIsNotShownAndAMissingFileAddsNothing(@TempDir Path dir) {
        Properties task = new Properties();
        // A built-in task class leaves the class field empty.
        task.put("jrs.task_class", "jet.server.schedule.jrtasks.PublishRptTask");
        open(task);
        assertEquals("", text(0));
        Swing.now(() -> ((JTextField) fields.get(2)).setText(dir.resolve("none.txt").toString()));
        // The file does not exist, and the properties text stays empty.
        click("CLI_MSG_295");
        assertEquals("", props.getText());
        Swing.noDialog();
    }
}

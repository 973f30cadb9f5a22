package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Makes new empty files with a fixed prefix and extension in one folder.
 */
public class TempFile {

    File dir;
    String prefix;
    String extension;

    public TempFile(String dir, String prefix, String extension) {
        this.dir = new File(dir);
        this.prefix = prefix;
        this.extension = extension;
    }

    /**
     * A new empty file named prefix, a unique number, "." and the extension.
     */
    public File createTempFile() throws IOException {
        return File.createTempFile(prefix, "." + extension, dir);
    }
}

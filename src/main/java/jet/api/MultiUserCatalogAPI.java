package jet.api;

import java.io.File;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

/**
 * A catalog file opened for designing: the catalog the designers work on, and a second copy of it
 * as it stands in the file.
 */
public class MultiUserCatalogAPI {

    JetUUniverse universe;
    JetUUniverse stored;

    public MultiUserCatalogAPI(String path, String catalogFile) throws ReadFailureException, UniverseFileException {
        String file = new File(path, catalogFile).getPath();
        universe = JetUUniverse.load(file);
        stored = JetUUniverse.load(file);
    }

    /**
     * Works on the two given catalogs as the catalog file path/catalogFile.
     */
    public MultiUserCatalogAPI(JetUUniverse universe, JetUUniverse stored, String path, String catalogFile) {
        this.universe = universe;
        this.stored = stored;
        String file = new File(path, catalogFile).getPath();
        universe.setFullFileName(file);
        stored.setFullFileName(file);
    }

    /**
     * The catalog worked on.
     */
    public JetUUniverse getUniverse() {
        return universe;
    }

    void save() throws WriteFailureException {
        universe.save();
    }
}

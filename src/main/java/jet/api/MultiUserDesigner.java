package jet.api;

import jet.jetc.ReadFailureException;
import jet.universe.exception.UniverseFileException;

/**
 * A designer on a catalog that several users may design on.
 */
public class MultiUserDesigner extends Designer {

    /** who drives the designer */
    String callerID;

    public MultiUserDesigner(String path, String catalogFile) throws ReadFailureException, UniverseFileException {
        super(new MultiUserCatalogAPI(path, catalogFile));
    }

    public MultiUserDesigner(MultiUserCatalogAPI catalogAPI) {
        super(catalogAPI);
    }

    public void setCallerID(String callerID) {
        this.callerID = callerID;
    }
}

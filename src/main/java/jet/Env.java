package jet;

import java.io.File;

import jet.api.DesignerErrorException;

/**
 * The environment the designer API runs in.
 */
public class Env {

    /**
     * Checks that the catalog root exists: the given path, or the report home when it is null.
     */
    public static void checkEnv(String root) throws DesignerErrorException {
        if (root == null)
            root = ReportEnv.homePath;
        if (!new File(root).exists())
            throw new DesignerErrorException(new java.io.FileNotFoundException(root));
    }
}

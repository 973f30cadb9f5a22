package jet;

import java.io.File;

import jet.api.DesignerErrorException;

/**
 * The environment the designer API runs in.
 */
public class Env {

    /**
     * Checks that the catalog root exists: the given path, or the report home (the system property
     * "reporthome", else the working directory) when it is null.
     */
    public static void checkEnv(String root) throws DesignerErrorException {
        if (root == null)
            root = System.getProperty("reporthome", System.getProperty("user.dir"));
        if (!new File(root).exists())
            throw new DesignerErrorException(new java.io.FileNotFoundException(root));
    }
}

package jet.util;

/**
 * Facts about the system the program runs on.
 */
public class SystemTools {

    /**
     * True on the Windows NT line (NT, 2000, XP and later), false on Windows 95/98/Me and others.
     */
    public static boolean isWinNT;

    static {
        String os = System.getProperty("os.name", "");
        isWinNT = os.startsWith("Windows") && !os.equals("Windows 95") && !os.equals("Windows 98")
                && !os.equals("Windows Me");
    }
}

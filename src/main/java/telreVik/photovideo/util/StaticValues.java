/*
 * Holds shared, process-wide settings as public static fields: five identifier strings, an int
 * counter starting at 1 and a flag starting false.
 */
package telreVik.photovideo.util;

public class StaticValues {
    public static String APP_ID = "YOUR_ADMOB_APP_ID";
    public static String BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static String INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String VIDEOREWARD_ID = "YOUR_ADMOB_VIDEOREWARD_ID";
    public static String STARTAPP_ID = "YOUR_STARTAPP_ID";

    /**
     * Not final, so any code can reassign these at runtime.
     */
    public static int ADD_COUNTER = 1;
    public static boolean LANZA_PUBLI = false;

    public StaticValues() {
    }
}

// Stand-in for the host framework.
package kd.bos.dataentity.resource;

public class ResManager {

    /** The text in the default language, which is the text itself. */
    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}

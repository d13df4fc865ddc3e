package us.shandian.giga.util;

public class Utility {

    /**
     * The extension of a file name with its dot (".mp4"), or null when the name has none.
     */
    public static String getFileExt(String name) {
        // Only the last dot counts: "clip.v2.mp4" gives ".mp4" and "name." gives ".".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot);
    }
}

package us.shandian.giga.util;

/**
 * What a download plan lets the user fetch.
 */
public enum ACCEPT_DOWNLOAD {
    /**
     * Order matters: the ordinal picks the save folder, so FULL (0) saves to getFolderDir(0).
     */
    FULL, LOW_VIDEO, ONLY_AUDIO
}

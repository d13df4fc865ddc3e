/*
 * Callbacks through which ApiManager.getHistory reports its parsed result or a failure.
 */
package com.daldenix.fbvideodownloader.mutils;

public interface HistoryListener {
    void getHistorySuccess(HistoryResult historyResult);
    void getHistoryFail();
}

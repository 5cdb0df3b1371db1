/*
 * Same callbacks as IDownFileListener plus onFailed, so one implementation hears every outcome.
 */
package com.alvaza.base.downfile.utils;

/**
 * A download listener that is also told when the download fails (for example without network).
 */
public interface IDownListener extends IDownFileListener {

    void onFailed(long taskId, int result);
}

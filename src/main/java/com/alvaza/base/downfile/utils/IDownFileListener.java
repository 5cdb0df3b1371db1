/*
 * Callbacks a download reports through, each keyed by its task id: percentage progress, completion
 * with the saved file's path, or cancellation.
 */
package com.alvaza.base.downfile.utils;

/**
 * Progress and end of a download by DownLoadUtils; ids are the download's task id.
 */
public interface IDownFileListener {

    /** progress in percent, 0 to 100. */
    void onProgress(long taskId, int progress);

    void Finished(long taskId, String filePath);

    void Canceled(long taskId);
}

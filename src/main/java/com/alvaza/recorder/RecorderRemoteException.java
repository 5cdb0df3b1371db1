/*
 * Extends RemoteException with an integer error code kept beside the message and an optional
 * cause; CustomSourceRecorder forwards the code to notifyRecordFailed.
 */
package com.alvaza.recorder;

import android.os.RemoteException;

public class RecorderRemoteException extends RemoteException {

    private int errorCode;

    public RecorderRemoteException(int error, String message) {
        this(error, message, null);
    }

    public RecorderRemoteException(int error, String message, Throwable cause) {
        super(message);
        errorCode = error;
        initCause(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}

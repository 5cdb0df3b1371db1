/*
 * Unchecked because it extends RuntimeException, so it can be thrown without a throws clause; all
 * four constructors delegate to the superclass.
 */
package com.alvaza.exception;

public class SnapshotOnMainThreadException extends RuntimeException {

    public SnapshotOnMainThreadException() {
        super();
    }

    public SnapshotOnMainThreadException(String message) {
        super(message);
    }

    public SnapshotOnMainThreadException(String message, Throwable cause) {
        super(message, cause);
    }

    public SnapshotOnMainThreadException(Throwable cause) {
        super(cause);
    }
}

/*
 * A checked exception with no state of its own; each constructor hands message and cause straight
 * to Exception.
 */
package com.alvaza.exception;

public class InitializeException extends Exception {

    public InitializeException() {
        super();
    }

    public InitializeException(String message) {
        super(message);
    }

    public InitializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InitializeException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception holding nothing beyond Exception's message and cause, which every constructor
 * passes straight through.
 */
package com.alvaza.exception;

public class InvalidStateException extends Exception {

    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidStateException(Throwable cause) {
        super(cause);
    }
}

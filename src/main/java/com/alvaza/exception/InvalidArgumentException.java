/*
 * A checked exception, so callers must catch or declare it; the four constructors simply forward
 * message and cause to Exception.
 */
package com.alvaza.exception;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidArgumentException(Throwable cause) {
        super(cause);
    }
}

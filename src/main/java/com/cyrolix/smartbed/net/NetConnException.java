/*
 * Unchecked exception with an optional message, so throwing code need not declare it.
 */
package com.cyrolix.smartbed.net;

public class NetConnException extends RuntimeException {
    public NetConnException() {
    }

    public NetConnException(String message) {
        super(message);
    }
}

/*
 * Checked exception with only a message; Verificator throws it when a check fails.
 */
package com.galmevo.utils.verificator.verify;

public class VerifyException extends Exception {

    public VerifyException(String message) {
        super(message);
    }
}

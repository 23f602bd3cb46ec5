/*
 * Checked exception accepting any object as message; null becomes the text "null".
 */
package com.valrera.v2.utils;

public class ValreRaException extends Exception {
    public ValreRaException(Object message) {
        super(String.valueOf(message));
    }
}

/*
 * A two-way string transform whose decrypt may throw the checked javax.crypto padding and
 * block-size exceptions.
 */
package app.core;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface StringCipher {
    String encrypt(String input);

    String decrypt(String input) throws BadPaddingException, IllegalBlockSizeException;
}

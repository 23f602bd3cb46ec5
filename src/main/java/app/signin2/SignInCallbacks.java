/*
 * Binder interface for receiving the sign-in completion response.
 */
package app.signin2;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInComplete(AuthResponse authResponse);
}

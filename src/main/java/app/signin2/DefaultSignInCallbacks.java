/*
 * Sign-in callback whose completion handler ignores the response.
 */
package app.signin2;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
    @Override
    public void onSignInComplete(AuthResponse response) {
    }
}

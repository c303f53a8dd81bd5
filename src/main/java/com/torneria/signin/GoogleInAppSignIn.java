package com.torneria.signin;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Google sign-in that resolves to an ID token: the interactive path uses the Credential Manager,
 * the silent path uses the classic {@link GoogleSignIn} client. Every outcome is reported through a
 * {@link Listener}.
 */
public final class GoogleInAppSignIn {

    /**
     * Receives the outcome: a status ("token", "error", "cancelled", "nocredential" or "cleared"),
     * the ID token on success, and an error name and detail on failure.
     */
    public interface Listener { void onResult(String status, String idToken, String identityName, String detail); }

    /** Single background thread on which all callbacks run. */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * No instances; every entry point is static and reports through a Listener.
     */
    private GoogleInAppSignIn() {}

    /** Delivers a result; a failing listener must not crash the caller. */
    private static void answer(Listener callback, String status, String idToken, String identityName, String detail) {
        // Listener exceptions are swallowed here. Otherwise a throw from a "token" answer would
        // reach the surrounding catch blocks and report a second, "error" result.
        try {
            callback.onResult(status, idToken, identityName, detail);
        } catch (Throwable ignored) {
        }
    }

    private static void answerError(Listener callback, Throwable thrown) {
        // The identity name is the simple class name. For a GetCredentialException the exception's
        // type is appended in parentheses.
        String name = thrown.getClass().getSimpleName();
        if (thrown instanceof GetCredentialException)
            name += " (" + ((GetCredentialException) thrown).getType() + ')';
        answer(callback, "error", null, name, thrown.getMessage());
    }

    /** Clears the credential-manager state, so the next {@link #signIn} shows the chooser again. */
    public static void clearState(Activity activity, Listener callback) {
        try {
            // A null cancellation signal means the clear request cannot be cancelled. The callback
            // runs on EXECUTOR, not on the calling thread.
            CredentialManager.create(activity).clearCredentialStateAsync(new ClearCredentialStateRequest(), null, EXECUTOR,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    public void onError(ClearCredentialException e) { answerError(callback, e); }
                    public void onResult(Void ignored) { answer(callback, "cleared", null, null, null); }
                });
        } catch (Throwable t) {
            answerError(callback, t);
        }
    }

    private static CancellationSignal get(Activity activity, GetCredentialRequest request, Listener callback) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Both callbacks run on EXECUTOR, so a listener that touches UI must switch to the main
        // thread itself.
        CredentialManager.create(activity).getCredentialAsync(activity, request, cancellationSignal, EXECUTOR,
            new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onError(GetCredentialException e) {
                    // Both checked exceptions are subclasses of GetCredentialException, so they
                    // must be tested before the generic fallback. Otherwise they would be reported
                    // as "error".
                    if (e instanceof GetCredentialCancellationException) {
                        answer(callback, "cancelled", null, e.getClass().getSimpleName(), e.getMessage());
                    } else if (e instanceof NoCredentialException) {
                        answer(callback, "nocredential", null, e.getClass().getSimpleName(), e.getMessage());
                    } else {
                        answerError(callback, e);
                    }
                }

                @Override
                public void onResult(GetCredentialResponse result) {
                    try {
                        Credential credential = result.getCredential();
                        // Only a custom credential of the Google ID token type is accepted. Any
                        // other credential is reported as "UnexpectedCredentialType" with its
                        // class name as detail.
                        if (credential instanceof CustomCredential
                                && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                            // createFrom throws on malformed data. The catch below turns that into
                            // an "error" result.
                            GoogleIdTokenCredential googleIdCredential =
                                    GoogleIdTokenCredential.createFrom(credential.getData());
                            answer(callback, "token", googleIdCredential.getIdToken(), null, null);
                        } else {
                            answer(callback, "error", null, "UnexpectedCredentialType",
                                            credential.getClass().getSimpleName());
                        }
                    } catch (Throwable t) {
                        answerError(callback, t);
                    }
                }
            });
        return cancellationSignal;
    }

    /**
     * Shows the "Sign in with Google" sheet for {@code serverClientId}.
     *
     * @return the {@link CancellationSignal} of the request, or {@code null} if it could not be started
     */
    public static CancellationSignal signIn(Activity activity, String serverClientId, Listener callback) {
        // Any failure while building or starting the request is answered synchronously on the
        // calling thread, and null is returned. Callers must handle a null signal.
        try {
            GetSignInWithGoogleOption signInOption = new GetSignInWithGoogleOption.Builder(serverClientId).build();
            GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(signInOption).build();
            return get(activity, request, callback);
        } catch (Throwable t) {
            answerError(callback, t);
            return null;
        }
    }

    /**
     * Silently obtains a fresh ID token for the account {@code email} through the classic
     * {@link GoogleSignIn} client. Always returns {@code null}.
     */
    public static CancellationSignal signInSilently(Activity activity, String serverClientId, String email, Listener callback) {
        try {
            // Without an account email no request is made. This is reported as "nocredential", the
            // same as an account needing interactive sign-in.
            if (email == null || email.isEmpty()) {
                answer(callback, "nocredential", null, "NoAccountEmail", null);
                return null;
            }
            // The account name pins the silent sign-in to that account. requestIdToken makes the
            // result carry an ID token for serverClientId.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId).requestEmail().setAccountName(email).build();
            Task<GoogleSignInAccount> task = GoogleSignIn.getClient(activity, gso).silentSignIn();
            task.addOnCompleteListener(EXECUTOR, completedTask -> {
                try {
                    GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                    // A null account and an empty token both count as missing and give
                    // "NoIdToken".
                    String idToken = account != null ? account.getIdToken() : null;
                    if (idToken != null && !idToken.isEmpty()) {
                        answer(callback, "token", idToken, null, null);
                    } else {
                        answer(callback, "error", null, "NoIdToken", null);
                    }
                } catch (ApiException e) { // SIGN_IN_REQUIRED is reported as "nocredential"
                    // The name carries the readable status code string, so SIGN_IN_REQUIRED and
                    // other failures can be told apart.
                    String name = "ApiException (" + CommonStatusCodes.getStatusCodeString(e.getStatusCode()) + ')';
                    answer(callback, e.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED
                        ? "nocredential" : "error", null, name, e.getMessage());
                } catch (Throwable t) {
                    answerError(callback, t);
                }
            });
        } catch (Throwable t) {
            answerError(callback, t);
        }
        // Always null; there is no signal to cancel for the silent path.
        return null;
    }
}

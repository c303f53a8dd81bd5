// Stand-in for the platform's credential service (a host: under Robolectric it exists but never
// answers). A Robolectric shadow of android.credentials.CredentialManager, activated with
// @Config(shadows = CredentialServiceShadow.class): it answers a "Sign in with Google" request
// from GoogleAccounts at once on the caller's executor.
package com.torneria.signin.hosts;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(value = CredentialManager.class, minSdk = 34)
public class CredentialServiceShadow {

  /**
   * Unlike CredentialManager, which asks the system credential service and honors the
   * CancellationSignal, this stub ignores the context and the signal and answers at once, serving
   * only Google ID token options and always with the first account in GoogleAccounts.emails.
   */
  @Implementation
  protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal signal,
      Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> receiver) {
    if (GoogleAccounts.userCancels) {
      executor.execute(() -> receiver.onError(
          new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "dismissed")));
      return;
    }
    for (CredentialOption option : request.getCredentialOptions()) {
      if (!GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())
          || GoogleAccounts.emails.isEmpty()) {
        continue;
      }
      String clientId =
          GetSignInWithGoogleOption.createFrom(option.getCredentialRetrievalData()).getServerClientId();
      String email = GoogleAccounts.emails.get(0);
      GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
          .setId(email).setIdToken(GoogleAccounts.idToken(clientId, email)).build();
      GoogleAccounts.signedIn = email;
      GetCredentialResponse response =
          new GetCredentialResponse(new Credential(google.getType(), google.getData()));
      executor.execute(() -> receiver.onResult(response));
      return;
    }
    executor.execute(() -> receiver.onError(
        new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no account")));
  }

  @Implementation
  protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal signal,
      Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> receiver) {
    GoogleAccounts.signedIn = null;
    executor.execute(() -> receiver.onResult(null));
  }
}

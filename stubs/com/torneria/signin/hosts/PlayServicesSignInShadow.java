// Stand-in for Google Play services' sign-in (a host these machines lack). A Robolectric shadow of
// the classic GoogleSignInClient, activated with @Config(shadows = PlayServicesSignInShadow.class):
// a silent sign-in for an account in GoogleAccounts answers with its ID token, any other account
// with SIGN_IN_REQUIRED.
package com.torneria.signin.hosts;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collections;

@Implements(className = "com.google.android.gms.auth.api.signin.GoogleSignInClient")
public class PlayServicesSignInShadow {
  @RealObject GoogleSignInClient client;

  @Implementation
  public Task<GoogleSignInAccount> silentSignIn() {
    GoogleSignInOptions options = client.getApiOptions();
    String email = options.getAccount() != null ? options.getAccount().name : null;
    if (email == null || !GoogleAccounts.emails.contains(email)) {
      return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
    // zaa is the library's own factory: (id, idToken, email, displayName, givenName, familyName,
    // photoUrl, expirationTimeSecs, obfuscatedId, grantedScopes).
    GoogleSignInAccount account = GoogleSignInAccount.zaa(email,
        GoogleAccounts.idToken(options.getServerClientId(), email), email, null, null, null, null,
        Long.MAX_VALUE / 1000, email, Collections.emptySet());
    return Tasks.forResult(account);
  }
}

// Stand-in for the Google accounts on a device (a host these machines lack): the accounts a run or
// a test gives it, and the ID tokens the sign-in services would issue for them. Both service
// stand-ins beside it (CredentialServiceShadow, PlayServicesSignInShadow) read it.
package com.torneria.signin.hosts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public final class GoogleAccounts {
  /** Account emails, first one preferred. */
  public static final ArrayList<String> emails = new ArrayList<>();

  /** When set, the credential sheet is dismissed by the user instead of answered. */
  public static boolean userCancels;

  /** The account last handed out by the credential service; clearing the state forgets it. */
  public static String signedIn;

  public static void reset() {
    emails.clear();
    userCancels = false;
    signedIn = null;
  }

  /** An unsigned ID token (header.payload.) for the client id and account. */
  public static String idToken(String serverClientId, String email) {
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
    String payload = "{\"aud\":\"" + serverClientId + "\",\"sub\":\"" + Math.abs(email.hashCode())
        + "\",\"email\":\"" + email + "\"}";
    return b64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + '.'
        + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + '.';
  }
}

/*
 * Runs sign-in flows under Robolectric, with shadows standing in for the credential and sign-in
 * services. The fake account store lives in the shared static state of GoogleAccounts. The
 * listener pushes each callback's status, token, name and detail into a queue as one four-item
 * array. Each test makes a call, then takes the next array from that queue with answer() and
 * checks it, so answers must be consumed in the order the calls were made.
 */
package com.torneria.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torneria.signin.hosts.CredentialServiceShadow;
import com.torneria.signin.hosts.GoogleAccounts;
import com.torneria.signin.hosts.PlayServicesSignInShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CredentialServiceShadow.class, PlayServicesSignInShadow.class})
public class AppSignInTest {
  private static final String CLIENT = "client-1.apps";
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  // The capacity of 4 bounds the unread answers, and add throws if the queue is full. Each test
  // therefore reads every answer before making more calls.
  private final BlockingQueue<String[]> answers = new ArrayBlockingQueue<>(4);
  private final GoogleInAppSignIn.Listener listener =
      (status, token, name, detail) -> answers.add(new String[] {status, token, name, detail});

  @Before
  public void setUp() {
    // GoogleAccounts state is static and survives between tests, so emails, userCancels and
    // signedIn are reset here to keep one test's accounts from leaking into the next.
    GoogleAccounts.reset();
  }

  private String[] answer() throws InterruptedException {
    // Waits up to 10 seconds because the listener may be called later or on another thread. A null
    // here means no answer came in time.
    String[] answer = answers.poll(10, TimeUnit.SECONDS);
    assertTrue("no answer", answer != null);
    return answer;
  }

  @Test
  public void signInAnswersTheAccountsToken() throws Exception {
    GoogleAccounts.emails.add("ana@example.com");
    GoogleInAppSignIn.signIn(activity, CLIENT, listener);
    String[] answer = answer();
    assertEquals("token", answer[0]);
    assertEquals(GoogleAccounts.idToken(CLIENT, "ana@example.com"), answer[1]);
  }

  @Test
  public void signInWithoutAccountOrCancelled() throws Exception {
    GoogleInAppSignIn.signIn(activity, CLIENT, listener);
    String[] answer = answer();
    assertEquals("nocredential", answer[0]);
    assertEquals("NoCredentialException", answer[2]);
    GoogleAccounts.emails.add("ana@example.com");
    // The account now exists, so only this flag turns the second sign-in into "cancelled" rather
    // than "token".
    GoogleAccounts.userCancels = true;
    GoogleInAppSignIn.signIn(activity, CLIENT, listener);
    assertEquals("cancelled", answer()[0]);
  }

  @Test
  public void silentSignInKnownAndUnknownAccount() throws Exception {
    GoogleAccounts.emails.add("ana@example.com");
    GoogleInAppSignIn.signInSilently(activity, CLIENT, "ana@example.com", listener);
    String[] answer = answer();
    assertEquals("token", answer[0]);
    assertEquals(GoogleAccounts.idToken(CLIENT, "ana@example.com"), answer[1]);
    GoogleInAppSignIn.signInSilently(activity, CLIENT, "bob@example.com", listener);
    answer = answer();
    assertEquals("nocredential", answer[0]);
    assertEquals("ApiException (SIGN_IN_REQUIRED)", answer[2]);
    // An empty email gets the NoAccountEmail answer even though an account is registered.
    GoogleInAppSignIn.signInSilently(activity, CLIENT, "", listener);
    assertEquals("NoAccountEmail", answer()[2]);
  }

  @Test
  public void clearStateClears() throws Exception {
    GoogleAccounts.emails.add("ana@example.com");
    GoogleInAppSignIn.signIn(activity, CLIENT, listener);
    // This call drains the sign-in answer, so the next answer() returns the result of clearState.
    answer();
    GoogleInAppSignIn.clearState(activity, listener);
    assertEquals("cleared", answer()[0]);
    assertNull(GoogleAccounts.signedIn);
  }
}

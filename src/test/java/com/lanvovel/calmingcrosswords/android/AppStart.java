package com.lanvovel.calmingcrosswords.android;

import com.lanvovel.calmingcrosswords.hosts.AdServerStandIn;
import com.torneria.signin.hosts.CredentialServiceShadow;
import com.torneria.signin.hosts.GoogleAccounts;
import com.torneria.signin.hosts.PlayServicesSignInShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app on the host (README: mvn -q test -Dtest=AppStart): the launcher in Robolectric,
 * with the stand-in ad server on 127.0.0.1 and the stand-in sign-in services, then prints the
 * screen once the banner has loaded and the requests the server saw. Not matched by the test
 * pattern, so a plain "mvn test" leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CredentialServiceShadow.class, PlayServicesSignInShadow.class, AppWebEngine.class})
public class AppStart {
  @Test
  public void start() throws Exception {
    AdServerStandIn server = new AdServerStandIn();
    System.setProperty("tappx.endpoint", server.url);
    GoogleAccounts.emails.add("player@example.com");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppHost.loop(() -> activity.status.getText().length() > 0, 30000);
    System.out.println("== Screen: " + activity.getTitle() + " (" + activity.getLocalClassName() + ")\n"
        + AppHost.screen(activity.getWindow().getDecorView().findViewById(android.R.id.content), ""));
    System.out.println("== Ad server at " + server.url + " saw:");
    for (String line : server.log) {
      System.out.println(line);
    }
    server.stop();
  }
}

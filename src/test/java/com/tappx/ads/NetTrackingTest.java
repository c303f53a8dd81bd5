package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTrackingTest {

    @Test
    public void vastMacrosAreReplaced() {
        ArrayList<String> templates = new ArrayList<>(Arrays.asList(
                "http://t/e?cb=[CACHEBUSTING]&t=[CONTENTPLAYHEAD]&a=[ASSETURI]&e=[ERRORCODE]", "", null));
        TrackingUrlBuilder builder = new TrackingUrlBuilder(templates);
        builder.macros.put(EventParamKey.ERRORCODE, "303");
        ArrayList urls = builder.setContentPlayhead(3723456).setAssetUri("http://m/v.mp4?x=1").build();
        assertEquals(1, urls.size());
        String url = (String) urls.get(0);
        assertTrue(url, url.matches("http://t/e\\?cb=\\d{8}&t=01:02:03\\.456&a=http%3A%2F%2Fm%2Fv\\.mp4%3Fx%3D1&e=303"));
    }

    @Test
    public void macrosWithoutValueBecomeEmpty() {
        ArrayList<String> templates = new ArrayList<>(Arrays.asList("http://t/e?t=[CONTENTPLAYHEAD]&a=[ASSETURI]&e=[ERRORCODE]"));
        assertEquals("http://t/e?t=&a=&e=", new TrackingUrlBuilder(templates).setContentPlayhead(null).setAssetUri(null).build().get(0));
    }
}

// Stand-in for the ad server (a host, not rebuilt here): a plain HTTP server on 127.0.0.1 at a free
// port. It answers the SDK's configuration request; its ad requests, with a bid whose markup is
// computed from the request (HTML for banners and interstitials, VAST for rewarded video) and whose
// extensions carry the tracking actions the SDK reads for that format; the media file the VAST
// names (a tiny generated file); and tracking hits. It keeps a log of the requests it saw. The SDK
// reaches it through the system property "tappx.endpoint".
package com.lanvovel.calmingcrosswords.hosts;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class AdServerStandIn {
  // The query parameter (hidden name, literal) that only bid reports carry; every other GET on "/"
  // is the configuration request.
  private static final String REPORT_KIND = "dBRYu2XC0r7PGBfLSXfWuQ";

  private static final String CONFIG = "{\"6D6l50OM3bDKfKkAPcNRqg\":1,\"4GQyr30wzDHWVd3cnQmdeQ\":0,"
      + "\"4qcFChMrFvjoOVVbgvnYuw\":60,\"5uIfINZ+IIM0Kdc+D7mSvg\":{\"xALNIVbIbiG+9CaEKx7Wnw\":\"stand-in\","
      + "\"jjJqT7m4lEXqU2hZponxzQ\":\"loopback\"},\"orRCJJBC8lJBqFlGeae7bLapkHzQbOJlP+0vGj37mb0\":"
      + "{\"cd_default\":{\"A6LJLFVKL683j/hSP6tIng\":100}}}";

  public final List<String> log = Collections.synchronizedList(new ArrayList<>());
  public final String url;
  private final HttpServer server;

  public AdServerStandIn() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    url = "http://127.0.0.1:" + server.getAddress().getPort();
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    byte[] body = readBody(exchange);
    String type = "application/json; charset=utf-8";
    byte[] answer;
    String seen;
    try {
      if (path.equals("/ad")) {
        JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        String format = request.optString("ad_secondary");
        seen = "ad request: " + format + (request.isNull("ad_tertiary") ? "" : " " + request.getString("ad_tertiary")) + " key="
            + request.optString("ad_primary") + " id=" + request.optString("request_id");
        answer = adAnswer(request, format).getBytes(StandardCharsets.UTF_8);
      } else if (path.startsWith("/media/")) {
        seen = "media file " + path;
        type = "video/mp4";
        answer = mediaFile();
      } else if (path.equals("/track")) {
        seen = "tracking " + decode(query) + (body.length > 0 ? " body=" + new String(body, StandardCharsets.UTF_8) : "");
        answer = new byte[0];
      } else if (path.equals("/landing")) {
        seen = "landing page";
        type = "text/html; charset=utf-8";
        answer = "<html><body>Landing page</body></html>".getBytes(StandardCharsets.UTF_8);
      } else if (path.equals("/") && query != null && query.contains(REPORT_KIND)) {
        seen = "bid report";
        answer = new byte[0];
      } else if (path.equals("/") && method.equals("GET")) {
        seen = "configuration request";
        answer = CONFIG.getBytes(StandardCharsets.UTF_8);
      } else {
        seen = "unknown";
        answer = null;
      }
    } catch (Exception e) {
      seen = "unreadable (" + e + ")";
      answer = null;
    }
    log.add(method + " " + path + (query != null ? "?" + query : "") + " -> " + seen);
    if (answer == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
      if (answer.length > 0) {
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(answer);
        }
      }
    }
    exchange.close();
  }

  private static byte[] readBody(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      in.transferTo(raw);
      if (raw.size() == 0) {
        return new byte[0];
      }
      in = new GZIPInputStream(new java.io.ByteArrayInputStream(raw.toByteArray()));
    }
    return in.readAllBytes();
  }

  private static String decode(String query) {
    return query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
  }

  /** The bid answer for one ad request: markup computed from the request's format, size and key. */
  private String adAnswer(JSONObject request, String format) throws Exception {
    String key = request.optString("ad_primary");
    String id = request.optString("request_id");
    JSONObject scb = new JSONObject().put("name", "stand-in " + format).put("ttl", 300000);
    // The actions the SDK sends for each format: banners on their impression and click,
    // interstitials when shown and closed (their clicks send the scp's action set).
    String[] events = format.equals("banner") ? new String[] {"load", "deliver", "impression", "click"}
        : format.equals("rewarded") ? new String[] {"load", "deliver"} : new String[] {"load", "deliver", "show", "close"};
    for (String event : events) {
      scb.put(event, action(event, id));
    }
    JSONObject bid = new JSONObject();
    if (format.equals("rewarded")) {
      scb.put("connect_timeout", 5000);
      bid.put("adm", vast(key, id));
      JSONObject item = new JSONObject().put("enabled", true).put("ratio", 1.0).put("audio", true)
          .put("countdown", new JSONObject().put("seconds", 5));
      bid.put("ext", new JSONObject().put("scb", b64(scb))
          .put("scp", b64(new JSONObject().put("items", new org.json.JSONArray().put(item)))));
    } else {
      int width = 320;
      int height = 480;
      String size = request.isNull("ad_tertiary") ? "" : request.getString("ad_tertiary");
      if (size.matches("\\d+x\\d+")) {
        width = Integer.parseInt(size.substring(0, size.indexOf('x')));
        height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
      }
      // The creative tells the SDK it has loaded by navigating to tappx://loadFinished.
      bid.put("adm", "<html><body style=\"margin:0\" onload=\"location.href='tappx://loadFinished'\"><a href=\"" + url + "/landing\"><div style=\"width:"
          + width + "px;height:" + height + "px;background:#06c;color:#fff\">Test " + format + " ad " + width + "x" + height
          + " for " + key + "</div></a></body></html>");
      JSONObject ext = new JSONObject().put("scb", b64(scb));
      if (format.equals("banner")) {
        bid.put("w", width).put("h", height);
      } else {
        int countdown = 5;
        // The close image shows once the countdown is over, and pressing it closes the ad.
        ext.put("scp", b64(new JSONObject().put("skippable", true)
            .put("countdown", new JSONObject().put("seconds", countdown))
            .put("primary_step", new JSONObject().put("show_delay", countdown).put("actions", new org.json.JSONArray().put("close")))
            .put("action_set", new JSONObject().put("actions", new org.json.JSONArray().put(action("click", id))))));
      }
      bid.put("ext", ext);
    }
    return new JSONObject().put("seatbid", new org.json.JSONArray().put(
        new JSONObject().put("bid", new org.json.JSONArray().put(bid)))).toString();
  }

  private JSONObject action(String event, String id) throws Exception {
    return new JSONObject().put("url", url + "/track?e=" + event + "&id=" + id).put("method", 2);
  }

  private String vast(String key, String id) {
    String track = url + "/track?id=" + id + "&e=";
    StringBuilder events = new StringBuilder();
    for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
      events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
          .append("]]></Tracking>");
    }
    return "<VAST version=\"3.0\"><Ad id=\"" + id + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>Test video for "
        + key + "</AdTitle><Error><![CDATA[" + track + "error&code=[ERRORCODE]]]></Error><Impression><![CDATA["
        + track + "vast-impression]]></Impression><Creatives><Creative sequence=\"1\"><Linear>"
        + "<Duration>00:00:05</Duration><TrackingEvents>" + events + "</TrackingEvents><VideoClicks>"
        + "<ClickThrough><![CDATA[" + url + "/landing]]></ClickThrough></VideoClicks><MediaFiles>"
        + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA["
        + url + "/media/" + id + ".mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
  }

  private static String b64(JSONObject json) {
    return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  /** A tiny MP4: just its file-type box and an empty media-data box. */
  private static byte[] mediaFile() {
    return new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2',
        'i', 's', 'o', 'm', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
  }
}

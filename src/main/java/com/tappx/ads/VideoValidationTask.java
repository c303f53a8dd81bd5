package com.tappx.ads;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Fetches an ad's video into the disk cache folder; the ad is valid once the whole file is there.
 */
public final class VideoValidationTask extends AsyncTask<String, Void, Boolean> {
    public final VideoValidationListener listener;

    public VideoValidationTask(VideoValidationListener listener) {
        this.listener = listener;
    }

    /**
     * The cached file of a video URL (named by the URL's SHA-1), whether or not it exists yet.
     */
    public static File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            return new File(CacheStore.diskCache.directory, String.format("%040x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File file = cacheFile(urls[0]);
        if (file.length() > 0) {
            return true;
        }
        // Written under another name first, so a broken download never looks like a cached file.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = UrlConnections.open(urls[0]);
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.length() > 0 && part.renameTo(file);
        } catch (Exception e) {
            TappxLog.log(java.util.logging.Level.FINE, "Video download failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            part.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        listener.onValidated(valid);
    }
}

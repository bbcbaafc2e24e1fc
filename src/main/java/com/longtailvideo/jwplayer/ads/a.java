package com.longtailvideo.jwplayer.ads;

import android.os.AsyncTask;

import com.longtailvideo.jwplayer.e.g;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks in the background whether ads may be played for a token. The Boolean result reaches the
 * callback on the main thread unless the task was cancelled.
 */
public final class a extends AsyncTask
{
    private a_2 a;
    private String b;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return a();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean) obj;

        if (!isCancelled())
        {
            a.g(result);
        }
    }

    public interface a_2
    {
        /**
         * @param canPlayAds whether ads may be played
         */
        void g(boolean canPlayAds);
    }

    public a(a_2 callback, String token)
    {
        this.a = callback;
        this.b = token;
    }

    private Boolean a()
    {
        String entitlementUrl = System.getProperty("jwplayer.entitlement_url", "https://entitlements.jwplayer.com/#TOKEN#.json");

        BufferedReader reader = null;
        try
        {
            // Build the request URL and create the connection
            entitlementUrl = entitlementUrl.replace("#TOKEN#", b);
            HttpURLConnection conn = (HttpURLConnection) new URL(entitlementUrl).openConnection();
            // One-second connect and read limits keep a slow response from holding up the decision
            // for long.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);

            // Any response other than 200 counts as allowed
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                return Boolean.TRUE;
            }

            // Parse the response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                response.append(line);
            }

            JSONObject responseJson = new JSONObject(response.toString());
            return responseJson.getBoolean("canPlayAds");
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
            return Boolean.TRUE;
        }
        finally
        {
            // reader is still null here when the request ended before the body was read.
            g.a(reader);
        }
    }
}

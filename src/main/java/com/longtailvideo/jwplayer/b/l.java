/*
 * Encodes each setting as a one-key JSON object and passes its string form to field a through
 * send: orientation under "o", a boolean state as 1 or 0 under "cs", and a connection type under
 * "cx". Out-of-range numbers throw before any JSON is built, and while a is null every message is
 * dropped.
 */
package com.longtailvideo.jwplayer.b;

import com.longtailvideo.jwplayer.core.m;

import org.json.JSONException;
import org.json.JSONObject;

public final class l extends k
{
    public m a;

    @Override public final void a(int orientation)
    {
        // Only 0 and 1 pass; for example, 2 throws IllegalArgumentException and nothing is sent.
        if (orientation < 0 || orientation > 1)
        {
            throw new IllegalArgumentException("Invalid Orientation supplied: ".concat(String.valueOf(orientation)));
        }
        else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("o", orientation);
                send(json);
            }
            catch (JSONException e)
            {
                // A JSONException is only printed, so that message is not sent.
                e.printStackTrace();
            }
        }
    }

    @Override public final void a(boolean state)
    {
        JSONObject json = new JSONObject();
        try
        {
            // For example, true goes out as {"cs":1}.
            json.put("cs", state ? 1 : 0);
            send(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public final void b(int connectionType)
    {
        // Accepts 0 to 3 only; for example, 4 throws before any JSON is built.
        if (connectionType < 0 || connectionType > 3)
        {
            throw new IllegalArgumentException("Invalid Connection Type supplied: ".concat(String.valueOf(connectionType)));
        }
        else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("cx", connectionType);
                send(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void send(JSONObject json)
    {
        if (a != null)
        {
            a.a(json.toString());
        }
    }
}

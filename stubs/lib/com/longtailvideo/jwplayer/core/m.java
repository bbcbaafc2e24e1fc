// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's code uses. The core's message channel: b.l sends its JSON messages
// ({"o":..} orientation, {"cs":..}, {"cx":..}) through a(String). The stand-in core has nothing
// to forward them to, so it logs them.
package com.longtailvideo.jwplayer.core;

import android.util.Log;

public class m {
    public void a(String json) {
        Log.d("PlayerCore", json);
    }
}

// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. Closes quietly: null is allowed and a failed close is ignored.
package com.longtailvideo.jwplayer.e;

import java.io.Closeable;
import java.io.IOException;

public final class g {
    private g() {
    }

    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is given up either way
        }
    }
}

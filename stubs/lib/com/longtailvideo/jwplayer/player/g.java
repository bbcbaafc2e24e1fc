// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. A progress source: d() the position in ms (-1 = not ready),
// e() the duration in ms (-1 = unknown).
package com.longtailvideo.jwplayer.player;

public interface g {
    long d();

    long e();
}

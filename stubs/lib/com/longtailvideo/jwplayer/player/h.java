// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. Something that plays content: d() gives its progress source,
// or null while it has none.
package com.longtailvideo.jwplayer.player;

public interface h {
    g d();
}

// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's b.l uses. The base of the core's device reporters: the orientation (0/1) and an
// on/off state.
package com.longtailvideo.jwplayer.b;

public abstract class k {
    public abstract void a(int orientation);

    public abstract void a(boolean state);
}

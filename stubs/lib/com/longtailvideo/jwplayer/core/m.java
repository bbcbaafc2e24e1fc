// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's code uses. The core's message channel: b.l sends its JSON messages
// ({"o":..} orientation, {"cs":..}, {"cx":..}) through a(String). The stand-in core has nothing
// to forward them to, so it keeps them in order (getMessages(), for tests).
package com.longtailvideo.jwplayer.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class m {
    private final List<String> messages = new ArrayList<>();

    public void a(String json) {
        messages.add(json);
    }

    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}

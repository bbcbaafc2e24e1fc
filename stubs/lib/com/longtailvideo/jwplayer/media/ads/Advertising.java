// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. Advertising as a schedule of ad breaks, each with its own tag and offset.
package com.longtailvideo.jwplayer.media.ads;

import java.util.ArrayList;
import java.util.List;

public class Advertising extends AdvertisingBase {
    private final List<AdBreak> schedule;

    public Advertising(List<AdBreak> schedule) {
        this.schedule = schedule == null ? new ArrayList<AdBreak>() : new ArrayList<>(schedule);
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }
}

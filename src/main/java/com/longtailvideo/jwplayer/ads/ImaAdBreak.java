package com.longtailvideo.jwplayer.ads;

import android.support.annotation.NonNull;
import android.util.Log;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pairs an AdBreak with its parsed offset so breaks can be sorted, with pre-roll first, post-roll
 * last and the rest by offset.
 */
final class ImaAdBreak implements Comparable
{
    /**
     * Ad break whose offset is parsed. Accepted offset formats:
     * "pre", "post", a percentage of the duration ("50%"),
     * a timecode ("00:00:00" or "00:00:00.000") or seconds ("10" or "1.25").
     */
    AdBreak adBreak;
    /**
     * Offset in milliseconds of this AdBreak to the start of the video.
     * Negative values represent a special position
     * - pre-roll is -1
     * - post-roll is -2
     * Or -3 if the offset is unknown
     */
    long offsetMs = -3;

    private static final Pattern TIMECODE =
            Pattern.compile("([0-9]+):([0-9]+):([0-9]+)(?:\\.([0-9]{1,3}))?");

    public ImaAdBreak(AdBreak adBreak)
    {
        this.adBreak = adBreak;
    }

    /**
     * Calculates (as milliseconds) the offset of this {@link AdBreak} relative to the start of the video and stores it in {@link #offsetMs}.
     * An offset that cannot be parsed leaves {@link #offsetMs} unchanged.
     *
     * @param duration the total duration of the video in milliseconds
     *
     * @return the value of {@link #offsetMs}
     */
    public final long calculateOffset(long duration)
    {
        // The checks run in this order, so "pre" and "post" win, then "%", then ":", then ".",
        // then plain seconds.
        String offset = adBreak.getOffset();
        if (offset.equalsIgnoreCase("pre"))
        {
            offsetMs = -1;
        }
        else if (offset.equalsIgnoreCase("post"))
        {
            offsetMs = -2;
        }
        else if (offset.contains("%"))
        {
            String percentStr = offset.substring(0, offset.indexOf("%"));
            try
            {
                long percentage = Long.parseLong(percentStr);
                // Integer division runs first: 120000 ms at 25% gives 1200 * 25 = 30000 ms.
                // "50.5%" fails to parse and leaves offsetMs unchanged.
                offsetMs = duration / 100 * percentage;
            }
            catch (NumberFormatException e)
            {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset: ".concat(String.valueOf(offset)));
            }
        }
        else if (offset.contains(":"))
        {
            Matcher matcher = TIMECODE.matcher(offset);
            if (matcher.matches())
            {
                String hours = matcher.group(1);
                String minutes = matcher.group(2);
                String seconds = matcher.group(3);
                String milliseconds = matcher.group(4);

                try
                {
                    // The fraction is of a second: ".5" is 500 ms; no fraction is 0 ms.
                    long millis = milliseconds == null ? 0 : Long.parseLong((milliseconds + "00").substring(0, 3));
                    long secs = Long.parseLong(seconds);
                    long mins = Long.parseLong(minutes);
                    long hrs = Long.parseLong(hours);
                    // "00:01:30.500" gives 500 + 30 * 1000 + 1 * 60000 = 90500 ms.
                    offsetMs = millis + (secs * 1000) + (mins * 1000 * 60) + (hrs * 1000 * 60 * 60);
                }
                catch (NumberFormatException e)
                {
                    Log.e("JWPlayerSDK", "Invalid AdBreak offset timecode: ".concat(String.valueOf(offset)));
                }
            }
            else
            {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset timecode: ".concat(String.valueOf(offset)));
            }
        }
        else if (offset.contains("."))
        {
            int dotIndex = offset.indexOf(".");
            String seconds = offset.substring(0, dotIndex);
            String milliseconds = offset.substring(dotIndex + 1, offset.length());
            try
            {
                long secs = Long.parseLong(seconds);
                long millis = Long.parseLong((milliseconds + "000").substring(0, 3));
                // The fraction is of a second: "1.5" gives 1000 + 500 = 1500 ms, "1.25" 1250 ms.
                offsetMs = (secs * 1000) + millis;
            }
            catch (NumberFormatException e)
            {
                Log.e("JWPlayerSDK", "Invalid AdBreak fractional offset: ".concat(String.valueOf(offset)));
            }
        }
        else
        {
            try
            {
                long seconds = Long.parseLong(offset);
                // "10" gives 10000 ms. A failed parse leaves offsetMs as it was, which is -3 on the
                // first call.
                offsetMs = seconds * 1000;
            }
            catch (NumberFormatException e)
            {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset: ".concat(String.valueOf(offset)));
            }
        }

        return offsetMs;
    }


    @Override
    public final int compareTo(@NonNull Object obj)
    {
        ImaAdBreak other = (ImaAdBreak) obj;

        // -3 means calculateOffset(long) has not produced an offset yet, so sorting before calling
        // it throws.
        if (offsetMs == -3 || other.offsetMs == -3)
        {
            throw new UnsupportedOperationException("Cannot compare ImaAdBreaks when offset is unknown. Call ImaAdBreak.calculateOffset() first before comparing ImaAdBreaks");
        }

        float diff = (float) offsetMs - other.offsetMs;

        // Equal offsets return 0 first, so two pre-rolls or two post-rolls compare as equal.
        if (diff == 0)
            return 0;

        // The -1 and -2 markers are handled before the numeric compare, because -2 would otherwise
        // sort ahead of -1 and of every real offset.
        if (offsetMs == -1)
            return -1;
        if (offsetMs == -2)
            return 1;

        if (other.offsetMs == -1)
            return 1;
        if (other.offsetMs == -2)
            return -1;

        return Float.compare(offsetMs, other.offsetMs);
    }
}

package com.renvovik.pratibha.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One video of a subscribed topic. alreadySeen and alreadyRate are 1 when this user has finished
 * or rated it. advData names the ad that plays with it.
 */
public class SubcriberTopicVideosModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("media")
    @Expose
    private String media;

    @SerializedName("topic_id")
    @Expose
    private String topicId;

    @SerializedName("aws_thumbnail")
    @Expose
    private String awsThumbnail;

    @SerializedName("already_seen")
    @Expose
    private int alreadySeen;

    @SerializedName("already_rate")
    @Expose
    private int alreadyRate;

    @SerializedName("adv_data")
    @Expose
    private AdvData advData;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMedia() {
        return media;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getAwsThumbnail() {
        return awsThumbnail;
    }

    public int getAlreadySeen() {
        return alreadySeen;
    }

    public void setAlreadySeen(int alreadySeen) {
        this.alreadySeen = alreadySeen;
    }

    public int getAlreadyRate() {
        return alreadyRate;
    }

    public void setAlreadyRate(int alreadyRate) {
        this.alreadyRate = alreadyRate;
    }

    public AdvData getAdvData() {
        return advData;
    }

    /**
     * The ad campaign of a video: xmlFilename is its VAST/VMAP address, "" when the video has no ad.
     */
    public static class AdvData implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("xml_filename")
        @Expose
        private String xmlFilename;

        public String getId() {
            return id;
        }

        public String getXmlFilename() {
            return xmlFilename;
        }
    }
}

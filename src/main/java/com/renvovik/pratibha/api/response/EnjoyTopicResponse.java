/*
 * Gson model of the topic-list reply: a list of topics, each with a title and its videos. Each
 * video also has a viewType field that Gson neither reads nor writes because it is transient. This
 * lets the same parsed objects be tagged as list rows after parsing, with setters for changing id,
 * name and viewType.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/topic/topiclist" without a token: every topic of a course with its video names.
 */
public class EnjoyTopicResponse {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    public static class DataResponse {

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Null when a topic has no video key, and an empty list for an empty array.
         */
        @SerializedName("video")
        @Expose
        private List<VideoResponse> video;

        public String getTitle() {
            return title;
        }

        public List<VideoResponse> getVideo() {
            return video;
        }

        /**
         * One video of a topic. viewType is set by the list screen only (1 header, 2 video, 3 button
         * row) and is not part of the JSON.
         */
        public static class VideoResponse {

            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("name")
            @Expose
            private String name;

            @SerializedName("aws_thumbnail")
            @Expose
            private String aws_thumbnail;

            /**
             * Because the field is transient, Gson skips it, so it is 0 after parsing. That value
             * matches none of the row kinds 1 to 3 until setViewType is called.
             */
            private transient int viewType;

            public String getId() {
                return id;
            }

            /**
             * Lets code build or change a video after parsing; Gson sets fields directly and does
             * not call setters.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAws_thumbnail() {
                return aws_thumbnail;
            }

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }
        }
    }
}

/*
 * Gson model of the sample-sections reply, built as a nested tree: the reply holds a list of
 * sections, and each section holds a list of videos, all with string fields. Gson fills every
 * field by reflection from the key in its @SerializedName, so a Java field can be renamed without
 * changing what is parsed, but editing a key string does change it. Nothing here checks or
 * transforms the data. Each getter hands back exactly what was parsed.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/topic/topic": the sample ("Enjoy") sections of one course, with the header
 * text shown above them. Status comes as a string.
 */
public class EnjoyResponse {

    /**
     * Held as a string, so Gson accepts it whether the JSON sends a number or a quoted value.
     * Compare it as text, not as an int.
     */
    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Null when the reply has no header key.
     */
    @SerializedName("header")
    @Expose
    private String header;

    /**
     * Null when the reply has no Data key, and an empty list when Data is [], so check for both.
     */
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Returns the parsed list itself, not a copy, so changes made through it change this response.
     */
    public List<DataResponse> getData() {
        return data;
    }

    /**
     * One section (topic) with its sample videos.
     */
    public static class DataResponse {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * The course this section belongs to, kept as the string the server sends.
         */
        @SerializedName("course_id")
        @Expose
        private String course_id;

        /**
         * Null when a section has no video key, while an empty JSON array gives an empty list.
         */
        @SerializedName("video")
        @Expose
        private List<VideoResponse> video;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCourse_id() {
            return course_id;
        }

        public List<VideoResponse> getVideo() {
            return video;
        }

        /**
         * One sample video: media is the stream, aws_thumbnail the picture.
         */
        public static class VideoResponse {

            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("title")
            @Expose
            private String title;

            @SerializedName("name")
            @Expose
            private String name;

            @SerializedName("media")
            @Expose
            private String media;

            /**
             * Read from its own key, separate from title and name; any of the three may be null on
             * its own.
             */
            @SerializedName("video_description")
            @Expose
            private String video_description;

            @SerializedName("aws_thumbnail")
            @Expose
            private String aws_thumbnail;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getMedia() {
                return media;
            }

            public String getVideo_description() {
                return video_description;
            }

            public String getAws_thumbnail() {
                return aws_thumbnail;
            }
        }
    }
}

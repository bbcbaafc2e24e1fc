package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/topic/topic": the sample ("Enjoy") sections of one course, with the header
 * text shown above them. Status comes as a string.
 */
public class EnjoyResponse {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("header")
    @Expose
    private String header;

    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<DataResponse> getData() {
        return data;
    }

    public void setData(List<DataResponse> data) {
        this.data = data;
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

        @SerializedName("course_id")
        @Expose
        private String course_id;

        @SerializedName("video")
        @Expose
        private List<VideoResponse> video;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public List<VideoResponse> getVideo() {
            return video;
        }

        public void setVideo(List<VideoResponse> video) {
            this.video = video;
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

            @SerializedName("video_description")
            @Expose
            private String video_description;

            @SerializedName("aws_thumbnail")
            @Expose
            private String aws_thumbnail;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public String getVideo_description() {
                return video_description;
            }

            public void setVideo_description(String video_description) {
                this.video_description = video_description;
            }

            public String getAws_thumbnail() {
                return aws_thumbnail;
            }

            public void setAws_thumbnail(String aws_thumbnail) {
                this.aws_thumbnail = aws_thumbnail;
            }
        }
    }
}

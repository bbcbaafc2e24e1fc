/*
 * Gson model of the Express reply: Status, Message, one header object, a list of items and a list
 * of partner logos. The nested header and item types are also the element types of the Enhance
 * reply, so changing their fields or keys changes both parsers at once.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/home/express": the Express header and items of a course, and the partner logos.
 */
public class ExpressResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * A single object, not a list, so it is null rather than empty when the key is absent.
     */
    @SerializedName("expressheader")
    @Expose
    private ExpressheaderResponse expressheader;

    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    @SerializedName("partners")
    @Expose
    private List<PartnersResponse> partners;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ExpressheaderResponse getExpressheader() {
        return expressheader;
    }

    public List<DataResponse> getData() {
        return data;
    }

    public List<PartnersResponse> getPartners() {
        return partners;
    }

    /**
     * Holds only a content string, and the Enhance reply's header is parsed into it as well.
     */
    public static class ExpressheaderResponse {

        @SerializedName("content")
        @Expose
        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * One item with a title, a description and an image path; it is also the element type of the
     * Enhance reply's Data list.
     */
    public static class DataResponse {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("image_path")
        @Expose
        private String image_path;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage_path() {
            return image_path;
        }
    }

    /**
     * A partner entry holding only the logo media, unlike the fuller partner type of the home page
     * reply.
     */
    public static class PartnersResponse {

        @SerializedName("media")
        @Expose
        private String media;

        public String getMedia() {
            return media;
        }
    }
}

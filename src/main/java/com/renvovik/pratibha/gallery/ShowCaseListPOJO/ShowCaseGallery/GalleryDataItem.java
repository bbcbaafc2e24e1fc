/*
 * Holds one student showcase gallery item as Gson builds it from JSON. The @SerializedName keys
 * fill thirteen private String fields, and each getter and setter pair just returns or replaces
 * one field. Nothing is validated or converted, so ids, statuses, the course id and the album date
 * all stay text. Any key absent from the JSON stays null. Serializable lets the object pass whole
 * through Java serialization, such as an Intent extra.
 */
package com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so Gson and callers start from the implicit no-argument one, and
 * every field begins as null until it is set.
 */
public class GalleryDataItem implements Serializable {

    @SerializedName("course_id")
    private String courseId;

    /**
     * Two status fields, student_showcase_status and student_showcase_gallery_status, each bind to
     * their own key. Neither is derived from the other, so setting one leaves the other unchanged.
     */
    @SerializedName("student_showcase_status")
    private String studentShowcaseStatus;

    @SerializedName("student_showcase_gallery_description")
    private String studentShowcaseGalleryDescription;

    @SerializedName("student_showcase_remark")
    private String studentShowcaseRemark;

    /**
     * media and media_type are stored independently with no link enforced. A caller reading one
     * should expect the other may be null.
     */
    @SerializedName("media")
    private String media;

    @SerializedName("student_showcase_action")
    private String studentShowcaseAction;

    /**
     * Three id fields each come from their own key: student_showcase_id,
     * student_showcase_gallery_id and student_showcase_main_id. As strings they need equals for
     * comparison, and text order puts "10" before "9".
     */
    @SerializedName("student_showcase_id")
    private String studentShowcaseId;

    @SerializedName("student_showcase_gallery_id")
    private String studentShowcaseGalleryId;

    @SerializedName("media_type")
    private String mediaType;

    @SerializedName("album_name")
    private String albumName;

    /**
     * Stored as the server sends it, with no date parsing, so conversion and the handling of bad
     * or null text fall to the caller.
     */
    @SerializedName("album_date")
    private String albumDate;

    @SerializedName("student_showcase_main_id")
    private String studentShowcaseMainId;

    @SerializedName("student_showcase_gallery_status")
    private String studentShowcaseGalleryStatus;

    /**
     * Setters accept null and overwrite without checks, so the last value set is what the getters
     * and toString report.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setStudentShowcaseStatus(String studentShowcaseStatus) {
        this.studentShowcaseStatus = studentShowcaseStatus;
    }

    public String getStudentShowcaseStatus() {
        return studentShowcaseStatus;
    }

    public void setStudentShowcaseGalleryDescription(String studentShowcaseGalleryDescription) {
        this.studentShowcaseGalleryDescription = studentShowcaseGalleryDescription;
    }

    public String getStudentShowcaseGalleryDescription() {
        return studentShowcaseGalleryDescription;
    }

    public void setStudentShowcaseRemark(String studentShowcaseRemark) {
        this.studentShowcaseRemark = studentShowcaseRemark;
    }

    public String getStudentShowcaseRemark() {
        return studentShowcaseRemark;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia() {
        return media;
    }

    public void setStudentShowcaseAction(String studentShowcaseAction) {
        this.studentShowcaseAction = studentShowcaseAction;
    }

    public String getStudentShowcaseAction() {
        return studentShowcaseAction;
    }

    public void setStudentShowcaseId(String studentShowcaseId) {
        this.studentShowcaseId = studentShowcaseId;
    }

    public String getStudentShowcaseId() {
        return studentShowcaseId;
    }

    public void setStudentShowcaseGalleryId(String studentShowcaseGalleryId) {
        this.studentShowcaseGalleryId = studentShowcaseGalleryId;
    }

    public String getStudentShowcaseGalleryId() {
        return studentShowcaseGalleryId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumDate(String albumDate) {
        this.albumDate = albumDate;
    }

    public String getAlbumDate() {
        return albumDate;
    }

    public void setStudentShowcaseMainId(String studentShowcaseMainId) {
        this.studentShowcaseMainId = studentShowcaseMainId;
    }

    public String getStudentShowcaseMainId() {
        return studentShowcaseMainId;
    }

    public void setStudentShowcaseGalleryStatus(String studentShowcaseGalleryStatus) {
        this.studentShowcaseGalleryStatus = studentShowcaseGalleryStatus;
    }

    public String getStudentShowcaseGalleryStatus() {
        return studentShowcaseGalleryStatus;
    }

    /**
     * Lists all thirteen fields under their JSON key names in single quotes. Null fields print as
     * 'null', e.g. album_date = 'null'. The result is a log string, not JSON, and cannot be handed
     * back to Gson.
     */
    @Override
    public String toString() {
        return
                "GalleryDataItem{" +
                        "course_id = '" + courseId + '\'' +
                        ",student_showcase_status = '" + studentShowcaseStatus + '\'' +
                        ",student_showcase_gallery_description = '" + studentShowcaseGalleryDescription + '\'' +
                        ",student_showcase_remark = '" + studentShowcaseRemark + '\'' +
                        ",media = '" + media + '\'' +
                        ",student_showcase_action = '" + studentShowcaseAction + '\'' +
                        ",student_showcase_id = '" + studentShowcaseId + '\'' +
                        ",student_showcase_gallery_id = '" + studentShowcaseGalleryId + '\'' +
                        ",media_type = '" + mediaType + '\'' +
                        ",album_name = '" + albumName + '\'' +
                        ",album_date = '" + albumDate + '\'' +
                        ",student_showcase_main_id = '" + studentShowcaseMainId + '\'' +
                        ",student_showcase_gallery_status = '" + studentShowcaseGalleryStatus + '\'' +
                        "}";
    }
}

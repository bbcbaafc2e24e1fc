/*
 * Plain holder for one showcase media entry: its media type, media reference, album name,
 * description and showcase id, all set by the five-argument constructor and readable or
 * replaceable through getters and setters.
 */
package com.renvovik.pratibha.gallery;

public class ShowcaseImagesModel {

    String mediaType;
    String media;
    String albumName;
    String studentShowcaseGalleryDescription;
    String studentShowcaseId;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getStudentShowcaseGalleryDescription() {
        return studentShowcaseGalleryDescription;
    }

    public void setStudentShowcaseGalleryDescription(String studentShowcaseGalleryDescription) {
        this.studentShowcaseGalleryDescription = studentShowcaseGalleryDescription;
    }

    public String getStudentShowcaseId() {
        return studentShowcaseId;
    }

    public void setStudentShowcaseId(String studentShowcaseId) {
        this.studentShowcaseId = studentShowcaseId;
    }

    /**
     * Declaring this constructor removes the default one, so every instance must be given all five
     * values, any of which may be null.
     */
    public ShowcaseImagesModel(String mediaType, String media, String albumName, String studentShowcaseGalleryDescription, String studentShowcaseId) {
        this.mediaType = mediaType;
        this.media = media;
        this.albumName = albumName;
        this.studentShowcaseGalleryDescription = studentShowcaseGalleryDescription;
        this.studentShowcaseId = studentShowcaseId;
    }
}

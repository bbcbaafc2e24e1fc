package com.renvovik.pratibha.gallery;

/**
 * Plain holder for one event-gallery image shown by the full-screen pager, the event twin of
 * ShowcaseImagesModel. Every field is a String and nothing is checked.
 */
public class GalleryImagesModel {

    String mediaType;
    String media;
    String eventName;
    String eventGalleryDescription;
    String eventId;

    public String getMediaType() {
        return mediaType;
    }

    public String getMedia() {
        return media;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventGalleryDescription() {
        return eventGalleryDescription;
    }

    /**
     * All five parameters are Strings, in the order GalleryViewPager passes them.
     */
    public GalleryImagesModel(String mediaType, String media, String eventName, String eventGalleryDescription, String eventId) {
        this.mediaType = mediaType;
        this.media = media;
        this.eventName = eventName;
        this.eventGalleryDescription = eventGalleryDescription;
        this.eventId = eventId;
    }
}

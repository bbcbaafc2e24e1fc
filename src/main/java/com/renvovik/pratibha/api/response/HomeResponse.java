/*
 * Gson model of the home page reply, built as a tree: the top level holds Status, Message and a
 * Data list, its entry holds one list per section, and each list holds small value objects with
 * string fields. Gson fills every field by reflection from the key in its @SerializedName, so a
 * Java field can be renamed without affecting parsing, but changing a key string changes what is
 * read. The explicit null initialisers only restate the default. An absent key leaves a list null,
 * while an empty JSON array gives an empty list, so readers must handle both.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/home/homepage: Data[0] holds every section of the home page (philosophy cards,
 * about-us video, stories, achievements, contacts, team, testimonials, partners and the
 * philosophy heading). A section may be missing or empty.
 */
public class HomeResponse {

    /**
     * Reads 0 when the key is absent, since an int field cannot hold null.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when Data is absent and empty for [], so check both before taking element 0.
     */
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    /** The home page content. */
    public static class DataResponse {

        /**
         * The list length is whatever the JSON sends; nothing here limits it to three cards.
         */
        @SerializedName("philosophy")
        @Expose
        private List<PhilosophyResponse> philosophy = null;
        /**
         * A list even though it describes one video, so readers must pick an element and handle an
         * empty list.
         */
        @SerializedName("aboutus")
        @Expose
        private List<AboutusResponse> aboutus = null;
        /**
         * Each story pairs a name with a description and an image path, kept as sent.
         */
        @SerializedName("stories")
        @Expose
        private List<StoriesResponse> stories = null;
        @SerializedName("achievements")
        @Expose
        private List<AchievementsResponse> achievements = null;
        /**
         * Each entry pairs a place with its address, in the order the JSON gives.
         */
        @SerializedName("contact")
        @Expose
        private List<ContactResponse> contact = null;
        /**
         * Team entries carry both description and member_description, read from separate keys.
         */
        @SerializedName("team")
        @Expose
        private List<TeamResponse> team = null;
        /**
         * Testimonial entries use the singular key specification, unlike specifications in the
         * team entries; mixing the two up leaves the field null.
         */
        @SerializedName("testimonials")
        @Expose
        private List<TestimonialsResponse> testimonials = null;
        /**
         * The element type is this file's own PartnersResponse, not the Express class of the same
         * name, which has only media.
         */
        @SerializedName("partners")
        @Expose
        private List<PartnersResponse> partners = null;
        /**
         * A single object, not a list, so it is null rather than empty when absent.
         */
        @SerializedName("philosophy_header")
        @Expose
        private PhilosophyHeaderResponse philosophy_header;

        /**
         * Each getter returns the parsed list itself, not a copy, so edits through it change this
         * object.
         */
        public List<PhilosophyResponse> getPhilosophy() {
            return philosophy;
        }

        public List<AboutusResponse> getAboutus() {
            return aboutus;
        }

        public List<StoriesResponse> getStories() {
            return stories;
        }

        public List<AchievementsResponse> getAchievements() {
            return achievements;
        }

        public List<ContactResponse> getContact() {
            return contact;
        }

        public List<TeamResponse> getTeam() {
            return team;
        }

        public List<TestimonialsResponse> getTestimonials() {
            return testimonials;
        }

        public List<PartnersResponse> getPartners() {
            return partners;
        }

        public PhilosophyHeaderResponse getPhilosophy_header() {
            return philosophy_header;
        }

        /** One of the three philosophy cards (enjoy, enhance, express). */
        public static class PhilosophyResponse {

            @SerializedName("image_path")
            @Expose
            private String image_path;
            @SerializedName("title")
            @Expose
            private String title;
            /**
             * Sent separately from title; nothing here checks that the word occurs in the title.
             */
            @SerializedName("highlight_word")
            @Expose
            private String highlight_word;
            @SerializedName("subtitle")
            @Expose
            private String subtitle;
            @SerializedName("description")
            @Expose
            private String description;

            public String getImage_path() {
                return image_path;
            }

            public String getTitle() {
                return title;
            }

            public String getHighlight_word() {
                return highlight_word;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getDescription() {
                return description;
            }
        }

        /** The about-us video: media URL, its thumbnail and the vision texts. */
        public static class AboutusResponse {

            /**
             * URL of the about-us video itself; the vision texts come in the same entry.
             */
            @SerializedName("media")
            @Expose
            private String media;
            @SerializedName("vision_title")
            @Expose
            private String vision_title;
            @SerializedName("vision_description")
            @Expose
            private String vision_description;
            /**
             * Separate from the media URL, and either may be null on its own.
             */
            @SerializedName("thumbnail")
            @Expose
            private String thumbnail;

            public String getMedia() {
                return media;
            }

            public String getVision_title() {
                return vision_title;
            }

            public String getVision_description() {
                return vision_description;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        /** A student success story. */
        public static class StoriesResponse {

            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getImage_path() {
                return image_path;
            }
        }

        /** An achievement. */
        public static class AchievementsResponse {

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

        /** An office: place name and address. */
        public static class ContactResponse {

            @SerializedName("location")
            @Expose
            private String location;
            /**
             * The whole address as one string, with any line breaks coming from the JSON.
             */
            @SerializedName("address")
            @Expose
            private String address;

            public String getLocation() {
                return location;
            }

            public String getAddress() {
                return address;
            }
        }

        /** A team member. */
        public static class TeamResponse {

            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("designation")
            @Expose
            private String designation;
            /**
             * Plural key here; the testimonial class reads the singular one.
             */
            @SerializedName("specifications")
            @Expose
            private String specifications;
            /**
             * Parsed independently of description, so either may be null without the other.
             */
            @SerializedName("member_description")
            @Expose
            private String member_description;
            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getDesignation() {
                return designation;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getMember_description() {
                return member_description;
            }

            public String getImage_path() {
                return image_path;
            }
        }

        /** A testimonial. */
        public static class TestimonialsResponse {

            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("designation")
            @Expose
            private String designation;
            /**
             * Singular key, unlike the team entries' specifications.
             */
            @SerializedName("specification")
            @Expose
            private String specification;
            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getDesignation() {
                return designation;
            }

            public String getSpecification() {
                return specification;
            }

            public String getImage_path() {
                return image_path;
            }
        }

        /** A partner organisation; media is its logo. */
        public static class PartnersResponse {

            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * Free text as sent; no set of allowed values is checked here.
             */
            @SerializedName("organisation_type")
            @Expose
            private String organisation_type;
            @SerializedName("media")
            @Expose
            private String media;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getOrganisation_type() {
                return organisation_type;
            }

            public String getMedia() {
                return media;
            }
        }

        /** The heading text above the philosophy cards. */
        public static class PhilosophyHeaderResponse {

            /**
             * Same one-field shape as the Express header but a separate class, so the two can
             * change independently.
             */
            @SerializedName("content")
            @Expose
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}

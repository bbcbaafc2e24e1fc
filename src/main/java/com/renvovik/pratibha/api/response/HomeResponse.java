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

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    public void setData(List<DataResponse> data) {
        this.data = data;
    }

    /** The home page content. */
    public static class DataResponse {

        @SerializedName("philosophy")
        @Expose
        private List<PhilosophyResponse> philosophy = null;
        @SerializedName("aboutus")
        @Expose
        private List<AboutusResponse> aboutus = null;
        @SerializedName("stories")
        @Expose
        private List<StoriesResponse> stories = null;
        @SerializedName("achievements")
        @Expose
        private List<AchievementsResponse> achievements = null;
        @SerializedName("contact")
        @Expose
        private List<ContactResponse> contact = null;
        @SerializedName("team")
        @Expose
        private List<TeamResponse> team = null;
        @SerializedName("testimonials")
        @Expose
        private List<TestimonialsResponse> testimonials = null;
        @SerializedName("partners")
        @Expose
        private List<PartnersResponse> partners = null;
        @SerializedName("philosophy_header")
        @Expose
        private PhilosophyHeaderResponse philosophy_header;

        public List<PhilosophyResponse> getPhilosophy() {
            return philosophy;
        }

        public void setPhilosophy(List<PhilosophyResponse> philosophy) {
            this.philosophy = philosophy;
        }

        public List<AboutusResponse> getAboutus() {
            return aboutus;
        }

        public void setAboutus(List<AboutusResponse> aboutus) {
            this.aboutus = aboutus;
        }

        public List<StoriesResponse> getStories() {
            return stories;
        }

        public void setStories(List<StoriesResponse> stories) {
            this.stories = stories;
        }

        public List<AchievementsResponse> getAchievements() {
            return achievements;
        }

        public void setAchievements(List<AchievementsResponse> achievements) {
            this.achievements = achievements;
        }

        public List<ContactResponse> getContact() {
            return contact;
        }

        public void setContact(List<ContactResponse> contact) {
            this.contact = contact;
        }

        public List<TeamResponse> getTeam() {
            return team;
        }

        public void setTeam(List<TeamResponse> team) {
            this.team = team;
        }

        public List<TestimonialsResponse> getTestimonials() {
            return testimonials;
        }

        public void setTestimonials(List<TestimonialsResponse> testimonials) {
            this.testimonials = testimonials;
        }

        public List<PartnersResponse> getPartners() {
            return partners;
        }

        public void setPartners(List<PartnersResponse> partners) {
            this.partners = partners;
        }

        public PhilosophyHeaderResponse getPhilosophy_header() {
            return philosophy_header;
        }

        public void setPhilosophy_header(PhilosophyHeaderResponse philosophy_header) {
            this.philosophy_header = philosophy_header;
        }

        /** One of the three philosophy cards (enjoy, enhance, express). */
        public static class PhilosophyResponse {

            @SerializedName("image_path")
            @Expose
            private String image_path;
            @SerializedName("title")
            @Expose
            private String title;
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

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHighlight_word() {
                return highlight_word;
            }

            public void setHighlight_word(String highlight_word) {
                this.highlight_word = highlight_word;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /** The about-us video: media URL, its thumbnail and the vision texts. */
        public static class AboutusResponse {

            @SerializedName("media")
            @Expose
            private String media;
            @SerializedName("vision_title")
            @Expose
            private String vision_title;
            @SerializedName("vision_description")
            @Expose
            private String vision_description;
            @SerializedName("thumbnail")
            @Expose
            private String thumbnail;

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public String getVision_title() {
                return vision_title;
            }

            public void setVision_title(String vision_title) {
                this.vision_title = vision_title;
            }

            public String getVision_description() {
                return vision_description;
            }

            public void setVision_description(String vision_description) {
                this.vision_description = vision_description;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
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

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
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

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }
        }

        /** An office: place name and address. */
        public static class ContactResponse {

            @SerializedName("location")
            @Expose
            private String location;
            @SerializedName("address")
            @Expose
            private String address;

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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
            @SerializedName("specifications")
            @Expose
            private String specifications;
            @SerializedName("member_description")
            @Expose
            private String member_description;
            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDesignation() {
                return designation;
            }

            public void setDesignation(String designation) {
                this.designation = designation;
            }

            public String getSpecifications() {
                return specifications;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public String getMember_description() {
                return member_description;
            }

            public void setMember_description(String member_description) {
                this.member_description = member_description;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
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
            @SerializedName("specification")
            @Expose
            private String specification;
            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDesignation() {
                return designation;
            }

            public void setDesignation(String designation) {
                this.designation = designation;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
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
            @SerializedName("organisation_type")
            @Expose
            private String organisation_type;
            @SerializedName("media")
            @Expose
            private String media;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getOrganisation_type() {
                return organisation_type;
            }

            public void setOrganisation_type(String organisation_type) {
                this.organisation_type = organisation_type;
            }

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }
        }

        /** The heading text above the philosophy cards. */
        public static class PhilosophyHeaderResponse {

            @SerializedName("content")
            @Expose
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}

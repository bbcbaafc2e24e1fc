// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// One entry of a player playlist: the media file URL, with an optional title and description.
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {
    private String file;
    private String title;
    private String description;

    public PlaylistItem() {
    }

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private final PlaylistItem item = new PlaylistItem();

        public Builder() {
        }

        public Builder file(String file) {
            item.file = file;
            return this;
        }

        public Builder title(String title) {
            item.title = title;
            return this;
        }

        public Builder description(String description) {
            item.description = description;
            return this;
        }

        public PlaylistItem build() {
            PlaylistItem built = new PlaylistItem(item.file);
            built.title = item.title;
            built.description = item.description;
            return built;
        }
    }
}

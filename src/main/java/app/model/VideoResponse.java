/*
 * Gson model shared by the plain, spectrum and particle video endpoints: a result array of items.
 * Each item keeps every value as a string: name, thumbnail, demo and full video URLs, view, like
 * and share values, an overlay value and a watermark. A JSON key missing from a response leaves
 * its field null.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoResponse {

    @Expose
    @SerializedName("result")
    public List<VideoItem> results;

    public static final class VideoItem {

        @Expose
        @SerializedName("video_name")
        public String videoName;
        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;
        @Expose
        @SerializedName("demo_video_url")
        public String demoVideoUrl;
        @Expose
        @SerializedName("video_url")
        public String videoUrl;
        @Expose
        @SerializedName("video_view")
        public String videoView;
        @Expose
        @SerializedName("video_like")
        public String videoLike;
        @Expose
        @SerializedName("video_share")
        public String videoShare;
        @Expose
        @SerializedName("overlay_gg")
        public String overlayGg;
        @Expose
        @SerializedName("watermark")
        public String watermark;
    }
}

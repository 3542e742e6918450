package app.model;

import java.util.List;

import i.h.d.b0.a;
import i.h.d.b0.c;

public final class VideoResponse {

    @a
    @c("result")
    public List<VideoItem> results;

    public final class VideoItem {

        @a
        @c("video_name")
        public String videoName;
        @a
        @c("thumbnail")
        public String thumbnail;
        @a
        @c("demo_video_url")
        public String demoVideoUrl;
        @a
        @c("video_url")
        public String videoUrl;
        @a
        @c("video_view")
        public String videoView;
        @a
        @c("video_like")
        public String videoLike;
        @a
        @c("video_share")
        public String videoShare;
        @a
        @c("overlay_gg")
        public String overlayGg;
        @a
        @c("watermark")
        public String watermark;
    }
}

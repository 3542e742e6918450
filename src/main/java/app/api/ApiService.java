package app.api;

import app.ads.AdsResponse;
import app.model.CategoryResponse;
import app.model.VideoResponse;

import o.b;
import o.c0.d;
import o.c0.p;

public interface ApiService {

    @d("category_api.php")
    b<CategoryResponse> getCategories();

    /**
     * The three video calls all pass category_id under the same name, each to its own path.
     */
    @d("video_api.php")
    b<VideoResponse> getVideos(@p("category_id")String categoryId);

    /**
     * The dirpath value is fixed in the path, so these calls take no arguments.
     */
    @d("sky_json.php?dirpath=myjouney_slider")
    b<AdsResponse> getSliderItems();

    @d("sky_json.php?dirpath=myjouney_editer")
    b<AdsResponse> getEditorItems();

    @d("spactrum_effect_music_bit/video_api.php")
    b<VideoResponse> getSpectrumVideos(@p("category_id")String categoryId);

    @d("particle_effect_music_bit/video_api.php")
    b<VideoResponse> getParticleVideos(@p("category_id")String categoryId);



}

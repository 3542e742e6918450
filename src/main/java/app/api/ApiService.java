/*
 * Declares the Retrofit endpoints the app calls: the category list, video lists filtered by
 * category, slider and editor item lists, and per-category video lists from two sub-paths.
 * Relative paths resolve against the Retrofit base URL, and categoryId is sent as the category_id
 * query parameter.
 */
package app.api;

import app.ads.AdsResponse;
import app.model.CategoryResponse;
import app.model.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("category_api.php")
    Call<CategoryResponse> getCategories();

    @GET("video_api.php")
    Call<VideoResponse> getVideos(@Query("category_id")String categoryId);

    @GET("sky_json.php?dirpath=myjouney_slider")
    Call<AdsResponse> getSliderItems();

    @GET("sky_json.php?dirpath=myjouney_editer")
    Call<AdsResponse> getEditorItems();

    @GET("spactrum_effect_music_bit/video_api.php")
    Call<VideoResponse> getSpectrumVideos(@Query("category_id")String categoryId);

    @GET("particle_effect_music_bit/video_api.php")
    Call<VideoResponse> getParticleVideos(@Query("category_id")String categoryId);



}

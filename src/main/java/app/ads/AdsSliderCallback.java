/*
 * Handles the Retrofit reply for the ad slider. The ads list from the response body is stored on
 * the activity as its slider items. That list is then wrapped in a new adapter, using the activity
 * as context, and set on the slider given at construction. A failed call changes nothing.
 */
package app.ads;

import com.smarteist.autoimageslider.SliderView;

import java.util.List;

import selrorix.video.maker.moreApps.AdsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdsSliderCallback implements Callback<AdsResponse> {
    public final AdsActivity activity;
    public final SliderView slider;

    /**
     * Each non-null response.body() installs a fresh slider adapter built from the list just stored on
     * the activity; a null ads list leaves the slider as it was.
     */
    @Override
    public void onResponse(final Call<AdsResponse> call, final Response<AdsResponse> response) {
        if (call == null) {
            throw null;
        }
        if (response == null) {
            throw null;
        }
        AdsResponse adsResponse = response.body();
        if (adsResponse != null) {
            List<AdsResponse.AdItem> ads = adsResponse.ads;
            if (ads == null) {
                return;
            }
            activity.setSliderItems(ads);
            // Reads the list back through getSliderItems(), so the adapter shows whatever the
            // activity now returns.
            AdsSliderAdapter adapter = new AdsSliderAdapter(activity, activity.getSliderItems());
            slider.setSliderAdapter(adapter);
        }
    }

    @Override
    public void onFailure(final Call<AdsResponse> call, final Throwable t) {
        if (call == null) {
            throw null;
        }
        if (t == null) {
            throw null;
        }
    }

    public AdsSliderCallback(final AdsActivity activity, final SliderView slider) {
        super();
        this.activity = activity;
        this.slider = slider;
    }
}

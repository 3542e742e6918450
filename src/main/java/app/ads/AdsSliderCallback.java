package app.ads;

import com.smarteist.autoimageslider.SliderView;

import java.util.List;

import selrorix.video.maker.moreApps.AdsActivity;

import o.x;

public final class AdsSliderCallback implements o.d<AdsResponse> {
    public final AdsActivity activity;
    public final SliderView slider;

    /**
     * Each non-null response.b installs a fresh slider adapter built from the list just stored on
     * the activity; a null ads list throws.
     */
    @Override
    public void a(final o.b<AdsResponse> call, final x<AdsResponse> response) {
        if (call == null) {
            l.i.b.d.a("call");
            throw null;
        }
        if (response == null) {
            l.i.b.d.a("response");
            throw null;
        }
        AdsResponse adsResponse = (AdsResponse) response.b;
        if (adsResponse != null) {
            List<AdsResponse.AdItem> ads = adsResponse.ads;
            if (ads == null) {
                l.i.b.d.a();
                throw null;
            }
            activity.setMoviesSlider(ads);
            AdsSliderAdapter adapter = new AdsSliderAdapter(activity, activity.getMoviesSlider());
            slider.setSliderAdapter(adapter);
        }
    }

    /**
     * Only checks its arguments; the slider keeps whatever adapter it already had.
     */
    @Override
    public void a(final o.b<AdsResponse> call, final Throwable t) {
        if (call == null) {
            l.i.b.d.a("call");
            throw null;
        }
        if (t == null) {
            l.i.b.d.a("t");
            throw null;
        }
    }

    public AdsSliderCallback(final AdsActivity activity, final SliderView slider) {
        super();
        this.activity = activity;
        this.slider = slider;
    }
}

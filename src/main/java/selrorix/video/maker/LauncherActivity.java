package selrorix.video.maker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.slideshow.ui.BannerAdFailedListener;
import app.slideshow.ui.LauncherNativeAdListener;
import app.slideshow.ui.MyStoryClickListener;
import app.slideshow.ui.NativeAdFailedListener;
import app.slideshow.ui.NativeAdLoadedContainerListener;
import app.slideshow.ui.PageChangeListener;
import app.slideshow.ui.RateAppClickListener;
import app.slideshow.ui.StickerClickListener;

import h.b.k.l_2;
import h.s.w;

import i.h.b.b.a.d;
import i.h.b.b.a.i_2;
import i.h.b.b.a.k_2;
import i.h.b.b.a.n.j_2;
import i.h.b.b.h.a.d3;
import i.h.b.b.h.a.g9;
import i.h.b.b.h.a.m12;
import i.h.b.b.h.a.m3;
import i.h.b.b.h.a.r02;
import i.h.b.b.h.a.t12;
import i.h.b.b.h.a.w0;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends l_2 {

    /**
     * This list is static, so it outlives any one activity instance. onCreate clears it before the
     * dashboard loader requests ads, which drops entries kept from an earlier creation.
     */
    public static List<j_2> nativeAds = new ArrayList<>();
    public i_2 interstitialAd;

    public ViewPager photosPager;

    public LinearLayout stickerButton;
    public RelativeLayout borderRemoveLayout;
    public View view1;
    public View view2;
    public ImageView rateView;
    public ImageView myCreationsView;
    public ImageView stickerView;

    public i.h.b.b.a.c adLoader;
    public j_2 selectedNativeAd;

    /**
     * Each call replaces interstitialAd with a new instance. The listener reads the field rather
     * than the object it was attached to, so an older listener acts on whichever instance is
     * current.
     */
    public void loadInterstitialAd() {
        interstitialAd = new i_2(getApplicationContext());
        interstitialAd.a(getApplicationContext().getResources().getString(R.string.ad_comman_full));
        d adRequest = new d.a().a();
        interstitialAd.a.a(adRequest.a);
        interstitialAd.a(new i.h.b.b.a.b() {
            @Override
            public void d() {
                interstitialAd.a.c();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_layout_tmp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // All view lookups, click listeners, both ad loads and the pager adapter are set up only
        // inside this branch. Below API 23 the layout is shown without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasWRITE_EXTERNAL_STORAGE = h.h.f.a.a(
                    LauncherActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;
            if (!hasWRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= 23) {
                // The request code 786 must match the case in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
            }

            nativeAds.clear();

            // Build the native ad loader for the dashboard and request ads.
            String string = getString(R.string.dash_broad_native_ad);
            w.a((Object) this, (Object) "context cannot be null");
            // This loader is built with the activity as context. The one in loadNativeAd uses the
            // application context.
            t12 builder = m12.j.b.a(LauncherActivity.this, string, new g9());

            LauncherNativeAdListener listener = new LauncherNativeAdListener(LauncherActivity.this);
            try {
                builder.a(new m3(listener));
            } catch (RemoteException e) {
                w.d("Failed to add google native ad listener", e);
            }

            NativeAdFailedListener adListener = new NativeAdFailedListener(this);
            try {
                builder.a(new r02(adListener));
            } catch (RemoteException e) {
                w.d("Failed to set AdListener.", e);
            }

            i.h.b.b.a.c adLoader;
            try {
                adLoader = new i.h.b.b.a.c(this, builder.l0());
            } catch (RemoteException e) {
                w.c("Failed to build AdLoader.", e);
                adLoader = null;
            }
            // The field keeps this dashboard loader. The loader built in loadNativeAd stays local
            // and is not stored.
            this.adLoader = adLoader;
            d adRequest = new d.a().a();
            adLoader.a(adRequest, 5);

            stickerView = findViewById(R.id.ll_sticker);
            myCreationsView = findViewById(R.id.ll_my_cret);
            rateView = findViewById(R.id.ll_rate);

            stickerView.setOnClickListener(new StickerClickListener(this));
            rateView.setOnClickListener(new RateAppClickListener(this));
            myCreationsView.setOnClickListener(new MyStoryClickListener(this));

            stickerButton = findViewById(R.id.native_ad_container);
            borderRemoveLayout = findViewById(R.id.rl_remove_border);
            // This starts a second, separate load for the container, with its own listeners. It
            // uses the same ad unit string as the dashboard loader.
            loadNativeAd(getApplicationContext(), stickerButton);

            view1 = findViewById(R.id.vie_1);
            view2 = findViewById(R.id.vie_2);


            photosPager = findViewById(R.id.photos_pager);

            photosPager.setAdapter(new PhotoPagerAdapter(q()));
            photosPager.setOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * The page count is fixed: a() always returns 2, whatever the content.
     */
    public class PhotoPagerAdapter extends h.k.a.q {


        public PhotoPagerAdapter(h.k.a.j_2 supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int a() {
            return 2;
        }
    }

    /**
     * The application parameter only supplies the ad unit string. The loader itself is always
     * built with getApplicationContext().
     */
    public final void loadNativeAd(Context application, final LinearLayout stickerButton) {
        Context context = getApplicationContext();
        String string = application.getString(R.string.dash_broad_native_ad);
        w.a((Object) context, (Object) "context cannot be null");
        t12 builder = m12.j.b.a(context, string, new g9());
        NativeAdLoadedContainerListener listener = new NativeAdLoadedContainerListener(this, stickerButton);
        try {
            builder.a(new m3(listener));
        } catch (RemoteException e) {
            w.d("Failed to add google native ad listener", e);
        }
        i.h.b.b.a.l_2.a requestConfigurationBuilder = new i.h.b.b.a.l_2.a();
        requestConfigurationBuilder.a = true;
        i.h.b.b.a.l_2 requestConfiguration = requestConfigurationBuilder.a();
        i.h.b.b.a.n.c.a nativeOptionsBuilder = new i.h.b.b.a.n.c.a();
        nativeOptionsBuilder.e = requestConfiguration;
        i.h.b.b.a.n.c nativeAdOptions = nativeOptionsBuilder.a();

        try {
            builder.a(new w0(nativeAdOptions));
        } catch (RemoteException e) {
            w.d("Failed to specify native ad options", e);
        }
        BannerAdFailedListener org = new BannerAdFailedListener(this);
        try {
            builder.a(new r02(org));
        } catch (RemoteException e) {
            w.d("Failed to set AdListener.", e);
        }
        i.h.b.b.a.c adLoader;
        try {
            adLoader = new i.h.b.b.a.c(context, builder.l0());
        } catch (RemoteException e) {
            w.c("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.a(new d.a().a());
    }


    /**
     * Each asset view is registered on adView first, because the getters used below return only
     * the registered views. A missing body, call to action, price, store, rating or advertiser is
     * set INVISIBLE, so its space is kept. A missing icon is set GONE, so its space collapses.
     */
    public final void populateNativeAdView(j_2 nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // The remaining assets may be missing, so hide their views when they are.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The icon is read through a cast to d3, so nativeAd must be a d3 instance here or the
        // cast throws ClassCastException.
        if (((d3) nativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((d3) nativeAd).c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view has been filled.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        k_2 videoController = nativeAd.i();

        // The callback is registered only when a() returns true, and its body does nothing.
        if (videoController.a()) {

            // Register empty lifecycle callbacks with the video controller.
            videoController.a(new k_2.a() {
                @Override
                public void a() {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This case pairs with the 786 request made in onCreate.
            case 786: {
                // The result is not acted upon either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }
}

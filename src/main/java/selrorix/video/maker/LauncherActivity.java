/*
 * Runs the launcher dashboard: on create it goes full screen, asks for storage write permission,
 * starts native ad requests, and wires the sticker, rate and my-creations buttons plus a two-page
 * photo pager. Two separate ad loaders use the same native ad unit id. One asks for up to five ads
 * delivered to a listener given this activity. The other asks for a single ad, with video starting
 * muted, whose listener is given the native ad container. populateNativeAdView fills a
 * UnifiedNativeAdView from one ad, and the permission request is matched to its result callback by
 * request code 786.
 */
package selrorix.video.maker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.slideshow.ui.BannerAdFailedListener;
import app.slideshow.ui.CategoryFragment;
import app.slideshow.ui.FolderCategoryFragment;
import app.slideshow.ui.LauncherNativeAdListener;
import app.slideshow.ui.MyStoryClickListener;
import app.slideshow.ui.NativeAdFailedListener;
import app.slideshow.ui.NativeAdLoadedContainerListener;
import app.slideshow.ui.PageChangeListener;
import app.slideshow.ui.RateAppClickListener;
import app.slideshow.ui.StickerClickListener;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every instance of this activity and outlives each of them.
     * onCreate empties it before requesting new ads.
     */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Replaced with a new instance on each loadInterstitialAd call.
     */
    public InterstitialAd interstitialAd;

    public ViewPager photosPager;

    /**
     * These view fields are assigned from the layout in onCreate and are public, so listeners
     * handed this activity can reach them.
     */
    public LinearLayout nativeAdContainer;
    public RelativeLayout borderRemoveLayout;
    public View view1;
    public View view2;
    public ImageView rateView;
    public ImageView myCreationsView;
    public ImageView stickerView;

    /**
     * Holds the multi-ad loader built in onCreate; the single-ad loader made in loadNativeAd is
     * never stored here.
     */
    public AdLoader adLoader;
    public UnifiedNativeAd selectedNativeAd;

    /**
     * Builds a fresh interstitial for the shared full-screen ad unit and shows it from onAdLoaded,
     * so the ad appears as soon as loading succeeds rather than at a chosen moment. If loading
     * fails, nothing is shown.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.ad_comman_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_layout_tmp);
        // The full-screen flag hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasWritePermission = ContextCompat.checkSelfPermission(
                    LauncherActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;
            if (!hasWritePermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 786 is the request code that onRequestPermissionsResult matches. The request is
                // asynchronous, so the rest of onCreate runs without waiting for the user's
                // answer.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
            }

            // Drops ads kept in the static list by an earlier instance before new ones are
            // requested.
            nativeAds.clear();

            // Build the native ad loader for the dashboard and request ads.
            String adUnitId = getString(R.string.dash_broad_native_ad);
            AdLoader.Builder builder = new AdLoader.Builder(LauncherActivity.this, adUnitId);

            LauncherNativeAdListener listener = new LauncherNativeAdListener(LauncherActivity.this);
            builder.forUnifiedNativeAd(listener);

            NativeAdFailedListener adListener = new NativeAdFailedListener(this);
            builder.withAdListener(adListener);

            AdLoader adLoader = builder.build();
            this.adLoader = adLoader;
            AdRequest adRequest = new AdRequest.Builder().build();
            // Asks for up to five ads in one request. Each ad that loads goes to
            // LauncherNativeAdListener, and failures go to NativeAdFailedListener.
            adLoader.loadAds(adRequest, 5);

            stickerView = findViewById(R.id.ll_sticker);
            myCreationsView = findViewById(R.id.ll_my_cret);
            rateView = findViewById(R.id.ll_rate);

            // Each click handler is given this activity as its only context.
            stickerView.setOnClickListener(new StickerClickListener(this));
            rateView.setOnClickListener(new RateAppClickListener(this));
            myCreationsView.setOnClickListener(new MyStoryClickListener(this));

            nativeAdContainer = findViewById(R.id.native_ad_container);
            borderRemoveLayout = findViewById(R.id.rl_remove_border);
            // Starts the second, single-ad request. Its listener receives nativeAdContainer.
            loadNativeAd(getApplicationContext(), nativeAdContainer);

            view1 = findViewById(R.id.vie_1);
            view2 = findViewById(R.id.vie_2);


            photosPager = findViewById(R.id.photos_pager);

            // Uses the support fragment manager, so the pager shows the CategoryFragment and
            // FolderCategoryFragment pages from PhotoPagerAdapter.
            photosPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));
            // PageChangeListener gets this activity, through which the public fields such as
            // view1, view2 and borderRemoveLayout are reachable.
            photosPager.setOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * The page count is fixed: getCount() always returns 2, whatever the content.
     */
    public class PhotoPagerAdapter extends FragmentPagerAdapter {


        public PhotoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 yields a new CategoryFragment. Any other position, which with a count of
            // 2 can only be 1, yields a new FolderCategoryFragment.
            return position == 0 ? new CategoryFragment() : new FolderCategoryFragment();
        }
    }

    /**
     * The application argument is used only to read the ad unit id string; the loader itself is
     * built with this activity's application context. Unlike the loader in onCreate, this one
     * requests a single ad through loadAd and is kept only in a local variable.
     */
    public final void loadNativeAd(Context application, final LinearLayout nativeAdContainer) {
        Context context = getApplicationContext();
        String adUnitId = application.getString(R.string.dash_broad_native_ad);
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        NativeAdLoadedContainerListener listener = new NativeAdLoadedContainerListener(this, nativeAdContainer);
        builder.forUnifiedNativeAd(listener);
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads loaded through this loader start with sound off.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
        nativeOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = nativeOptionsBuilder.build();

        builder.withNativeAdOptions(nativeAdOptions);
        // Load failures for this single-ad request go to BannerAdFailedListener, not the
        // NativeAdFailedListener used by the five-ad loader.
        BannerAdFailedListener adListener = new BannerAdFailedListener(this);
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Requires adView's layout to contain every id looked up below, because each asset view is
     * bound first and then read back through the getters and cast to its widget type. The headline
     * is always set; every other asset is checked for null.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The remaining assets may be missing, so hide their views when they are.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the empty view's space so the layout does not shift. The icon below
            // uses GONE instead, which collapses its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // GONE removes the icon's space entirely, unlike the INVISIBLE used for the other
            // missing assets.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is bound and filled, so the ad is attached to a fully
        // populated view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getVideoController();

        // The callback is registered only when hasVideoContent() returns true, and its body does nothing.
        if (videoController.hasVideoContent()) {

            // Register empty lifecycle callbacks with the video controller.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 786, the one sent from onCreate, is matched. Any other code falls
        // through the switch with no effect.
        switch (requestCode) {
            case 786: {
                // The result is not acted upon either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }
}

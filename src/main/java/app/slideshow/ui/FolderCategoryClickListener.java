/*
 * Handles taps on folder-screen tiles by position. Position 0 starts an interstitial load and
 * opens the folder photo screen. Positions 1 and 2 open store listings through ACTION_VIEW, and
 * any other position does nothing.
 */
package app.slideshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import selrorix.video.maker.PhotoVideoMaker.activity.Get_Folder_Photo_to_Video_Activity;
import selrorix.video.maker.R;

/**
 * Click listener for Folder category items.
 */
public class FolderCategoryClickListener implements View.OnClickListener {
    public final FolderCategoryAdapter adapter;
    public final int position;

    public FolderCategoryClickListener(FolderCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The ad loads in the background while the activity starts at once. FolderAdListener shows
        // the ad over the new screen if loading succeeds.
        if (position == 0) {
            adapter.interstitialAd = new InterstitialAd(adapter.context);
            adapter.interstitialAd.setAdUnitId(adapter.context.getResources().getString(R.string.ad_comman_full));
            AdRequest adRequest = new AdRequest.Builder().build();
            adapter.interstitialAd.loadAd(adRequest);
            adapter.interstitialAd.setAdListener(new FolderAdListener(adapter));

            intent = new Intent(adapter.context, Get_Folder_Photo_to_Video_Activity.class);
            adapter.context.startActivity(intent);
        } else if (position == 1) {
            // If no installed app handles the view intent, startActivity throws
            // ActivityNotFoundException.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.game.arcade.install"));
            adapter.context.startActivity(intent);
        } else if (position == 2) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.max.player.maxvideoplayer"));
            adapter.context.startActivity(intent);
        }
    }
}

/*
 * Handles a tap on one theme row. A tap on the theme already selected does nothing. Otherwise it
 * clears the old theme's file in the background, empties videoImages, stores the new theme and
 * tells the activity. It then starts ImageCreatorService with the theme name under
 * "selected_theme" and redraws the list so the tick moves.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import selrorix.video.maker.PhotoVideoMaker.service.ImageCreatorService;

public class ThemeSelectListener implements View.OnClickListener {

    public final int position;
    public final ThemeAdapter adapter;

    public ThemeSelectListener (ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Enum theme = this.adapter.themes.get(this.position);
        if (theme != this.adapter.app.selectedTheme) {
            this.adapter.cacheInBackground(this.adapter.app.selectedTheme.toString());
            this.adapter.app.videoImages.clear();
            this.adapter.app.selectedTheme = this.adapter.themes.get(this.position);
            this.adapter.app.setCurrentTheme(this.adapter.app.selectedTheme.toString());
            this.adapter.activity.onThemeChanged();
            Intent intent = new Intent(this.adapter.app, ImageCreatorService.class);
            intent.putExtra("selected_theme", this.adapter.app.getCurrentTheme());
            this.adapter.app.startService(intent);
            this.adapter.notifyDataSetChanged();
        }
    }

}

/*
 * Drives the home screen the way a finger does: taps on its rate, sticker and tile views, and
 * scripted drags on its two-page pager. Each test gets a freshly set-up LauncherActivity through
 * the field. Results are read through Robolectric's shadows: the next started intent for store
 * links and Sticker, and the pager index and dot backgrounds for swipes. tapTile needs its page to
 * be the current one, so tiles on page 1 are tapped only after swipe(1).
 */
package selrorix.video.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import selrorix.video.maker.moreApps.AdsActivity;

/** Home screen (issue 4): the store links, Sticker and the pager, tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherActivityTest {

    /**
     * JUnit makes one instance per test, so every test starts from its own home screen.
     */
    private final LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    @Test
    public void rateAndStoreTilesOpenTheirStorePages() {
        String store = "https://play.google.com/store/apps/details?id=";
        home.findViewById(R.id.ll_rate).performClick();
        assertStorePage(store + home.getPackageName());
        // Positions are adapter positions on that page; only laid-out rows can be tapped, because
        // findViewHolderForAdapterPosition returns null for the others.
        tapTile(0, 2);
        assertStorePage(store + "photovideo.maker.withanimationss");
        tapTile(0, 4);
        assertStorePage(store + "com.galleryapp.gallery");
        swipe(1);
        tapTile(1, 1);
        assertStorePage(store + "com.game.arcade.install");
        tapTile(1, 2);
        assertStorePage(store + "com.max.player.maxvideoplayer");
    }

    @Test
    public void stickerOpensMoreApps() {
        home.findViewById(R.id.ll_sticker).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void swipingThePagerSwapsTheDots() {
        swipe(1);
        assertEquals(1, home.photosPager.getCurrentItem());
        // The dots mirror the page: on page 1 view1 has the colored drawable, and on page 0 view2
        // has it.
        assertDots(R.drawable.circke_color, R.drawable.circke_default);
        swipe(0);
        assertEquals(0, home.photosPager.getCurrentItem());
        assertDots(R.drawable.circke_default, R.drawable.circke_color);
    }

    @Test
    public void aRebuiltFirstPageKeepsItsSixTiles() {
        // Detaching and reattaching destroys and recreates only the fragment's view, so the tile
        // list must be filled again when the new view is made.
        androidx.fragment.app.Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow(); // its view is destroyed
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow(); // and made again
        RecyclerView tiles = page.getView().findViewById(R.id.recy_sub_category);
        assertEquals(6, tiles.getAdapter().getItemCount());
    }

    private void assertStorePage(String url) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    private void assertDots(int view1, int view2) {
        // Compares the resource id each background was created from, since the drawables
        // themselves can't be compared by content.
        assertEquals(view1, shadowOf(home.view1.getBackground()).getCreatedFromResId());
        assertEquals(view2, shadowOf(home.view2.getBackground()).getCreatedFromResId());
    }

    /** Taps the image of tile position on the pager's page (the page must be the current one). */
    private void tapTile(int page, int position) {
        assertEquals(page, home.photosPager.getCurrentItem());
        RecyclerView tiles = home.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recy_sub_category);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_app).performClick();
    }

    /** Drags the pager by a finger, three quarters of its width, towards the given page. */
    private void swipe(int toPage) {
        ViewPager pager = home.photosPager;
        float width = pager.getWidth();
        // For a pager 1080px wide, a drag toward page 1 runs from 972 to 162 and one toward page 0
        // from 108 to 918: 810px each, three quarters of the width.
        float from = toPage == 1 ? width * 0.9f : width * 0.1f;
        float to = toPage == 1 ? width * 0.15f : width * 0.85f;
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 100ms apart split the drag into equal steps, and every event shares the same
        // down time, as one gesture must.
        for (int step = 1; step <= 10; step++) {
            float x = from + (to - from) * step / 10f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, to, y, 0));
        // A full second of looper time lets the pager's settling scroll finish before the current
        // item is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}

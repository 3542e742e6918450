/*
 * Tests the more-apps screen, opened from the home screen's Sticker button, against a local HTTP
 * server. ApiClientHolder.retrofit is cleared before and after each test, so a Retrofit set by one
 * test, as the failure test does, does not carry into the next. Tests poll through a local waitFor
 * that advances the main looper in 100 ms steps between short real sleeps, then check the grid,
 * the image slider's inner ViewPager and the store intent through assertStorePage.
 */
package selrorix.video.maker.moreApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.ads.ApiClientHolder;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.R;
import selrorix.video.maker.TestServer;

/**
 * More apps (issue 9), opened from the home screen's Sticker button, against the local stand-in
 * server that the screen's fixed base URL reaches as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsActivityTest {

    /**
     * The store links use the http scheme, and assertStorePage expects this prefix followed by the
     * package name.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=";
    /** NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT, the flags both store links add. */
    private static final int STORE_FLAGS = Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;

    /**
     * The same method runs both before and after each test.
     */
    @Before
    @After
    public void forgetClient() {
        ApiClientHolder.retrofit = null;
    }

    @Test
    public void gridShowsTheEditorAppsAndATapOpensItsStorePage() throws Exception {
        TestServer.ensure();
        AdsActivity screen = openMoreApps();
        RecyclerView grid = screen.findViewById(R.id.recy_ads);
        // Four grid items come from the server's data; the icon is loaded asynchronously, so the
        // next wait holds off the tap until it has a drawable.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        ImageView icon = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_ads);
        waitFor(() -> icon.getDrawable() != null);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertStorePage(screen, "com.example.moreapps.app2");
    }

    @Test
    public void sliderShowsTheSliderAppsCyclesAndATapOpensItsStorePage() throws Exception {
        TestServer.ensure();
        AdsActivity screen = openMoreApps();
        // The slider's first child is the ViewPager that holds its pages.
        ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.imageSlider)).getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        int before = pages.getCurrentItem();
        // the waits above move the clock, so the 4 s cycle may be anywhere: step up to its length until the turn
        for (int second = 0; second < 4 && pages.getCurrentItem() == before; second++) {
            // At most four one-second steps, one full cycle, so a slider that never turns fails
            // the assertion below instead of looping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        int shown = pages.getCurrentItem();
        assertNotEquals(before, shown);

        currentPage(pages).findViewById(R.id.iv_auto_image_slider).performClick();
        // The page index maps to the package by adding one: page 1 opens the store page of slide2.
        assertStorePage(screen, "com.example.moreapps.slide" + (shown + 1));
    }

    @Test
    public void failedOrEmptyAnswerLeavesAnEmptyScreen() throws Exception {
        // Port 0 lets the system pick a free port, and this server answers every path with an
        // empty JSON object.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            // The first base is meant to fail to connect, the second answers with an empty object,
            // so both the failed and the empty answer are covered.
            for (String base : new String[] {"http://127.0.0.1:1/", "http://127.0.0.1:" + empty.getAddress().getPort() + "/"}) {
                OkHttpClient client = new OkHttpClient();
                ApiClientHolder.retrofit = new Retrofit.Builder().baseUrl(base).client(client)
                        .addConverterFactory(GsonConverterFactory.create()).build();
                AdsActivity screen = openMoreApps();
                // The OkHttp dispatcher having no running calls means the answer has arrived; the
                // idle after it runs the callback posted to the main looper before the checks.
                waitFor(() -> client.dispatcher().runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(((RecyclerView) screen.findViewById(R.id.recy_ads)).getAdapter());
                assertNull(((ViewPager) ((ViewGroup) screen.findViewById(R.id.imageSlider)).getChildAt(0)).getAdapter());
                // In both cases neither adapter is set and the screen stays open.
                assertFalse(screen.isFinishing());
            }
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void backButtonAndBackKeyCloseTheScreen() throws Exception {
        TestServer.ensure();
        AdsActivity screen = openMoreApps();
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());

        AdsActivity again = openMoreApps();
        // A full down and up pair is sent, as a real back key press delivers.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    /** Taps Sticker on the home screen and starts the screen it asks for. */
    private static AdsActivity openMoreApps() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.ll_sticker).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The screen is built from the intent that the home screen started.
        return Robolectric.buildActivity(AdsActivity.class, next).setup().get();
    }

    private static void assertStorePage(AdsActivity screen, String packageName) {
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + packageName, store.getDataString());
        assertEquals(STORE_FLAGS, store.getFlags());
    }

    /** The page in view once the page turn has run its course (a frame's computeScroll, as drawing would). */
    private static View currentPage(ViewPager pages) {
        // One second of looper time lets the page turn finish, and computeScroll then applies the
        // scroller's final offset, as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view.
            if (page.getLeft() - pages.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Runs the main looper in 100 ms steps until the condition holds (at most 20 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 100 ms looper steps, 20 s of looper time; the real sleep gives
        // background threads time to deliver.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Asserted once more so that a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }
}

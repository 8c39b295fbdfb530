/*
 * Robolectric tests that log in a donor or a karobari user, open each information screen from the
 * Dashboard drawer through TestApp helpers, and check what the screen shows once the server's
 * content has arrived. Screens fill in asynchronously, so each assertion first waits with
 * TestApp.waitUntil on something visible, such as a child count, a non-empty text or a closed
 * dialog. Some tests change the server before logging in, clearing content or failing routes, to
 * reach the empty and error states. Two tests build an activity with an ActivityController and
 * recreate it to check what survives a configuration change. pinch and coords build synthetic
 * two-finger touch events.
 */
package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltaren.shreemaa.activities.AboutUs_Activity;
import com.meltaren.shreemaa.activities.CertificateActivity;
import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.EventsActivity;
import com.meltaren.shreemaa.activities.NewsActivity;
import com.meltaren.shreemaa.activities.Services_Activity;
import com.meltaren.shreemaa.activities.TestimonialActivity;
import com.meltaren.shreemaa.activities.Trustee_Activity;
import com.meltaren.shreemaa.activities.VideoGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The trust's information screens, opened from the Dashboard's drawer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the server freshServer sets up;
        // clearContent and failRoute calls come after it and stay within one test.
        TestApp.freshServer();
    }

    /** The texts of one view id in each shown row of a list or grid. */
    private static List<String> rows(ViewGroup list, int textId) {
        // Only children currently attached to the ViewGroup are read, which for a RecyclerView
        // means the laid-out rows. Each child must hold a TextView with textId, or findViewById
        // returns null and getText throws.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> waitForRows(ViewGroup list, int textId, int count) {
        // The count must match exactly before the rows are read. A count of 0 therefore waits for
        // an emptied list and returns an empty List.
        TestApp.waitUntil(() -> list.getChildCount() == count);
        return rows(list, textId);
    }

    @Test
    public void aboutUsShowsTheTrustAndOpensItsContactLinks() {
        AboutUs_Activity about = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.about_us, AboutUs_Activity.class);
        View screen = about.getWindow().getDecorView();
        // The title is empty until the content arrives, so the test waits on it before reading any
        // of the four texts.
        TestApp.waitUntil(() -> !text(screen, R.id.txtAboutUsTitle).isEmpty());
        assertEquals("Shree Maa Charitable Trust", text(screen, R.id.txtAboutUsTitle));
        assertTrue(text(screen, R.id.txtAboutUsDesc).startsWith("A public temple trust"));
        assertEquals("A place of worship and service open to every visitor.", text(screen, R.id.txtVisionDesc));
        assertTrue(text(screen, R.id.txtMissionDesc).startsWith("Daily puja"));

        // rows and hosts are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same order and length.
        int[] rows = {R.id.lylGmail, R.id.lylWebsite, R.id.lylFacebook, R.id.lylInstagram, R.id.lylYoutube, R.id.lylPlayStore};
        String[] hosts = {"mailto:", "www.trust.example", "www.facebook.com", "www.instagram.com", "www.youtube.com", "play.google.com"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
            // pass of the loop sees only the link its own row started.
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The link itself is the assertion message, so a failure shows the actual data string.
            assertTrue(link.getDataString(), link.getDataString().contains(hosts[i]));
        }
    }

    @Test
    public void karobariSwitchesBetweenTrusteesAndCommittee() {
        Trustee_Activity trustees = TestApp.openFromDrawer(TestApp.logInKarobari(), R.id.trusteegroup, Trustee_Activity.class);
        ViewGroup grid = trustees.findViewById(R.id.TrusteegridView);
        assertEquals(List.of("Shri Harish Joshi", "Smt. Kamla Desai"), waitForRows(grid, R.id.person_name, 2));
        assertEquals("Trustee and Committee Group", text(trustees.getWindow().getDecorView(), R.id.txtInfoTitle));

        // A karobari user has both tabs. Rows are read right after TestApp.idle rather than
        // through waitForRows, so the grid must settle within that call.
        trustees.findViewById(R.id.txtCommiteeGroup).performClick();
        TestApp.idle();
        assertEquals(List.of("Shri Naresh Trivedi", "Smt. Anjali Mehta"), rows(grid, R.id.person_name));
        trustees.findViewById(R.id.txtTrusteeGroup).performClick();
        TestApp.idle();
        // Switching back brings the trustees again, checked here through their designations rather
        // than their names.
        assertEquals(List.of("Chairman", "Managing Trustee"), rows(grid, R.id.person_designation));
    }

    @Test
    public void donorSeesTrusteesWithoutTheCommitteeTab() {
        Trustee_Activity trustees = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.trusteegroup, Trustee_Activity.class);
        ViewGroup grid = trustees.findViewById(R.id.TrusteegridView);
        assertEquals(List.of("Shri Harish Joshi", "Smt. Kamla Desai"), waitForRows(grid, R.id.person_name, 2));
        // For a donor, both tab labels are hidden and the title drops "and Committee".
        assertEquals(View.GONE, trustees.findViewById(R.id.txtCommiteeGroup).getVisibility());
        assertEquals(View.GONE, trustees.findViewById(R.id.txtTrusteeGroup).getVisibility());
        assertEquals("Trustee Group", text(trustees.getWindow().getDecorView(), R.id.txtInfoTitle));
    }

    @Test
    public void testimonialsAreListed() {
        TestimonialActivity screen = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.testomonial, TestimonialActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewTestimonial);
        assertEquals(List.of("Pravin Bhatt", "Leela Rao"), waitForRows(list, R.id.articleTitle, 2));
        // Index 1 is the second row, Leela Rao.
        assertEquals("Donor, Pune", rows(list, R.id.designation).get(1));
        assertEquals(View.GONE, screen.findViewById(R.id.linerLylNoTestimonial).getVisibility());
    }

    @Test
    public void emptyListsShowTheirNoEntriesPanels() {
        // Content is cleared before login, so both screens receive empty lists from their first
        // load.
        TestApp.server().clearContent("testimonials");
        TestApp.server().clearContent("certificates");
        DashboardActivity dashboard = TestApp.logInDonor();

        TestimonialActivity testimonials = TestApp.openFromDrawer(dashboard, R.id.testomonial, TestimonialActivity.class);
        // The testimonial list hides itself when empty; only after that are the no-entries panel
        // and text checked.
        TestApp.waitUntil(() -> testimonials.findViewById(R.id.recyclerViewTestimonial).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, testimonials.findViewById(R.id.linerLylNoTestimonial).getVisibility());
        assertEquals(View.VISIBLE, testimonials.findViewById(R.id.txtNoTestimonial).getVisibility());

        CertificateActivity certificates = TestApp.openFromDrawer(dashboard, R.id.certificate, CertificateActivity.class);
        // The certificate screen is awaited through its no-entries text instead, and its whole
        // certificate area, relativeCertificate, must be hidden.
        TestApp.waitUntil(() -> certificates.findViewById(R.id.txtNoCertificate).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, certificates.findViewById(R.id.linerLylNoCertificate).getVisibility());
        assertEquals(View.GONE, certificates.findViewById(R.id.relativeCertificate).getVisibility());
    }

    @Test
    public void newsIsListedAndSearchedWithOrWithoutAMatch() {
        NewsActivity news = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.news, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerViewNews);
        assertEquals(List.of("New dharamshala wing opened", "Health camp for villagers"), waitForRows(list, R.id.articleTitle, 2));
        // The search bar is shown once the list has loaded.
        assertEquals(View.VISIBLE, news.findViewById(R.id.linerLylSearch).getVisibility());

        EditText search = news.findViewById(R.id.edtSearch);
        // The query does not appear in the matching title, so the match has to come from other
        // text of that article.
        search.setText("eye check-up");
        assertEquals(List.of("Health camp for villagers"), waitForRows(list, R.id.articleTitle, 1));
        search.setText("no such news");
        // A query with no match leaves zero rows.
        assertEquals(List.of(), waitForRows(list, R.id.articleTitle, 0));
        search.setText("");
        // Clearing the query brings back both articles.
        assertEquals(2, waitForRows(list, R.id.articleTitle, 2).size());

        // A rotation restores the typed search before the list is back; the list then shows its matches.
        ActivityController<NewsActivity> again = Robolectric.buildActivity(NewsActivity.class).setup();
        // This NewsActivity is built directly, not from the drawer. Its list is awaited first, so
        // the query is typed into a loaded screen.
        waitForRows(again.get().findViewById(R.id.recyclerViewNews), R.id.articleTitle, 2);
        ((EditText) again.get().findViewById(R.id.edtSearch)).setText("eye check-up");
        // recreate destroys and rebuilds the activity. The restored EditText text has to filter
        // the list the new activity loads, leaving one row.
        again.recreate();
        assertEquals(List.of("Health camp for villagers"), waitForRows(again.get().findViewById(R.id.recyclerViewNews), R.id.articleTitle, 1));
    }

    @Test
    public void serverErrorsCloseTheLoadingDialog() {
        // Each listed route is made to fail before login, so the screens opened below get errors
        // from the server.
        for (String route : new String[] {"news_list", "testimonial_list", "video_gallery_list", "trustee_list", "committee_list"}) {
            TestApp.server().failRoute(route);
        }
        DashboardActivity dashboard = TestApp.logInDonor();
        // The latest dialog is read fresh on every check, so after each opening it is the dialog
        // that most recent screen showed.
        BooleanSupplier closed = () -> !ShadowDialog.getLatestDialog().isShowing();
        TestApp.openFromDrawer(dashboard, R.id.news, NewsActivity.class);
        // Each screen's loading dialog must close before the next screen is opened.
        TestApp.waitUntil(closed);
        TestApp.openFromDrawer(dashboard, R.id.testomonial, TestimonialActivity.class);
        TestApp.waitUntil(closed);
        TestApp.openFromDrawer(dashboard, R.id.gallery, VideoGalleryActivity.class);
        TestApp.waitUntil(closed);
        TestApp.openFromDrawer(dashboard, R.id.trusteegroup, Trustee_Activity.class);
        TestApp.waitUntil(closed);
    }

    /**
     * The narrow w240dp-h470dp screen makes the strip of two certificates wider than its view,
     * which the positive scroll offset below relies on.
     */
    @Test
    @Config(qualifiers = "w240dp-h470dp")
    public void certificatesStripShowsTheTappedOneLargeAndAPinchScalesIt() {
        CertificateActivity screen = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.certificate, CertificateActivity.class);
        RecyclerView strip = screen.findViewById(R.id.recyclerViewMainCertificate);
        TestApp.waitUntil(() -> strip.getChildCount() == 2);
        // Before any tap, the large view shows the first certificate's title.
        assertEquals("80G Certificate", text(screen.getWindow().getDecorView(), R.id.txtCertificate));

        screen.findViewById(R.id.scrollRightButton).performClick();
        // The clock is paused, so the smooth scroll only runs when the main looper is advanced,
        // here by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(strip.computeHorizontalScrollOffset() > 0);
        screen.findViewById(R.id.scrollLeftButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The left button scrolls the strip back to its start, offset 0.
        assertEquals(0, strip.computeHorizontalScrollOffset());

        // Tapping the second strip item puts that certificate in the large view.
        strip.getChildAt(1).performClick();
        assertEquals("12A Registration", text(screen.getWindow().getDecorView(), R.id.txtCertificate));

        ImageView large = screen.findViewById(R.id.certificateImage);
        int[] at = new int[2];
        // The window location of the image is used to place the fingers on it; the span's top-left
        // corner sits 10 px inside the image.
        large.getLocationInWindow(at);
        // The span shrinks from 200x240 to 120x144, a factor of 0.6 on both axes. The image must
        // shrink below 0.9 and keep equal X and Y scale.
        pinch(screen, at[0] + 10, at[1] + 10, 200, 240, 120, 144);
        assertTrue(String.valueOf(large.getScaleX()), large.getScaleX() < 0.9f);
        assertEquals(large.getScaleX(), large.getScaleY(), 0.001f);
    }

    /** Two fingers from a span of (w1, h1) to (w2, h2), centred on the same point. */
    private static void pinch(android.app.Activity activity, float x, float y, float w1, float h1, float w2, float h2) {
        long t = SystemClock.uptimeMillis();
        // The centre is half a span from the corner: with w1 200 and h1 240, cx is x + 100 and cy
        // is y + 120. All events keep this centre.
        float cx = x + w1 / 2, cy = y + h1 / 2;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        for (MotionEvent.PointerProperties p : props) p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        // Start, midpoint and end spans. The midpoint is 200 + (120 - 200) / 2 = 160 wide and 240
        // + (144 - 240) / 2 = 192 high.
        float[][] spans = {{w1, h1}, {w1 + (w2 - w1) / 2, h1 + (h2 - h1) / 2}, {w2, h2}};
        // The first finger goes down alone: coords with count 1 gives only pointer 0, at the
        // span's top-left corner.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords(cx, cy, w1, h1, 1), 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer index 1 is shifted into the action bits, so this ACTION_POINTER_DOWN is for the
        // second finger. It carries both pointers.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords(cx, cy, w1, h1, 2), 0, 0, 1, 1, 0, 0, 0, 0));
        // Two moves, at t + 30 and t + 50, take the span through the midpoint to the end size.
        for (int i = 1; i < spans.length; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, props,
                    coords(cx, cy, spans[i][0], spans[i][1], 2), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Only the second finger is lifted, at t + 80, at the final span; no ACTION_UP follows.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords(cx, cy, w2, h2, 2), 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static MotionEvent.PointerCoords[] coords(float cx, float cy, float w, float h, int count) {
        // Pointer 0 sits at (cx - w/2, cy - h/2) and pointer 1 at (cx + w/2, cy + h/2). Their
        // distance apart is therefore w by h around the same centre.
        MotionEvent.PointerCoords[] out = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            out[i] = new MotionEvent.PointerCoords();
            out[i].x = cx + (i == 0 ? -w / 2 : w / 2);
            out[i].y = cy + (i == 0 ? -h / 2 : h / 2);
            out[i].pressure = 1;
            out[i].size = 1;
        }
        return out;
    }

    @Test
    public void videosShowInTwoColumnsPlayAndShare() {
        VideoGalleryActivity gallery = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.gallery, VideoGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recyclerViewVideo);
        TestApp.waitUntil(() -> grid.getChildCount() == 2);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // Equal tops, with the second card further right, mean both videos share one row of a
        // two-column grid.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());

        // Tapping a card opens its watch URL with ACTION_VIEW.
        first.performClick();
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=SMaartiVid1", play.getDataString());

        // The share icon of the second card starts a chooser. The chooser wraps an ACTION_SEND
        // intent whose text carries that video's embed link.
        second.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/embed/SMgauseva02"));
    }

    @Test
    public void servicesShowTheFirstCategoryAndATapLoadsAnother() {
        Services_Activity services = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.services, Services_Activity.class);
        RecyclerView strip = services.findViewById(R.id.recycleViewServiceType);
        View screen = services.getWindow().getDecorView();
        // The strip and the first category's description load separately, so both are awaited.
        TestApp.waitUntil(() -> strip.getChildCount() == 2 && !text(screen, R.id.txtServiceDesc).isEmpty());
        assertEquals(List.of("Dharamshala", "Medical Help"), rows(strip, R.id.txtServiceTitle));
        assertEquals("Dharamshala", text(screen, R.id.txtServiceNameMain));
        assertTrue(text(screen, R.id.txtServiceDesc).startsWith("Rooms for pilgrims"));
        // The first strip item is selected at start; its text colour is recorded and must differ
        // from the second item's.
        int selected = ((TextView) strip.getChildAt(0)).getCurrentTextColor();
        assertNotEquals(selected, ((TextView) strip.getChildAt(1)).getCurrentTextColor());

        // Tapping the second category loads its description, and that item takes the selected
        // colour.
        strip.getChildAt(1).performClick();
        TestApp.waitUntil(() -> text(screen, R.id.txtServiceDesc).startsWith("A free dispensary"));
        assertEquals("Medical Help", text(screen, R.id.txtServiceNameMain));
        assertEquals(selected, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        ImageView picture = services.findViewById(R.id.imgService);
        // Picasso hands pictures over in batches every 200 ms of the (paused) clock.
        TestApp.waitUntil(() -> {
            // Each poll advances the paused clock by 200 ms, so Picasso can deliver the picture
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture.getDrawable() != null;
        });
    }

    @Test
    public void eventsAreListedAndBackOpensTheDashboard() {
        DashboardActivity dashboard = TestApp.logInDonor();
        EventsActivity events = TestApp.openFromDrawer(dashboard, R.id.Events, EventsActivity.class);
        List<String> titles = List.of("Navratri Utsav", "Sharad Purnima Bhajan Sandhya");
        assertEquals(titles, waitForRows(events.findViewById(R.id.eventsRV), R.id.eventtitleTxt, 2));
        // The back button leads to the Dashboard rather than just closing the screen.
        events.findViewById(R.id.backbtn).performClick();
        TestApp.next(events, DashboardActivity.class);

        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.events);
        // The events list belongs to the tab's content and does not exist until the tab is
        // selected, so findViewById is null until then.
        TestApp.waitUntil(() -> dashboard.findViewById(R.id.recycleviewEvent) != null);
        assertEquals(titles, waitForRows(dashboard.findViewById(R.id.recycleviewEvent), R.id.eventtitleTxt, 2));

        // A rotation brings the events tab back.
        ActivityController<DashboardActivity> again = Robolectric.buildActivity(DashboardActivity.class).setup();
        ((BottomNavigationView) again.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.events);
        // Lets the tab switch finish before recreating, so recreate has a selected events tab to
        // restore.
        TestApp.idle();
        again.recreate();
        assertEquals(titles, waitForRows(again.get().findViewById(R.id.recycleviewEvent), R.id.eventtitleTxt, 2));
    }
}

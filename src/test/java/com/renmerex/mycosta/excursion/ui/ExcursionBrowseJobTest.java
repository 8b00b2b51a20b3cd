/*
 * Walks the excursion browsing path. It goes from the menu's port list to one port's excursions,
 * applies a filter, opens a legend and then the recommended tour's detail, gallery and video
 * player. The test finishes by opening another port and checking that it starts without the
 * filter. Screens are reached by catching started intents: follow() steps through intermediate
 * screens, and portRow() finds a port row by its displayed date. assertPlays() reaches into the
 * video screen's player to prove that the given URL actually loads.
 */
package com.renmerex.mycosta.excursion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.AgendaHost;
import com.google.android.exoplayer2.Player;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.playerExoPlayer2.CustomExoPlayer2;
import com.renmerex.mycosta.repository.ExcursionRepository;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.renmerex.mycosta.utils.CostaDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExcursionBrowseJobTest {

    /** John Smith: the cruise's ports, Barcelona's excursions with his recommended one, a filter, the legend, the detail, its gallery and video. */
    @Test
    public void portsThenAPortsExcursionsFilterLegendAndDetailWithGalleryAndVideo() throws Exception {
        BackendServer b = AppHost.backend();
        AgendaHost.onBoardLogin("51004", "20-05-1970");

        // the menu's excursions entry
        Activity portList = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ExcursionPortListActivity.class)
                .putExtra("from_more", true));
        RecyclerView ports = portList.findViewById(R.id.excursionsList);
        // More than one row is required because portRow skips the first adapter position.
        assertTrue(AppHost.waitUntil(() -> ports.getAdapter() != null && ports.getAdapter().getItemCount() > 1, 20000));
        View barcelona = portRow(ports, b.dayKey(5));
        // The port row's total shows the number of excursions for day 5's port.
        assertEquals("2", ((TextView) barcelona.findViewById(R.id.excursionPortTotalExcursionsTot)).getText().toString());
        barcelona.performClick();
        // The row click may go through intermediate screens before the list is requested, so
        // follow() starts them until the ExcursionListActivity intent appears.
        Intent listIntent = follow(ExcursionListActivity.class);
        // pos keys every later repository lookup for this port; -1 would mean the extra was
        // missing.
        int pos = listIntent.getIntExtra("pos", -1);
        ActivityController<ExcursionListActivity> lc = Robolectric.buildActivity(ExcursionListActivity.class, listIntent).setup();
        ExcursionListActivity list = lc.get();
        // Lets the list bind its categories and the recommended block before they are read.
        AppHost.idle();
        RecyclerView categories = list.findViewById(R.id.excursionCategoryList);
        assertTrue(categories.getAdapter().getItemCount() > 0);
        // his recommended excursion (REC-BCN-1) is featured
        assertEquals(View.VISIBLE, list.findViewById(R.id.containerExcursionRecommended).getVisibility());
        // The unfiltered tour count is taken as a baseline so the filter's effect can be checked.
        int all = ExcursionRepository.getInstance().getPortFiltered(pos).getTours().size();

        // filter: the first choice; confirming goes back to this list, which shows fewer excursions
        list.findViewById(R.id.filtersContainerNew).performClick();
        Intent filterIntent = AgendaHost.nextStarted(2000);
        ActivityController<ExcursionFilterActivity> fc = Robolectric.buildActivity(ExcursionFilterActivity.class, filterIntent).setup();
        RecyclerView filters = fc.get().findViewById(R.id.filterList);
        // Checks only the first row that has a checkbox; rows without one are skipped.
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            CheckBox box = AgendaHost.row(filters, i).findViewById(R.id.checkbox);
            if (box != null) {
                box.setChecked(true);
                break;
            }
        }
        fc.get().findViewById(R.id.buttonConfirmFilter).performClick();
        // Confirming must close the filter screen and start nothing else within 500 ms. The list
        // picks up the filter when it is paused and resumed, not by being relaunched.
        assertTrue(fc.get().isFinishing());
        assertNull(AgendaHost.nextStarted(500));
        lc.pause().resume();
        // The repository's filtered view of the same port must now hold fewer tours than the
        // baseline.
        assertTrue(ExcursionRepository.getInstance().getPortFiltered(pos).getTours().size() < all);

        // the legend of a category
        AgendaHost.row(categories, 0).performClick();
        Intent legend = AgendaHost.nextStarted(2000);
        assertEquals(LegendActivity.class.getName(), legend.getComponent().getClassName());
        AppHost.start(legend);

        // the recommended excursion's detail with its gallery
        list.findViewById(R.id.containerMainRecommended).performClick();
        Intent detailIntent = AgendaHost.nextStarted(2000);
        assertEquals("T500", detailIntent.getStringExtra("tourId"));
        Activity detail = AppHost.start(detailIntent);
        TextView title = detail.findViewById(R.id.excursionTitle);
        assertTrue(AppHost.waitUntil(() -> title.getText().length() > 0, 20000));
        RecyclerView gallery = detail.findViewById(R.id.gallery);
        // The gallery holds four items, and the video is the last one at index 3.
        assertEquals(4, gallery.getAdapter().getItemCount());
        // its video (after the three images) opens in the big gallery; tapping its page plays the stand-in's file
        AgendaHost.row(gallery, 3).findViewById(R.id.galleryItemRoot).performClick();
        Intent big = AgendaHost.nextStarted(2000);
        assertEquals(GalleryActivityNew.class.getName(), big.getComponent().getClassName());
        ViewPager pages = AppHost.start(big).findViewById(R.id.galleryPager);
        // The big gallery must open on the tapped item, which is page 3.
        assertEquals(3, pages.getCurrentItem());
        // Only pages currently attached to the pager are inspected, and each one showing the video
        // icon is clicked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.containerVideoIcon).getVisibility() == View.VISIBLE) {
                pages.getChildAt(i).performClick();
            }
        }
        Intent video = AgendaHost.nextStarted(2000);
        // The expected URL is the backend's base URL plus the file path, so it follows whichever
        // server address the backend reports.
        assertEquals(b.baseUrl() + "files/excursion-t500-video.mp4", video.getStringExtra(ExcursionVideoActivity.Companion.getKEY_VIDEO_URL()));
        assertPlays(AppHost.start(video));

        // another port opens unfiltered
        portRow(ports, b.dayKey(6)).performClick();
        Intent other = follow(ExcursionListActivity.class);
        ActivityController<ExcursionListActivity> oc = Robolectric.buildActivity(ExcursionListActivity.class, other).setup();
        // Opening a different port must leave no active filter from the earlier one.
        assertTrue(CollectionUtils.isEmpty(ExcursionRepository.getInstance().getActiveFilterList()));
        ExcursionPorts marseille = ExcursionRepository.getInstance().getPortFiltered(other.getIntExtra("pos", -1));
        // The day 6 port has a single tour, and therefore a single category row.
        assertEquals(1, marseille.getTours().size());
        assertEquals(1, ((RecyclerView) oc.get().findViewById(R.id.excursionCategoryList)).getAdapter().getItemCount());
    }

    /** Once the video view has its surface, the screen's player loads the URL it was given and gets ready to play it. */
    static void assertPlays(Activity video) throws Exception {
        // Plays the video without a real display. The surface callback is invoked by hand, the
        // private player is read through reflection, and the main looper is advanced until the
        // player reports it is ready.
        TextureView view = video.findViewById(R.id.videoView);
        SurfaceTexture texture = new SurfaceTexture(0);
        // Calling the listener directly stands in for the TextureView getting its surface, which
        // is when the screen hands the surface to the player; the 16×16 size is arbitrary.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 16, 16);
        // mCustomPlayer and player are private, so reflection is the only way to reach the
        // ExoPlayer instance.
        Field custom = ExcursionVideoActivity.class.getDeclaredField("mCustomPlayer");
        custom.setAccessible(true);
        Field inner = CustomExoPlayer2.class.getDeclaredField("player");
        inner.setAccessible(true);
        Player player = (Player) inner.get(custom.get(video));
        // The media item's URI must be exactly the URL from the screen's intent extra.
        assertEquals(video.getIntent().getStringExtra(ExcursionVideoActivity.Companion.getKEY_VIDEO_URL()),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        // At most 100 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
        // time. That gives the player's loading thread time to finish, up to about 2 s of wall
        // time.
        for (int i = 0; i < 100 && player.getPlaybackState() != Player.STATE_READY; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // Duration is in milliseconds, so the test file must report one second.
        assertEquals(1000, player.getDuration());
        // The surface is destroyed at the end so the screen can release the player.
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
    }

    /** The port row of a day in the port list. */
    static View portRow(RecyclerView ports, long day) {
        // Formats the day the same way the port rows display their date, then compares the text
        // directly.
        String date = CostaDateUtils.formatDateAgendaPortItem(day);
        // Starts at position 1, so the first row is never matched. Only rows that row() can return
        // are checked.
        for (int i = 1; i < ports.getAdapter().getItemCount(); i++) {
            View row = AgendaHost.row(ports, i);
            if (date.equals(((TextView) row.findViewById(R.id.date)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no port row for " + date);
    }

    /** Brings up what the app starts (its deep-link handling) until it asks for the given screen, whose intent is returned. */
    static Intent follow(Class<? extends Activity> target) {
        // Allows at most four hops, each waiting up to 3 s. A non-matching intent is started so
        // that it can forward onward, and an intent without a component never matches.
        for (int hops = 0; hops < 4; hops++) {
            Intent next = AgendaHost.nextStarted(3000);
            assertNotNull("nothing started on the way to " + target.getSimpleName(), next);
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            AppHost.start(next);
        }
        throw new AssertionError("never reached " + target.getSimpleName());
    }
}

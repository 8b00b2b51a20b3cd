/*
 * Drives the deck-map and plain web-view screens under Robolectric against the app's local
 * backend. decks builds the launch intent and shown waits for the fragment placed in
 * R.id.container. completeDownloads acts out the DownloadManager so the fragment's file download
 * actually finishes. The first test checks three things: the SVG lands under the files directory,
 * the page URL gets device and lang parameters, and a second launch reuses the file without
 * queuing another request. The other tests follow the exploreDecks deep link and load a plain page
 * with a custom client.
 */
package com.renmerex.mycosta.hybridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.DeepLinkManager;
import com.renmerex.mycosta.DeepLinkManagerBundle;
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle;
import com.renmerex.mycosta.deckPlans.ui.DeckPlansActivity;
import com.renmerex.mycosta.repository.RestaurantsRepository;
import com.renmerex.mycosta.restaurants.view.DiningApp;
import com.renmerex.mycosta.web.CustomWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The deck map in the hybrid view (the stand-in's SVG, downloaded once and reused) and the in-app web views. */
@RunWith(RobolectricTestRunner.class)
public class HybridJobsTest {

    /**
     * The extras are the page under web_view_url and a DeckPlansBundle under extra that carries
     * the header title.
     */
    private static Intent decks(String pageUrl) {
        DeckPlansBundle bundle = new DeckPlansBundle();
        bundle.setHeaderTitle("Explore the decks");
        return new Intent(RuntimeEnvironment.getApplication(), HybridDeckPlansActivity.class)
                .putExtra("web_view_url", pageUrl).putExtra("extra", bundle);
    }

    private static Fragment shown(Activity a) {
        // Waits up to ten seconds for a fragment in the container. If none appears, the second
        // lookup returns null and the caller's assertion fails.
        AppHost.waitUntil(() -> ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.container) != null, 10000);
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Plays the system DownloadManager: fetches each enqueued URL into its destination and broadcasts the completion. */
    private static int completeDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int done = 0;
        // Request ids are probed from 0 upward, and ids with no request are skipped. The loop
        // stops once as many requests as the shadow holds have been handled, or after 100 ids.
        // Each file is copied over its destination before the completion broadcast is sent, so the
        // file is complete by the time the broadcast goes out.
        for (long id = 0; done < dm.getRequestCount() && id < 100; id++) {
            DownloadManager.Request r = dm.getRequest(id);
            if (r != null) {
                try (InputStream in = new URL(shadowOf(r).getUri().toString()).openStream()) {
                    Files.copy(in, new File(shadowOf(r).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                done++;
            }
        }
        return done;
    }

    @Test
    public void deckMapShowsTheDownloadedSvgAndReusesIt() throws Exception {
        DiningApp.login(true, "51002", "02-11-1983");
        String page = AppHost.backend().baseUrl() + "files/decks.html";
        Activity first = AppHost.start(decks(page));
        // The condition is never true, so this is a fixed 1.5 s pause before the queued downloads
        // are completed by hand.
        AppHost.waitUntil(() -> false, 1500);
        completeDownloads();
        Fragment map = shown(first);
        assertNotNull("map shown", map);
        String svg = ((HybridFragment) map).getUrlFileString();
        // The path must sit under the app's files directory and the file must begin with an svg
        // tag. This shows that the downloaded content was written there.
        assertTrue(svg, svg.startsWith(first.getFilesDir().getPath()));
        assertTrue(new String(Files.readAllBytes(new File(svg).toPath()), "UTF-8").startsWith("<svg"));
        String loaded = shadowOf((WebView) map.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is loaded with device=android and a lang parameter appended after a question
        // mark.
        assertTrue(loaded, loaded.startsWith(page + "?device=android&lang="));
        // with the facilities list loaded, the map's Spa (a wellness venue) opens its own detail
        RestaurantsRepository.getInstance().spa("facilitiesListPath").blockingFirst();
        new HybridViewModel().goToDetail(first, "mycosta://native?pageID=shipPublicAreaDetail&shipPublicAreaType=wellnessSportListPath&shipPublicAreaID=W1");
        // The detail intent carries the venue as JSON under RESTAURANT_KEY. The check only
        // requires that JSON to name the Spa.
        assertTrue(DiningApp.nextIntent(5000).getStringExtra("RESTAURANT_KEY").contains("\"name\":\"Spa\""));
        first.finish();

        // The request count is taken after the first activity has finished. Any enqueue by the
        // second launch would raise it.
        int before = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
        Activity again = AppHost.start(decks(page + "?ship=AU"));
        Fragment reused = shown(again);
        // Same file path and no new request: the stored SVG is reused even though the page URL now
        // carries ship=AU.
        assertEquals(svg, ((HybridFragment) reused).getUrlFileString());
        assertEquals(before, shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        String url = shadowOf((WebView) reused.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // Because the URL already has a query, the device and lang parameters are joined with &
        // instead of ?.
        assertTrue(url, url.startsWith(page + "?ship=AU&device=android&lang="));
    }

    @Test
    public void theExploreDecksPageLinkOpensTheMenusDeckPage() {
        DiningApp.login(true, "51002", "02-11-1983");
        Activity host = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DeckPlansActivity.class));
        // The deep link is handed to receiveSchema as a VIEW intent. Only the next started intent
        // is checked, for its target class and page URL.
        new DeepLinkManager().receiveSchema(new Intent(Intent.ACTION_VIEW, Uri.parse("mycosta://native?pageID=exploreDecks")),
                host, true, new DeepLinkManagerBundle());
        Intent decks = DiningApp.nextIntent(5000);
        assertEquals(HybridDeckPlansActivity.class.getName(), decks.getComponent().getClassName());
        assertEquals(AppHost.backend().baseUrl() + "files/decks.html", decks.getStringExtra("web_view_url"));
    }

    @Test
    public void webViewLoadsTheLocalPageItIsGiven() {
        DiningApp.login(true, "51002", "02-11-1983");
        String page = AppHost.backend().baseUrl() + "files/info/muster.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridActivity.class)
                .putExtra("web_view_url", page).putExtra("title", "Muster stations").putExtra("webView", new CustomWebViewClient());
        Activity screen = AppHost.start(intent);
        Fragment web = shown(screen);
        WebView view = web.getView().findViewById(R.id.webView);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The view's client is a CustomWebViewClient, the type passed in the webView extra.
        assertTrue(view.getWebViewClient() instanceof CustomWebViewClient);
    }
}

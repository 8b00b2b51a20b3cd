/*
 * Shared driver for the Robolectric start and login tests, built on AppHost. Every activity it
 * launches, starts or waits for is added to a static list, which closeAll empties and the
 * startAshore rule runs after each test. bridge builds on welcome, which builds on coldStart,
 * launch and next, so every test asking for the access choice begins from cleared stores and a new
 * launch. Input helpers set text and click views, then let AppHost.idle run the posted work.
 * Dialog and list helpers read the support fragment manager, and the login overloads run a login
 * without the UI and wait for its answer.
 */
package com.renmerex.mycosta.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.Resource;
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.widget.input.CostaEditTextV2;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import io.reactivex.subjects.Subject;

/** Test steps shared by the start, login and account tests: a fresh process, the welcome screen, the access choice. */
public final class StartFlow {
    private StartFlow() {
    }

    /**
     * Static and shared by every test in the run; only closeAll empties it.
     */
    private static final List<Activity> started = new ArrayList<>();

    /** The next screen the app starts, remembered for {@link #closeAll()}. */
    public static Activity next(long timeoutMillis) {
        // A null result, meaning nothing started in time, is returned but not tracked.
        Activity a = AppHost.next(timeoutMillis);
        if (a != null) {
            started.add(a);
        }
        return a;
    }

    public static Activity launch() {
        Activity a = AppHost.launch();
        started.add(a);
        return a;
    }

    public static Activity start(Intent intent) {
        Activity a = AppHost.start(intent);
        started.add(a);
        return a;
    }

    /**
     * For the start tests: each begins ashore, whatever an earlier test class left the ship's status at, and its
     * screens are taken off the display afterwards, once their loads have answered.
     */
    public static TestRule startAshore() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Only the ship status is reset here; stores and screens left by earlier tests are
                // handled by coldStart and closeAll.
                AppHost.backend().setOnboard(false);
            }

            @Override
            protected void after() {
                // the loads the last screen started post their answers here, not into the next test's start
                AppHost.waitUntil(() -> false, 1000);
                // Closing comes after the wait, so the screens are still attached while those
                // answers arrive.
                closeAll();
            }
        };
    }

    /** Takes the windows of the screens a test brought up off the display, so no later frame draws them. */
    public static void closeAll() {
        for (Activity a : started) {
            try {
                a.finish();
                // finish alone leaves the decor view attached to the window manager, so it is
                // removed at once. A screen whose window is already gone throws, and the catch
                // lets the loop go on closing the rest.
                a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
            } catch (RuntimeException gone) {
                // already off the display
            }
        }
        // Cleared so the next test's closeAll does not try these screens again.
        started.clear();
    }

    /** What a new process starts without: the in-memory repositories of an earlier test (config, menu, ship status and login are kept outside clearAll). */
    public static void coldStart() {
        AppHost.backend();
        // Each of these clears is needed; dropping one lets that store carry an earlier test's
        // data into this start.
        RepositoryFactory.clearAll();
        ConfigRepository.getInstance().clear();
        com.renmerex.mycosta.repository.MenuRepository.clear();
        RepositoryFactory.authenticationRepository().clear();
        try {
            // Nulling the static instance makes the next check build a new one and take a new
            // board-time offset. A reflection failure becomes an unchecked error, so callers need
            // no throws clause.
            shipClock().set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the app keeps its ship-clock reading (CheckRepository's instance with its board-time offset, taken at its first check and again when the ship status changes). */
    public static java.lang.reflect.Field shipClock() throws NoSuchFieldException {
        // The field name is fixed, so renaming it in CheckRepository makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = com.renmerex.mycosta.repository.CheckRepository.class.getDeclaredField("_INSTANCE");
        f.setAccessible(true);
        return f;
    }

    /** Launcher intent to the welcome slides. */
    public static Activity welcome() {
        // Clearing comes before the launch so the launched app reads nothing from a prior test.
        coldStart();
        launch();
        // The launcher screen is not the answer; the first activity it starts must be the welcome
        // slides.
        Activity next = next(30000);
        assertTrue(String.valueOf(next), next instanceof AttractLoopActivity);
        return next;
    }

    /** Welcome slides, "Enter", to the access choice. */
    public static Activity bridge() {
        Activity welcome = welcome();
        click(welcome, R.id.buttonEnter);
        Activity next = next(15000);
        assertTrue(String.valueOf(next), next instanceof LoginBridgeActivity);
        return next;
    }

    /** The access choice's cards, laid out, by their type. */
    public static List<String> cardTypes(Activity bridge) {
        RecyclerView list = bridge.findViewById(R.id.loginBridgeRecyclerView);
        List<String> types = new ArrayList<>();
        // The cards arrive asynchronously. If none arrive within 5 s the wait gives up silently,
        // and the loop below then returns an empty list instead of failing.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(itemType(list, i));
        }
        return types;
    }

    private static String itemType(RecyclerView list, int i) {
        try {
            // The adapter exposes no item models, so its private items field is read by
            // reflection; the cast expects every element to be a SquareItemModelView.
            java.lang.reflect.Field f = list.getAdapter().getClass().getDeclaredField("items");
            f.setAccessible(true);
            return ((com.renmerex.mycosta.login.model.SquareItemModelView) ((List<?>) f.get(list.getAdapter())).get(i)).getType();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the card of the given type and brings up the screen it opens. */
    public static Activity openCard(Activity bridge, String type) {
        RecyclerView list = bridge.findViewById(R.id.loginBridgeRecyclerView);
        // cardTypes waits for the cards itself, so this works right after bridge returns.
        int index = cardTypes(bridge).indexOf(type);
        assertTrue(type, index >= 0);
        // The very wide measure gives the list room to bind a holder for every card, so
        // findViewHolderForAdapterPosition returns one even for later indices.
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 1920);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        return next(10000);
    }

    /**
     * The id must name a CostaEditTextV2; any other view throws ClassCastException.
     */
    public static void type(Activity a, int id, String text) {
        ((CostaEditTextV2) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted, so dialogs it opens and activities it starts are
        // visible to the next check.
        AppHost.idle();
    }

    /** Opens a list field's choice and taps the item, as the user does. */
    public static void pick(Activity a, int fieldId, String item) {
        // The click goes to the inner input_id view of the field, which is what opens the choice.
        a.findViewById(fieldId).findViewById(R.id.input_id).performClick();
        choose(a, item);
    }

    /** Taps the item of the list the screen shows. */
    public static void choose(Activity a, String item) {
        // Idling first lets the dialog fragment that the tap opened attach before the fragments
        // are searched.
        AppHost.idle();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment) {
                // The list's argument key is not fixed here; itemsKey finds it as the first
                // ArrayList value.
                List<String> items = f.getArguments().getStringArrayList(itemsKey(f.getArguments()));
                int index = items.indexOf(item);
                assertTrue(item + " in " + items, index >= 0);
                ((android.app.AlertDialog) ((DialogFragment) f).getDialog()).getListView().performItemClick(null, index, index);
                AppHost.idle();
                return;
            }
        }
        // Reached only when no spinner dialog fragment is attached.
        throw new AssertionError("no list shown for " + item);
    }

    /**
     * Taps a picture view, chooses the gallery in the list it offers and answers the picker with a new PNG of the
     * given size, as a gallery app would.
     */
    public static void pickFromGallery(Activity a, View picture, int width, int height) throws IOException {
        // A real file is written so the app can decode it through a file Uri; 100 is the quality
        // argument, which PNG ignores.
        File image = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before the tap so the permission is already held when the picture view's click
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picture.performClick();
        choose(a, LanguageRepository.getInstance().currentLanguage().getDictionary().getChoseAPhoto());
        // The picker intent is taken off the shadow's queue of started activities, and it must be
        // an open-document request.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Delivers RESULT_OK with the file's Uri to the activity, as a returning gallery app
        // would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Returns the first key whose value is an ArrayList, or null when there is none.
     */
    private static String itemsKey(Bundle args) {
        for (String k : args.keySet()) {
            if (args.get(k) instanceof ArrayList) {
                return k;
            }
        }
        return null;
    }

    /**
     * The login the job tests share, as on a device: the app started from its launcher, its start let run to the
     * first screen it opens (the welcome slides; after a login kept from earlier in the test, the page that login
     * leads to), then the login run as the login screen runs it (here on its LoginViewModel, e.g.
     * {@code vm -> vm.onBoardLogin(card, birthDate)}) and its answer checked. Returns the route the login answers.
     *
     * @param welcome checks that the start opened the welcome slides
     * @param shown   when given, the screen the start opened is brought up and handed to it (the launcher's own
     *                screen when none was opened in time)
     */
    public static String login(boolean welcome, Consumer<Activity> shown, Consumer<LoginViewModel> login) {
        LoginViewModel vm = new LoginViewModel();
        // The view-model step and the answer reader go to the shared login below, which polls the
        // reader until it stops returning null.
        return login(welcome, shown, () -> login.accept(vm), () -> {
            Resource<String> r = vm.getLoginLiveData().getValue();
            // On success this yields the route string. Otherwise it yields the RetrofitException
            // or the whole Resource, neither of which is a String, so the shared login fails with
            // an AssertionError naming it. A null value keeps the wait going.
            return r == null ? null : r.getData() != null ? r.getData() : r.getRetrofitException() != null ? r.getRetrofitException() : r;
        });
    }

    /** The same login run with LoginManager, as the screens that call it do (its subject answers the route). */
    public static String login(boolean welcome, Consumer<Activity> shown, Supplier<Subject<String>> login) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success and error both land in the same reference. An error is a Throwable, not a
        // String, so it fails the check and becomes the AssertionError's cause.
        return login(welcome, shown, () -> login.get().subscribe(answer::set, answer::set), answer::get);
    }

    private static String login(boolean welcome, Consumer<Activity> shown, Runnable login, Supplier<Object> answer) {
        // The launched splash is kept as the fallback screen for shown when nothing starts within
        // 30 s.
        Activity splash = AppHost.launch();
        Intent[] first = new Intent[1];
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // first started intent out of it.
        AppHost.waitUntil(() -> (first[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
        if (welcome) {
            assertTrue("the start opens the welcome slides: " + first[0], first[0] != null
                    && AttractLoopActivity.class.getName().equals(first[0].getComponent().getClassName()));
        }
        if (shown != null) {
            // Starting the intent through AppHost brings that screen up, but it is not added to
            // the started list.
            shown.accept(first[0] != null ? AppHost.start(first[0]) : splash);
        }
        // The login runs only after the start has opened its first screen, as on a device.
        login.run();
        // Up to 60 s is allowed for the answer; after a timeout the check below sees null and
        // fails.
        AppHost.waitUntil(() -> answer.get() != null, 60000);
        if (!(answer.get() instanceof String)) {
            throw new AssertionError("login answer: " + answer.get(), answer.get() instanceof Throwable ? (Throwable) answer.get() : null);
        }
        // the loads a login leaves running (excursions and agenda) end in this test: one answering in the next, after
        // its repositories are cleared, is refused and logs in again with that test's stored login
        AppHost.waitUntil(() -> false, 1000);
        // The cast cannot fail here, since non-String answers were rejected above.
        return (String) answer.get();
    }

    /** Logs in with a club e-mail and password through the login screen's view model; true when it succeeds. */
    public static boolean clubLoginWorks(String email, String password) {
        LoginViewModel vm = new LoginViewModel();
        // An empty observer keeps the live data observed, as the login screen would, and it is
        // never removed.
        vm.getLoginLiveData().observeForever(r -> { });
        vm.costaClubLogin(email, password);
        AppHost.waitUntil(() -> vm.getLoginLiveData().getValue() != null, 30000);
        // Returns false when no value arrived within 30 s or the status is anything other than
        // SUCCESS.
        return vm.getLoginLiveData().getValue() != null
                && vm.getLoginLiveData().getValue().getStatus() == com.renmerex.mycosta.Resource.Status.SUCCESS;
    }

    /** The fragment a screen shows in its container. */
    public static Fragment shown(Activity a) {
        AppHost.idle();
        // Null when no fragment sits in the container.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of the dialogs the screen shows (their arguments). */
    public static List<String> dialogTexts(Activity a) {
        AppHost.idle();
        List<String> texts = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with arguments count, and of those only String values, so a
            // dialog given its text another way adds nothing.
            if (f instanceof DialogFragment && f.getArguments() != null) {
                Bundle args = f.getArguments();
                for (String k : args.keySet()) {
                    if (args.get(k) instanceof String) {
                        texts.add((String) args.get(k));
                    }
                }
            }
        }
        return texts;
    }

    /** Waits until the screen shows a dialog with the text. */
    public static boolean showsDialog(Activity a, String text) {
        // Polls dialogTexts, which idles on each call, for up to 15 s, and returns false on
        // timeout.
        return AppHost.waitUntil(() -> dialogTexts(a).contains(text), 15000);
    }
}

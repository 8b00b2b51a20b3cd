/*
 * Robolectric tests of the settings screens of a logged-in club member: language, privacy answers
 * and the your-profile form with its picture. Each test logs in through ClubLogin and opens
 * SettingsActivity, either directly on a step given in the intent or from the profile's avatar,
 * then changes a value and saves it. Most tests then call ClubLogin.restart and check that the
 * value comes back. reset runs after every test, so each test starts from cleared repositories
 * with English set.
 */
package com.renmerex.mycosta.settings;

import android.app.Activity;
import android.content.Intent;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.common.ui.PrivacyAdapter;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.network.profile.response.ProfileUserPicture;
import com.renmerex.mycosta.profile.ClubLogin;
import com.renmerex.mycosta.profile.ProfileJobTest;
import com.renmerex.mycosta.profile.ui.ProfileActivity;
import com.renmerex.mycosta.settings.viewmodel.SettingsViewModel;
import com.renmerex.mycosta.utils.dialog.ErrorDialog;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.settings.adapter.LanguageAdapter;
import com.renmerex.mycosta.settings.ui.SettingsActivity;
import com.renmerex.mycosta.widget.CostaRadioButton;
import com.renmerex.mycosta.widget.input.CostaEditTextV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void reset() {
        // Repositories are cleared, the language is set back to English, and they are cleared
        // again.
        RepositoryFactory.clearAll();
        LanguageRepository.getInstance().updateLanguage("en");
        RepositoryFactory.clearAll();
    }

    public static SettingsActivity openSettings(int step) {
        // The typeStep extra chooses the screen that SettingsActivity opens on, for example
        // SettingsActivity.MAIN.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra(SettingsActivity.typeStep, step);
        return (SettingsActivity) AppHost.start(intent);
    }

    static Fragment shown(Activity activity) {
        // The fragment currently in the activity's container.
        return ((SettingsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void click(View v) {
        v.performClick();
        // idle lets posted work run before the next check.
        AppHost.idle();
    }

    /** Language row -> pick Italian -> save: the app restarts through the splash, which loads the Italian labels. */
    @Test
    public void languageChangeReloadsLabelsAfterRestart() {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        SettingsActivity settings = openSettings(SettingsActivity.MAIN);
        // The developer settings row is hidden for this account.
        assertEquals(View.GONE, settings.findViewById(R.id.devSettings).getVisibility());
        click(settings.findViewById(R.id.language));
        RecyclerView list = shown(settings).getView().findViewById(R.id.languagesContainer);
        LanguageAdapter adapter = (LanguageAdapter) list.getAdapter();
        // The row index equals the position of "it" in the supported languages list. The test
        // waits until that row exists before clicking it.
        int italian = LanguageRepository.getInstance().getSupportedLanguagesList().indexOf("it");
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > italian, 5000));
        // CostaRadioButton wraps the real radio button, which is the view that gets clicked.
        click(((CostaRadioButton) list.getChildAt(italian)).getRadioButton());
        assertEquals(italian, adapter.getSelectedPosition());
        click(shown(settings).getView().findViewById(R.id.saveUpdateBtn));

        // restartApp exits the process after starting the splash: keep the test JVM alive.
        SecurityManager previous = System.getSecurityManager();
        // A one-element array, so the anonymous class can record the exit.
        boolean[] exited = {false};
        // Every permission is granted so nothing else fails, but System.exit becomes a
        // SecurityException and is recorded.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { exited[0] = true; throw new SecurityException("exit " + status); }
        });
        try {
            // Running 600 ms of the main looper lets the delayed restart start the splash and call
            // exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } catch (SecurityException expected) {
            // the app's exit(0)
        } finally {
            // The previous security manager is restored even if idling throws something else.
            System.setSecurityManager(previous);
        }
        assertTrue(exited[0]);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmerex.mycosta.splash.ui.SplashActivity", splash.getComponent().getClassName());
        AppHost.start(splash);
        // The splash loads the new labels. The test waits up to 20 s for the restart flag to
        // clear.
        assertTrue(AppHost.waitUntil(() -> !LanguageRepository.getInstance().isAppRestarting(), 20000));
        assertEquals("it", LanguageRepository.getInstance().currentLanguage().getLanguage());
        assertEquals("Impostazioni", LanguageRepository.getInstance().currentLanguage().getDictionary().getTitleSettings());
    }

    /** Privacy row -> flip the marketing answer, answer no to profiling -> save: after a restart the app reads them back from the stand-in. */
    @Test
    public void privacyAnswersSaveAndShowAfterRestart() {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        SettingsActivity settings = openSettings(SettingsActivity.MAIN);
        click(settings.findViewById(R.id.privacy));
        RecyclerView list = shown(settings).getView().findViewById(R.id.privacySettingsRecycler);
        PrivacyAdapter adapter = (PrivacyAdapter) list.getAdapter();
        // The test waits until at least three rows exist and row 1's answer has loaded.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() >= 3 && !adapter.getMData().get(1).getAnswer().isEmpty(), 5000));
        // The answer is flipped: "Y" becomes "N", and anything else becomes "Y".
        String marketing = "Y".equals(adapter.getMData().get(1).getAnswer()) ? "N" : "Y";
        // The matching option is clicked: yes for "Y", no for "N".
        click(((CostaRadioButton) list.getChildAt(1).findViewById("Y".equals(marketing) ? R.id.rb_yes : R.id.rb_no)).getRadioButton());
        click(((CostaRadioButton) list.getChildAt(2).findViewById(R.id.rb_no)).getRadioButton());
        click(shown(settings).getView().findViewById(R.id.saveUpdateBtn));
        // The test waits until the user profile's privacyIM holds the new answer, which means the
        // save finished.
        assertTrue(AppHost.waitUntil(() -> marketing.equals(RepositoryFactory.userRepository().getUserProfile().getRetrieveCustomerWeb().getPrivacyIM()), 10000));
        // Back while the saved button shows its check: the reveal due 800 ms later finds the button gone
        View check = settings.findViewById(R.id.check_layout);
        // The looper runs in 100 ms steps so that the delayed check animation can show.
        assertTrue(AppHost.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return check.getVisibility() == View.VISIBLE;
        }, 10000));
        // Back is pressed, then 1000 ms pass, beyond the 800 ms reveal, so the reveal runs after
        // the button is gone without failing the test.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        ClubLogin.restart();
        SettingsActivity again = openSettings(SettingsActivity.MAIN);
        click(again.findViewById(R.id.privacy));
        PrivacyAdapter reloaded = (PrivacyAdapter) ((RecyclerView) shown(again).getView().findViewById(R.id.privacySettingsRecycler)).getAdapter();
        // After the restart the answers load again asynchronously.
        assertTrue(AppHost.waitUntil(() -> !reloaded.getMData().get(1).getAnswer().isEmpty(), 10000));
        assertEquals(marketing, reloaded.getMData().get(1).getAnswer());
        assertEquals("N", reloaded.getMData().get(2).getAnswer());
    }

    static View openYourProfileFromAvatar() {
        // Opens the profile, then the form behind the avatar.
        return openYourProfileFromAvatar(ProfileJobTest.openProfile());
    }

    static View openYourProfileFromAvatar(ProfileActivity profile) {
        profile.findViewById(R.id.costaRoundImg).performClick();
        Activity next = AppHost.next(5000);
        assertTrue(next instanceof SettingsActivity);
        View form = shown(next).getView();
        // The form fills asynchronously, so the test waits for both a first name and a phone
        // prefix before returning.
        assertTrue(AppHost.waitUntil(() -> !field(form, R.id.firstNameET).getText().isEmpty()
                && field(form, R.id.prefixMobileNumber).getText().length() > 0, 10000));
        return form;
    }

    static CostaEditTextV3 field(View form, int id) {
        return form.findViewById(id);
    }

    /** Avatar -> your profile: city, mobile with a new prefix and a camera photo are saved; after a restart they show again. */
    @Test
    public void yourProfileEditsSaveAndShowAfterRestart() throws Exception {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        View form = openYourProfileFromAvatar();
        field(form, R.id.cityET).setText("Bristol");
        field(form, R.id.prefixMobileNumber).setText("+49");
        field(form, R.id.mobileNumber).setText("1701234567");
        // the camera writes the photo where the form told it, then the result comes back to the form
        File photo = File.createTempFile("JPEG_", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path goes where the form reads the camera output from.
        ProfileImageRepository.getInstance().setImageUrl(photo.getPath());
        ((Fragment) shown((Activity) form.getContext())).onActivityResult(986, Activity.RESULT_OK, null);
        click(form.findViewById(R.id.saveUpdateBtn));
        // Once the activity is finishing the save is done. The looper is advanced 100 ms per poll.
        assertTrue(AppHost.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((Activity) form.getContext()).isFinishing();
        }, 15000));

        ClubLogin.restart();
        ProfileActivity profile = ProfileJobTest.openProfile();
        ImageView avatar = profile.findViewById(R.id.profileImg);
        // The picture has to come back after the restart before the avatar shows a drawable.
        assertTrue("picture back from the stand-in", AppHost.waitUntil(() -> avatar.getDrawable() != null, 10000));
        View again = openYourProfileFromAvatar(profile);
        assertEquals("Bristol", field(again, R.id.cityET).getText());
        assertEquals("+49", field(again, R.id.prefixMobileNumber).getText());
        assertEquals("1701234567", field(again, R.id.mobileNumber).getText());
        // untouched fields go back unchanged (the birth date is sent as a GMT day)
        assertEquals("11/02/1978", field(again, R.id.dateOfBirth).getText());
        assertEquals("Jones", field(again, R.id.surnameET).getText());
    }

    /** The stored picture, through the stand-in's picture endpoint ("" when none). */
    static String storedPicture() {
        // The stored picture is mapped to its base64 data, and any error gives "". blockingGet
        // waits for the call.
        return ProfileRepository.getInstance().userPicture().map(p -> p.userProfilePicture.data).onErrorReturnItem("").blockingGet();
    }

    /** Your profile: tap the picture, choose the gallery, pick an image, save: the stand-in holds it and the form shows it after a restart. */
    @Test
    public void galleryPictureSavesAndShowsAfterRestart() throws Exception {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        // The earlier picture is saved so finally can put it back.
        String before = storedPicture();
        try {
            View form = openYourProfileFromAvatar();
            SettingsActivity settings = (SettingsActivity) form.getContext();
            // A 40 × 30 image is picked from the gallery.
            StartFlow.pickFromGallery(settings, form.findViewById(R.id.costaRoundImg), 40, 30);
            click(form.findViewById(R.id.saveUpdateBtn));
            assertTrue(AppHost.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return settings.isFinishing();
            }, 15000));

            ClubLogin.restart();
            // The stored base64 is decoded to a bitmap, which must keep 40 × 30, showing the image
            // was saved at its own size.
            byte[] stored = Base64.decode(storedPicture(), Base64.DEFAULT);
            Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            assertEquals(40, back.getWidth());
            assertEquals(30, back.getHeight());
            ImageView shown = openYourProfileFromAvatar().findViewById(R.id.costaRoundImg).findViewById(R.id.profileImg);
            assertTrue(AppHost.waitUntil(() -> shown.getDrawable() != null, 10000));
        } finally {
            // The picture is restored only if there was one; with none before, the new picture
            // stays stored.
            if (!before.isEmpty()) {
                ProfileUserPicture p = new ProfileUserPicture();
                p.userProfilePicture = new ProfileUserPicture.UserProfilePicture();
                p.userProfilePicture.customerId = RepositoryFactory.userRepository().getCustomerID();
                p.userProfilePicture.data = before;
                ProfileRepository.getInstance().setUserPicture(p).blockingGet();
            }
        }
    }

    /** The stored mobile shows split by the stand-in's prefixes; without its prefix the form refuses it: an error dialog, nothing sent. */
    @Test
    public void mobileSplitByPrefixAndRefusedWithoutIt() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        View form = openYourProfileFromAvatar();
        SettingsActivity settings = (SettingsActivity) form.getContext();
        // The stored number is split by prefix: "+39" and " 333 1234567", the remainder keeping a
        // leading space.
        assertEquals("+39", field(form, R.id.prefixMobileNumber).getText());
        assertEquals(" 333 1234567", field(form, R.id.mobileNumber).getText());
        // The prefix is cleared so the save must be refused.
        field(form, R.id.prefixMobileNumber).setText("");
        field(form, R.id.mobileNumber).setText("1701234567");
        click(form.findViewById(R.id.saveUpdateBtn));
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag(ErrorDialog.TAG));
        SettingsViewModel vm = ViewModelProviders.of(settings).get(SettingsViewModel.class);
        // The change LiveData never received a value, so no profile change produced a result.
        assertEquals(null, vm.getChangeProfileLiveData().getValue());
    }
}

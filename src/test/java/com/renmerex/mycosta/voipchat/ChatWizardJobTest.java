/*
 * Drives the chat wizard under Robolectric for guest 51004, entering a nickname and a picture and
 * then activating. It then checks that the chat home opens, the chat login completes, the JID is
 * stored and the backend chat directory and account record the profile. Last, it repeats the chat
 * start without the wizard. Login and avatar upload finish asynchronously, so results are polled
 * with ChatGuests.waitUntil rather than read at once.
 */
package com.renmerex.mycosta.voipchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.BaseActivity;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.chatwizard.ui.ChatWizardActivity;
import com.renmerex.mycosta.repository.ChatRepository;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.voipchat.ui.ChatActivity;
import com.renmerex.mycosta.widget.CostaRoundImageChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatWizardJobTest {

    /**
     * Reads the current value of the repository's started-chat subject; Boolean.TRUE.equals turns
     * a missing value (null) into false, so polling it never throws.
     */
    private static boolean started() {
        return Boolean.TRUE.equals(ChatRepository.Companion.getInstance().getStartedChatPublishSubject().getValue());
    }

    /** A guest on board creates a public chat profile with a picture; the app logs in; a restart reconnects. */
    @Test
    public void wizardCreatesProfileAndAppLogsIn() throws Exception {
        ChatGuests.fresh("51004");
        ChatGuests.loginOnBoard("51004", "1970-05-20");

        Activity wizard = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatWizardActivity.class));
        wizard.findViewById(R.id.continueBtn).performClick();
        ((EditText) wizard.findViewById(R.id.nickname)).setText("John Sea ");
        // The nickname is entered with a trailing space; the directory check below expects "John
        // Sea" without it, so the profile name is stored trimmed.
        wizard.findViewById(R.id.continueBtn).performClick();
        // A 32x32 solid blue bitmap is enough to be a non-empty avatar that the vCard check
        // further down can find.
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ((CostaRoundImageChat) wizard.findViewById(R.id.costaRoundImg)).updateImage(photo);
        wizard.findViewById(R.id.continueBtn).performClick();
        wizard.findViewById(R.id.activateBtn).performClick();

        Activity home = AppHost.next(20000);
        assertTrue("chat home opens", home instanceof ChatActivity);
        assertTrue("app logged in to the chat server", ChatGuests.waitUntil(ChatWizardJobTest::started, 30000));
        assertEquals("51004", PreferenceStorageManager.getInstance().getChatJid());
        assertTrue(ChatGuests.accountExists("51004"));
        // The directory file path comes from the backend.chatDirectory system property and is read
        // whole as UTF-8 text.
        String directory = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.chatDirectory"))), StandardCharsets.UTF_8);
        // Passing the whole file as the message shows every entry when the tab-separated line for
        // 51004 is missing.
        assertTrue(directory, directory.contains("51004\tJohn Sea\t1"));
        assertTrue("avatar stored as the vCard picture",
                ChatGuests.waitUntil(() -> ChatRepository.Companion.getInstance().loadcurrentImageVCard() != null, 15000));

        // second start: a new process keeps the stored profile; starting chat (as the home screen does) logs in again
        ChatGuests.waitUntil(() -> false, 1500);
        home.finish();
        // Called after the home screen is finished and before chatConfigure, so the second login
        // comes from chatConfigure alone.
        ChatRepository.clear();
        ((BaseActivity) home).chatConfigure();
        assertTrue("reconnected without the wizard", ChatGuests.waitUntil(ChatWizardJobTest::started, 30000));
    }
}

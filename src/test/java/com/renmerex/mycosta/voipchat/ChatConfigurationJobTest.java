/*
 * Drives the chat settings screen end to end under Robolectric against the local backend and XMPP
 * server. ChatGuests.chatUser sets up a chat user, the screen opens in its chat-settings step, and
 * saved edits are checked in the backend's chat directory file and in the repository's vCard
 * picture. The account is then deleted through a confirmed dialog. The test waits until neither
 * the directory nor the server's account store holds it and the app has moved to the wizard. Every
 * check polls with ChatGuests.waitUntil because saving and deleting finish asynchronously.
 */
package com.renmerex.mycosta.voipchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.chatwizard.ui.ChatWizardActivity;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.repository.ChatRepository;
import com.renmerex.mycosta.settings.ui.SettingsActivity;
import com.renmerex.mycosta.widget.input.CostaEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatConfigurationJobTest {

    /**
     * Reads the whole file named by the backend.chatDirectory system property as UTF-8 on every
     * call, so each poll sees its current content; an IOException becomes IllegalStateException.
     */
    private static String directory() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("backend.chatDirectory"))), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Chat settings: the nickname is readable; a new nickname, a private profile and a gallery picture reach the stand-in and
     * the chat server; deleting the account removes it everywhere.
     */
    @Test
    public void profileChangesAndAccountDeletion() throws IOException {
        ChatGuests.chatUser("61001", "1990-01-20", "Ivan Deck", true);
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.typeStep, SettingsActivity.CHAT_SETTINGS));
        ChatGuests.waitUntil(() -> settings.findViewById(R.id.chatUsername) != null, 5000);
        // The nickname's inner input must not be drawn in white; this is how the test checks that
        // it is readable.
        assertNotEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.chatUsername).findViewById(R.id.input_id)).getCurrentTextColor());
        ((CostaEditText) settings.findViewById(R.id.chatUsername)).setText("Ivan Bridge");
        ((SwitchCompat) settings.findViewById(R.id.privateAccountToggle)).setChecked(true);
        // Supplies a 32 by 32 gallery picture to the round image view, as if the user had picked
        // one.
        StartFlow.pickFromGallery(settings, settings.findViewById(R.id.costaRoundImg), 32, 32);
        settings.findViewById(R.id.saveUpdateBtn).performClick();
        // Directory lines are tab-separated: badge, nickname and 0, the value expected once the
        // private toggle is on. The whole file is the failure message.
        assertTrue(directory(), ChatGuests.waitUntil(() -> directory().contains("61001\tIvan Bridge\t0"), 15000));
        assertTrue("picture stored as the vCard avatar",
                ChatGuests.waitUntil(() -> ChatRepository.Companion.getInstance().loadcurrentImageVCard() != null, 15000));

        settings.findViewById(R.id.deleteChatAccount).performClick();
        ChatGuests.confirmDialog();
        // Deletion reaches the directory and the chat server separately, so each gets its own
        // wait; the server side is read from its account file.
        assertTrue("gone from the directory", ChatGuests.waitUntil(() -> !directory().contains("61001\t"), 15000));
        assertTrue("gone from the chat server", ChatGuests.waitUntil(() -> !ChatGuests.accountExists("61001"), 20000));
        // Deletion must end by starting the chat wizard, taken as the next activity started within
        // 10 s.
        Activity next = AppHost.next(10000);
        assertTrue("back to the wizard", next instanceof ChatWizardActivity);
    }
}

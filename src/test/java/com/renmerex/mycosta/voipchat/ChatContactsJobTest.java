/*
 * Tests the friendship flows between the app user and a second chat user driven by Smack:
 * searching and sending a request, removing a friend, and accepting or denying an incoming
 * request. Each test first calls ChatGuests.chatUser to log the app user in and bring chat up,
 * then makes a peer with ChatGuests.peer. Both sides are then checked: the app's FriendshipStatus
 * through ChatGuests.status and the peer's roster entry through entry. Screens are started with
 * AppHost and awaited with ChatGuests.waitUntil, and each test disconnects its peer at the end.
 */
package com.renmerex.mycosta.voipchat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.database.chat.FriendshipStatus;
import com.renmerex.mycosta.repository.ChatRepository;
import com.renmerex.mycosta.voipchat.chat.ChatInfoContactActivity;
import com.renmerex.mycosta.voipchat.chat.ChatPageActivity;
import com.renmerex.mycosta.voipchat.ui.AddContactActivity;
import com.renmerex.mycosta.voipchat.ui.ChatActivity;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatContactsJobTest {

    /**
     * Reads the peer's own roster entry for username on DOMAIN; null when the peer has none, and
     * any JID error becomes IllegalStateException.
     */
    private static RosterEntry entry(XMPPTCPConnection c, String username) {
        try {
            return Roster.getInstanceFor(c).getEntry(JidCreate.entityBareFrom(username + "@" + ChatGuests.DOMAIN));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Types the search text, then runs pending main-thread work with AppHost.idle so the filter
     * applies before the result rows are counted.
     */
    private static int rows(AddContactActivity screen, String search) {
        ((EditText) screen.findViewById(R.id.searchContact)).setText(search);
        AppHost.idle();
        return ((RecyclerView) screen.findViewById(R.id.contactsRecycler)).getAdapter().getItemCount();
    }

    /** Search finds a public guest (not a private one); the request reaches them; their accept makes both friends. */
    @Test
    public void searchRequestAndAccept() throws Exception {
        String beaId = ChatGuests.peerName("71001");
        ChatGuests.chatUser("51001", "1985-03-14", "Laura Sun", true);
        XMPPTCPConnection bea = ChatGuests.peer(beaId, "Bea Peer", true);
        // The private peer only has to exist for the search to skip it, so its connection is
        // closed at once.
        ChatGuests.peer(ChatGuests.peerName("71009"), "Hidden Hal", false).disconnect();
        // Smack delivers presences on its own thread, so they collect in a copy-on-write list that
        // the polling check reads while new ones are added.
        List<Presence> requests = new CopyOnWriteArrayList<>();
        bea.addAsyncStanzaListener(p -> requests.add((Presence) p), StanzaTypeFilter.PRESENCE);

        AddContactActivity screen = (AddContactActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class));
        RecyclerView list = screen.findViewById(R.id.contactsRecycler);
        // Waits for the first search answer so the filtered counts below run on a loaded list.
        assertTrue("search answered", ChatGuests.waitUntil(() -> list.getAdapter().getItemCount() > 0, 20000));
        assertEquals("private profile not listed", 0, rows(screen, "Hidden Hal"));
        // Lowercase text still finds the peer, so the match ignores case.
        assertEquals(1, rows(screen, "bea peer"));
        // A view holder exists only after layout, so the row is awaited before it is read.
        ChatGuests.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        RecyclerView.ViewHolder bead = list.findViewHolderForAdapterPosition(0);
        assertEquals("Bea Peer", ((TextView) bead.itemView.findViewById(R.id.contactName)).getText().toString().trim());
        bead.itemView.findViewById(R.id.addBtn).performClick();
        ChatGuests.confirmDialog();

        // The peer must receive a subscribe presence whose bare sender JID is the app user's.
        assertTrue("Bea gets Laura's request", ChatGuests.waitUntil(() -> requests.stream().anyMatch(p ->
                p.getType() == Presence.Type.subscribe && p.getFrom().asBareJid().toString().equals("51001@" + ChatGuests.DOMAIN)), 15000));
        // After sending, the app is expected to show FROM for the peer.
        assertTrue("request sent", ChatGuests.waitUntil(() -> ChatGuests.status(beaId) == FriendshipStatus.FROM, 10000));

        // Once the peer approves and subscribes back, the subscription is mutual: BOTH in the app
        // and roster type both on the peer.
        ChatGuests.accept(bea, "51001");
        assertTrue("both friends", ChatGuests.waitUntil(() -> ChatGuests.status(beaId) == FriendshipStatus.BOTH, 15000));
        assertTrue(ChatGuests.waitUntil(() -> entry(bea, "51001") != null && entry(bea, "51001").getType() == RosterPacket.ItemType.both, 15000));
        bea.disconnect();
    }

    /** Unfriending from the contact info screen drops the roster entry and the friend's subscription. */
    @Test
    public void removeFriendship() throws Exception {
        String eveId = ChatGuests.peerName("71004");
        ChatGuests.chatUser("51001", "1985-03-14", "Laura Sun", true);
        XMPPTCPConnection eve = ChatGuests.peer(eveId, "Eve Peer", true);
        // The friendship is set up through the repository rather than the screen, so the test
        // starts from BOTH.
        ChatRepository.Companion.getInstance().askFriendship("Eve Peer", eveId);
        ChatGuests.waitUntil(() -> ChatGuests.status(eveId) == FriendshipStatus.FROM, 10000);
        ChatGuests.accept(eve, "51001");
        assertTrue(ChatGuests.waitUntil(() -> ChatGuests.status(eveId) == FriendshipStatus.BOTH, 15000));

        // The contact info screen reads the display name and username from the USER and USERNAME
        // extras.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatInfoContactActivity.class)
                .putExtra("USER", "Eve Peer").putExtra("USERNAME", eveId))
                .findViewById(R.id.remove_friendship).performClick();
        ChatGuests.confirmDialog();
        assertTrue("unfriended", ChatGuests.waitUntil(() -> ChatGuests.status(eveId) == FriendshipStatus.NONE, 15000));
        // Any of no entry, none or from means the peer is no longer subscribed to the app user's
        // presence.
        assertTrue("Eve no longer sees Laura", ChatGuests.waitUntil(() -> entry(eve, "51001") == null
                || entry(eve, "51001").getType() == RosterPacket.ItemType.none
                || entry(eve, "51001").getType() == RosterPacket.ItemType.from, 15000));
        eve.disconnect();
    }

    /**
     * The peer asks Laura as the app asks; the request shows in her chat home, and its conversation offers
     * Accept and Deny. Returns that row.
     */
    private static View incomingRequest(XMPPTCPConnection peer, String peerId, String peerName) throws Exception {
        // The peer adds a roster entry and pre-approves; the app should then show TO for that
        // peer.
        ChatGuests.ask(peer, "51001", "Laura Sun");
        assertTrue("request received", ChatGuests.waitUntil(() -> ChatGuests.status(peerId) == FriendshipStatus.TO, 15000));
        ChatActivity home = (ChatActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        RecyclerView list = home.findViewById(R.id.conversationsRecycler);
        assertTrue("listed", ChatGuests.waitUntil(() -> ChatGuests.row(list, peerName) != null, 15000));
        // getNextStartedActivity removes one started intent per call, so the empty loop drains
        // them all and AppHost.next returns the activity the click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only the conversation the row opens
        }
        ChatGuests.row(list, peerName).itemView.performClick();
        // The conversation fills asynchronously; its first row carries the request's Accept and
        // Deny buttons.
        RecyclerView page = ((ChatPageActivity) AppHost.next(5000)).findViewById(R.id.chatRecycler);
        assertTrue("Accept and Deny", ChatGuests.waitUntil(() -> page.findViewHolderForAdapterPosition(0) != null
                && page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.acceptBtn) != null, 10000));
        return page.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Accepting a guest's request in its conversation makes both friends. */
    @Test
    public void incomingRequestAccepted() throws Exception {
        String danId = ChatGuests.peerName("71005");
        ChatGuests.chatUser("51001", "1985-03-14", "Laura Sun", true);
        XMPPTCPConnection dan = ChatGuests.peer(danId, "Dan Peer", true);
        // Accepting needs no confirmation dialog and should give BOTH in the app and both on the
        // peer's roster.
        incomingRequest(dan, danId, "Dan Peer").findViewById(R.id.acceptBtn).performClick();
        assertTrue("both friends", ChatGuests.waitUntil(() -> ChatGuests.status(danId) == FriendshipStatus.BOTH, 15000));
        assertTrue(ChatGuests.waitUntil(() -> entry(dan, "51001").getType() == RosterPacket.ItemType.both, 15000));
        dan.disconnect();
    }

    /** Denying it, after the confirmation, leaves no friendship on either side. */
    @Test
    public void incomingRequestDenied() throws Exception {
        String finId = ChatGuests.peerName("71006");
        ChatGuests.chatUser("51001", "1985-03-14", "Laura Sun", true);
        XMPPTCPConnection fin = ChatGuests.peer(finId, "Fin Peer", true);
        // Deny asks for confirmation first. The peer's entry then remains but with type none, and
        // the app's status is read once, since the roster wait has already passed.
        incomingRequest(fin, finId, "Fin Peer").findViewById(R.id.denyBtn).performClick();
        ChatGuests.confirmDialog();
        assertTrue("no friendship", ChatGuests.waitUntil(() -> entry(fin, "51001").getType() == RosterPacket.ItemType.none, 15000));
        assertEquals(FriendshipStatus.NONE, ChatGuests.status(finId));
        fin.disconnect();
    }
}

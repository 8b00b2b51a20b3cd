/*
 * Checks one-to-one messaging between the app user and a Smack peer. An incoming message with a
 * receipt request should be stored as received, counted as unread and acknowledged, then shown in
 * the chat home with its badge and marked read when its conversation opens. A reply must reach the
 * peer and be stored as delivered, and the conversation is finally deleted from the home list.
 * State is read straight from the chat database through stored and unread, and every check polls
 * with ChatGuests.waitUntil.
 */
package com.renmerex.mycosta.voipchat;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.database.chat.ChatDatabase;
import com.renmerex.mycosta.database.chat.ChatMessage;
import com.renmerex.mycosta.database.chat.FriendshipStatus;
import com.renmerex.mycosta.repository.ChatRepository;
import com.renmerex.mycosta.voipchat.chat.ChatPageActivity;
import com.renmerex.mycosta.voipchat.model.MessageType;
import com.renmerex.mycosta.voipchat.ui.ChatActivity;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatMessagesJobTest {

    /**
     * blockingGet waits for the query, so the list reflects the database at the moment of the
     * call.
     */
    private static List<ChatMessage> stored(String username) {
        return ChatDatabase.getInstance().messageDao().loadMessages(username).blockingGet();
    }

    private static int unread(String username) {
        // A null unread count reads as 0.
        Integer n = ChatDatabase.getInstance().conversationDao().loadConversation(username).blockingGet().unreadMessages;
        return n == null ? 0 : n;
    }

    /** A friend's message arrives, is stored, counts as unread and is acknowledged; a reply gets its receipt. */
    @Test
    public void messagesWithReceiptsAndUnreadCount() throws Exception {
        String catId = ChatGuests.peerName("71002");
        ChatGuests.chatUser("51002", "1983-11-02", "Paolo Wave", true);
        XMPPTCPConnection cat = ChatGuests.peer(catId, "Cat Peer", true);
        // Always-mode lets the peer acknowledge the app's reply by itself, and the listener
        // records the ids of receipts the app sends back.
        DeliveryReceiptManager.getInstanceFor(cat).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        List<String> receipts = new CopyOnWriteArrayList<>();
        DeliveryReceiptManager.getInstanceFor(cat).addReceiptReceivedListener((from, to, id, stanza) -> receipts.add(id));
        List<String> got = new CopyOnWriteArrayList<>();
        ChatManager.getInstanceFor(cat).addIncomingListener((from, message, chat) -> got.add(message.getBody()));

        // friends first (the contacts job's request and accept)
        ChatRepository.Companion.getInstance().askFriendship("Cat Peer", catId);
        // Pauses 500 ms between the app's request and the peer's answer.
        Thread.sleep(500);
        ChatGuests.accept(cat, "51002");
        assertTrue(ChatGuests.waitUntil(() -> ChatGuests.status(catId) == FriendshipStatus.BOTH, 15000));

        // Sent to the bare JID as a chat message with a receipt request, so the app is expected to
        // store it and answer with a receipt carrying its stanza id.
        Message hello = new Message(JidCreate.entityBareFrom("51002@" + ChatGuests.DOMAIN), "Hello Paolo");
        hello.setType(Message.Type.chat);
        DeliveryReceiptRequest.addTo(hello);
        cat.sendStanza(hello);
        assertTrue("stored", ChatGuests.waitUntil(() -> stored(catId).stream().anyMatch(m -> "Hello Paolo".equals(m.body)
                && m.getMessageType() == MessageType.RECEIVEDMESSAGE), 15000));
        assertEquals(1, unread(catId));
        assertTrue("receipt back to the sender", ChatGuests.waitUntil(() -> receipts.contains(hello.getStanzaId()), 10000));

        ChatActivity home = (ChatActivity) AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        RecyclerView list = home.findViewById(R.id.conversationsRecycler);
        assertTrue("listed with its unread count", ChatGuests.waitUntil(() -> {
            RecyclerView.ViewHolder h = ChatGuests.row(list, "Cat Peer");
            // The badge must read exactly 1, the unread count checked above.
            return h != null && "1".equals(((TextView) h.itemView.findViewById(R.id.badge)).getText().toString());
        }, 15000));

        ChatPageActivity page = (ChatPageActivity) AppHost.start(
                ChatPageActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "Cat Peer", catId, null));
        assertTrue("opening marks it read", ChatGuests.waitUntil(() -> unread(catId) == 0, 10000));
        ((EditText) page.findViewById(R.id.editTextMessage)).setText("Hi Cat");
        page.findViewById(R.id.sendChatMsg).performClick();
        assertTrue("Cat gets it", ChatGuests.waitUntil(() -> got.contains("Hi Cat"), 10000));
        // The reply's stored type becomes MESSAGEARRIVEDTOUSER once the peer's automatic receipt
        // arrives.
        assertTrue("delivery receipt stored", ChatGuests.waitUntil(() -> stored(catId).stream().anyMatch(m -> "Hi Cat".equals(m.body)
                && m.getMessageType() == MessageType.MESSAGEARRIVEDTOUSER), 10000));

        // swipe on the row and confirm: the conversation is cleared
        home.deleteConversation(ChatGuests.row(list, "Cat Peer"));
        assertTrue("cleared", ChatGuests.waitUntil(() -> stored(catId).isEmpty(), 10000));
        cat.disconnect();
    }
}

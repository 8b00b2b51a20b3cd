/*
 * Checks how status updates from UpdateMessageArrived1 combine with messages stored by
 * InsertMessage1 in the chat database for one peer. sent stores an outgoing message with no
 * status, and typeOf reads a message's status back by stanza id. The test plays the server ack and
 * the user receipt in three orders and expects arrived-to-user to win each time.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.database.chat.ChatDatabase;
import com.renmerex.mycosta.database.chat.ChatMessage;
import com.renmerex.mycosta.voipchat.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatReceiptRulesTest {

    /**
     * Loads all of the peer's messages and returns the type of the one with this stanza id, or
     * null when it is not stored.
     */
    private static MessageType typeOf(String stanzaId) throws Exception {
        for (ChatMessage m : ChatDatabase.getInstance().messageDao().loadMessages("rules-peer").blockingGet()) {
            if (stanzaId.equals(m.stanzaId)) {
                return m.getMessageType();
            }
        }
        return null;
    }

    private static void sent(String stanzaId) throws Exception {
        ChatMessage m = new ChatMessage();
        m.stanzaId = stanzaId;
        m.body = "hi";
        m.name = "rules-peer";
        m.dateReceived = 1L;
        m.setMessageType(MessageType.MESSAGENONE);
        new InsertMessage1(m).call();
    }

    /** The server ack then the receipt; a receipt that arrives before the sent copy is stored, or before its server ack, is not lost. */
    @Test
    public void receiptStatusWhateverTheOrder() throws Exception {
        // The database is cleared first so messages from earlier tests do not match these stanza
        // ids.
        ChatDatabase.getInstance().clearInstace();
        sent("in-order");
        new UpdateMessageArrived1(new Pair<>("in-order", MessageType.MESSAGEARRIVEDTOSERVER)).call();
        assertEquals(MessageType.MESSAGEARRIVEDTOSERVER, typeOf("in-order"));
        new UpdateMessageArrived1(new Pair<>("in-order", MessageType.MESSAGEARRIVEDTOUSER)).call();
        assertEquals(MessageType.MESSAGEARRIVEDTOUSER, typeOf("in-order"));

        // A receipt for a message not stored yet updates no row and returns 0. Even so, once the
        // message is stored and acked by the server, it ends as arrived to user.
        assertEquals(0, (int) new UpdateMessageArrived1(new Pair<>("early", MessageType.MESSAGEARRIVEDTOUSER)).call());
        sent("early");
        new UpdateMessageArrived1(new Pair<>("early", MessageType.MESSAGEARRIVEDTOSERVER)).call();
        assertEquals(MessageType.MESSAGEARRIVEDTOUSER, typeOf("early"));

        // stored, then the receipt, then the server step: the receipt stays
        sent("between");
        new UpdateMessageArrived1(new Pair<>("between", MessageType.MESSAGEARRIVEDTOUSER)).call();
        // A server ack that comes after the receipt does not lower the status.
        new UpdateMessageArrived1(new Pair<>("between", MessageType.MESSAGEARRIVEDTOSERVER)).call();
        assertEquals(MessageType.MESSAGEARRIVEDTOUSER, typeOf("between"));
    }
}

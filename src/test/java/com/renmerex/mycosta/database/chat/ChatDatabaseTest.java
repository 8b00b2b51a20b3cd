/*
 * Checks the chat DAOs through the app's ChatDatabase singleton, not an in-memory database. The
 * conversation test covers one row per jid, clearing the unread count, and stored friendship
 * status. The message test covers updating a message's state by its stanza id, removing a jid's
 * fake message, and deleting all of a jid's messages.
 */
package com.renmerex.mycosta.database.chat;

import static org.junit.Assert.assertEquals;

import com.renmerex.mycosta.database.chat.dao.ConversationDao;
import com.renmerex.mycosta.database.chat.dao.MessageDao;
import com.renmerex.mycosta.voipchat.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat database as ChatRepository calls it: one conversation per jid, read state, message states and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    @Test
    public void conversationIsOnePerJidAndReadingClearsItsUnreadCount() {
        ConversationDao dao = ChatDatabase.getInstance().conversationDao();
        ChatConversation conversation = new ChatConversation();
        conversation.jid = "anna";
        conversation.unreadMessages = 3;
        conversation.setFriendshipStatus(FriendshipStatus.BOTH);
        dao.insertConversation(conversation);
        // The same jid is inserted twice, yet the count below is 1. The second insert does not add
        // a row.
        dao.insertConversation(conversation);

        // conversationForJid returns a count, and a jid with no conversation gives 0, not an
        // error.
        assertEquals(1, (int) dao.conversationForJid("anna").blockingGet());
        dao.readedConversation("anna");
        ChatConversation read = dao.loadConversation("anna").blockingGet();
        assertEquals(0, (int) read.unreadMessages);
        assertEquals(FriendshipStatus.BOTH, read.getFriendshipStatus());
        assertEquals(0, (int) dao.conversationForJid("bruno").blockingGet());
    }

    @Test
    public void messageStateFollowsItsStanzaAndFakeMessagesAreDeletedAlone() {
        MessageDao dao = ChatDatabase.getInstance().messageDao();
        dao.insertMessage(message("s1", "anna", MessageType.MESSAGEARRIVEDTOSERVER));
        // The message with stanza id "0" is the fake one. deleteFakeMessagesForJid takes that id
        // together with the jid, so only this row of anna's is removed.
        dao.insertMessage(message("0", "anna", MessageType.MESSAGENOTSEND));
        dao.insertMessage(message("s2", "bruno", MessageType.RECEIVEDMESSAGE));

        // updateMessage finds the row by stanza id and returns the number of rows changed, here 1.
        assertEquals(1, dao.updateMessage("s1", MessageType.MESSAGEARRIVEDTOUSER));
        assertEquals(1, dao.deleteFakeMessagesForJid("anna", "0"));
        List<ChatMessage> anna = dao.loadMessages("anna").blockingGet();
        assertEquals(1, anna.size());
        assertEquals(MessageType.MESSAGEARRIVEDTOUSER, anna.get(0).getMessageType());
        assertEquals(1, dao.deleteMessagesFor("bruno"));
        // After bruno's message is deleted, the load with no jid sees only anna's remaining
        // message.
        assertEquals(1, dao.loadMessages().blockingGet().size());
    }

    /**
     * Only the stanza id, the name and the type differ between messages. Body and received time
     * are fixed.
     */
    private static ChatMessage message(String stanzaId, String name, MessageType type) {
        ChatMessage message = new ChatMessage();
        message.stanzaId = stanzaId;
        message.name = name;
        message.body = "hello";
        message.dateReceived = 1L;
        message.setMessageType(type);
        return message;
    }
}

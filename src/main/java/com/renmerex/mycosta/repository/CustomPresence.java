/*
 * Smack stanza whose XML is assembled by hand as a presence from jid at ChatConstants.chatDomain.
 * It carries a vcard-temp update element with sha1 as the photo hash.
 */
package com.renmerex.mycosta.repository;

import org.jetbrains.annotations.NotNull;
import org.jivesoftware.smack.packet.Stanza;

public class CustomPresence extends Stanza {

    private String jid;
    private String sha1;

    @Override
    public CharSequence toXML(String enclosingNamespace) {
     // Both fields are inserted as they are, so an unset field appears as the text null.
     return   "<presence from='"+jid+"@"+ChatConstants.chatDomain+"'><x xmlns='vcard-temp:x:update'><photo>"+sha1+"</photo></x>" +
         "</presence>";
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setSha1(@NotNull String sha1) {
        this.sha1 = sha1;
    }

    @Override
    public String toString() {
        return null;
    }
}

/*
 * String constants for service messages in the chat code, covering acknowledgements, commands and
 * friendship checks, accepts and rejects. Each value starts with two slashes and ends with a
 * colon.
 */
package com.renmerex.mycosta.voipchat;

class ServiceMessageConstants {

    public static final String MESSAGE_DELIVERED_TO_SERVER = "//ack server:";
    public static final String MESSAGE_DELIVERED_TO_RECIPIENT = "//ack remote:";
    public static final String MESSAGE_DELIVERED_TO_RECIPIENT_SENDER_ACK = "//ack sender:";
    public static final String COMMAND_FRIEND = "//command friend:";
    public static final String COMMAND_REGISTER_SIP = "//command registersip:";
    public static final String CHECK_FRIENDSHIP = "//friend check:";
    public static final String ACCEPT_FRIENDSHIP = "//friend accept:";
    public static final String REJECT_FRIENDSHIP = "//friend reject:";

}

/*
 * Test helpers shared by the chat job tests. They reset app singletons, log the app user in on
 * board, create a second chat account through the backend's HTTP API and connect it with Smack.
 * They also read state back from the app's repository, its lists and dialogs, and the Prosody data
 * folder. A test normally calls chatUser first, which resets state and waits for chat to start,
 * then peer for each other user, and then polls with waitUntil. CREATED and RUN are static, so
 * they are shared by every test in the JVM.
 */
package com.renmerex.mycosta.voipchat;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.database.chat.ChatDatabase;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.repository.ChatRepository;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** On-board guests for the chat jobs: the app's own login, and a second chat user driven with Smack. */
final class ChatGuests {

    /**
     * Domain of every JID built here; the Prosody data paths below use its percent-encoded form,
     * so both must change together.
     */
    static final String DOMAIN = "messaging.example";

    /**
     * Peer usernames are new on every run: prosodyctl deluser removes the account files, but the running server
     * keeps the user's roster in its roster cache, so a re-created account would get the old roster back.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() / 1000 % 1000000);

    /**
     * Appends the run suffix: base 71001 with RUN 345678 gives 71001345678.
     */
    static String peerName(String base) {
        return base + RUN;
    }

    private ChatGuests() {
    }

    /**
     * Like AppHost.waitUntil, but the main looper's clock follows real time, so work the app posts with a delay
     * (the chat connect waits 1.5 s, the contact screens 300-750 ms) runs as it would on a device.
     */
    static boolean waitUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        // Each pass advances the main looper by 50 ms so delayed posts come due, then tests the
        // condition, which is therefore checked at least once even with a zero timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Sleeps 50 ms of real time so looper time and wall time advance together; an
            // interrupt restores the flag and reports false.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Drops what an earlier test left in the app (chat singletons) and the guests' XMPP account files. */
    static void fresh(String... usernames) {
        // Sends Robolectric's log to stdout and plants a single Timber DebugTree; treeCount keeps
        // repeated calls from planting more.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        if (timber.log.Timber.treeCount() == 0) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        }
        AppHost.backend().setOnboard(true);
        // singletons an earlier test built before the stand-in's address was set keep the default host
        com.renmerex.mycosta.repository.RepositoryFactory.clearAll();
        com.renmerex.mycosta.repository.CheckRepository.getInstance().clear();
        ChatRepository.clear();
        ChatDatabase.getInstance().clearInstace();
        // Deletes each XMPP account with prosodyctl and prints its output, noting when the roster
        // file is still on disk afterwards.
        for (String u : usernames) {
            System.out.println("[test] deluser " + u + ": " + prosodyctl("deluser", u + "@" + DOMAIN).trim()
                    + (new java.io.File("target/prosody/data/messaging%2eexample/roster/" + u + ".dat").exists() ? " (roster left)" : ""));
        }
    }

    /** Starts the app from its launcher on board and logs the guest in as the on-board login screen does. */
    static void loginOnBoard(String badgeId, String birthDate) {
        // Skips the welcome step with a no-op and calls onBoardLogin on the login ViewModel with
        // the badge and birth date.
        StartFlow.login(true, welcome -> { }, vm -> vm.onBoardLogin(badgeId, birthDate));
    }

    /**
     * A second guest's chat account, made by the backend stand-in's create-profile endpoint (as the app's wizard
     * calls it, with that guest's own login), then logged in with Smack as a real client.
     */
    static XMPPTCPConnection peer(String badgeId, String name, boolean isPublic) throws Exception {
        // Strips trailing slashes so each path is appended after exactly one slash.
        String base = AppHost.backend().baseUrl().replaceAll("/+$", "");
        // Gets an access token with a password grant for a fixed badge and birth date, and cuts
        // the access_token value out of the JSON with a regex; without that field, replaceAll
        // returns the whole body unchanged.
        String token = http("POST", base + "/oauth/token", "Basic " + Base64.getEncoder().encodeToString("gigy:".getBytes()),
                "application/x-www-form-urlencoded", "grant_type=password&costaNumber=51002&birthDate=1983-11-02")
                .replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        // The XMPP password is derived from the badge: 71001345678 gives pw71001345678.
        String password = "pw" + badgeId;
        // The JSON is assembled by concatenation with values inserted as given; isPublic becomes
        // the string 1 or 0, and authToken is peer- followed by the badge.
        http("POST", base + "/api/chat/create-profile-v2", "Bearer " + token, "application/json",
                "{\"profile\":{\"username\":\"" + badgeId + "\",\"name\":\"" + name + "\",\"password\":\"" + password
                        + "\",\"properties\":[{\"key\":\"isPublic\",\"value\":\"" + (isPublic ? "1" : "0")
                        + "\"},{\"key\":\"authToken\",\"value\":\"peer-" + badgeId + "\"}]}}");
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName(System.getProperty("app.chatHost", "127.0.0.1")))
                .setXmppDomain(JidCreate.domainBareFrom(DOMAIN))
                .setPort(5222)
                .setUsernameAndPassword(badgeId, password)
                .build());
        // Manual mode keeps Smack from answering subscription requests itself, so the tests send
        // every subscribe and subscribed explicitly.
        Roster.getInstanceFor(c).setSubscriptionMode(Roster.SubscriptionMode.manual);
        // the stand-in creates the account after answering
        long end = System.currentTimeMillis() + 20000;
        // Retries connect and login every 300 ms for up to 20 s, disconnecting after each failure
        // so the next try starts from a closed connection; past the deadline the last error is
        // thrown.
        while (true) {
            try {
                c.connect().login();
                return c;
            } catch (Exception e) {
                c.disconnect();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(300);
            }
        }
    }

    /** Chat accounts this JVM's backend stand-in already holds (it keeps them in memory). */
    private static final java.util.Set<String> CREATED = new java.util.HashSet<>();

    /**
     * Logs the guest in on board and creates a chat profile with the wizard's ViewModel; when this JVM's stand-in
     * already holds one, takes it back as the app does on a new install (check, then retrieve the profile). Waits
     * until chat is up.
     */
    static void chatUser(String badgeId, String birthDate, String nickname, boolean isPublic) {
        // A badge this JVM has not created yet has its XMPP files deleted first; a known badge
        // keeps them so its profile can be retrieved.
        fresh(CREATED.contains(badgeId) ? new String[0] : new String[]{badgeId});
        loginOnBoard(badgeId, birthDate);
        // add returns true only the first time for a badge, which chooses creation over retrieval.
        if (CREATED.add(badgeId)) {
            com.renmerex.mycosta.chatwizard.ChatWizardViewModel vm = new com.renmerex.mycosta.chatwizard.ChatWizardViewModel();
            // The third argument is the negation of isPublic, so a public profile passes false.
            vm.createChatProfile(nickname, "", !isPublic);
        } else {
            // Retrieval goes through an activity: the wizard is started and its retrieveProfile
            // result starts chat; errors are only printed, and the wait below then fails.
            com.renmerex.mycosta.BaseActivity any = (com.renmerex.mycosta.BaseActivity) AppHost.start(
                    new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                            com.renmerex.mycosta.chatwizard.ui.ChatWizardActivity.class));
            any.retrieveProfile().subscribe(p -> any.startChat(), Throwable::printStackTrace);
        }
        // Chat counts as up only when the subject's latest value is TRUE; null or FALSE keep
        // waiting for up to 30 s.
        assertTrue("chat up", waitUntil(() -> Boolean.TRUE.equals(
                ChatRepository.Companion.getInstance().getStartedChatPublishSubject().getValue()), 30000));
    }

    /**
     * The peer answers a request from the app user as a standard client does: approves the app user's subscription
     * and subscribes back (which the app user's pre-approval lets through).
     */
    static void accept(XMPPTCPConnection peer, String appUser) throws Exception {
        // subscribed goes first, so the app user's request is approved before the peer asks for
        // its own subscription.
        org.jivesoftware.smack.packet.Presence subscribed = new org.jivesoftware.smack.packet.Presence(
                org.jivesoftware.smack.packet.Presence.Type.subscribed);
        subscribed.setTo(JidCreate.entityBareFrom(appUser + "@" + DOMAIN));
        peer.sendStanza(subscribed);
        org.jivesoftware.smack.packet.Presence subscribe = new org.jivesoftware.smack.packet.Presence(
                org.jivesoftware.smack.packet.Presence.Type.subscribe);
        subscribe.setTo(JidCreate.entityBareFrom(appUser + "@" + DOMAIN));
        peer.sendStanza(subscribe);
    }

    /**
     * The peer asks the app user for friendship as the app itself asks (ChatRepository.askFriendship): a roster
     * entry with its subscription request, and the peer's own approval.
     */
    static void ask(XMPPTCPConnection peer, String appUser, String name) throws Exception {
        // createEntry adds the roster item and sends the subscription request; the subscribed that
        // follows pre-approves the app user's side.
        Roster.getInstanceFor(peer).createEntry(JidCreate.entityBareFrom(appUser + "@" + DOMAIN), name, null);
        org.jivesoftware.smack.packet.Presence subscribed = new org.jivesoftware.smack.packet.Presence(
                org.jivesoftware.smack.packet.Presence.Type.subscribed);
        subscribed.setTo(JidCreate.entityBareFrom(appUser + "@" + DOMAIN));
        peer.sendStanza(subscribed);
    }

    /**
     * The row of a vertical list whose contactName reads name. When the rows on screen hold none, scrolls on to
     * the next ones (laid out by the caller's wait) and gives null.
     */
    static android.support.v7.widget.RecyclerView.ViewHolder row(android.support.v7.widget.RecyclerView list, String name) {
        // Every adapter position is scanned, but only laid-out rows have a holder, so off-screen
        // rows are skipped.
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && ((android.widget.TextView) h.itemView.findViewById(com.renmerex.mycosta.R.id.contactName))
                    .getText().toString().trim().equals(name)) {
                return h;
            }
        }
        // Needs a LinearLayoutManager. Scrolls one past the last visible row, or back to 0 at the
        // end, so repeated polls cycle through the list: with 10 items and row 9 visible it
        // returns to the top.
        int last = ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        list.scrollToPosition(last + 1 < count ? last + 1 : 0);
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmDialog() {
        // Idles first so the dialog posted by the click is showing. Both support and framework
        // AlertDialog are handled; with no dialog, the null cast fails on getButton.
        AppHost.idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idles again so the positive button's work runs before the caller checks.
        AppHost.idle();
    }

    /** The friendship status the app shows for a contact username (a roster read, as the chat home triggers it). */
    static com.renmerex.mycosta.database.chat.FriendshipStatus status(String username) {
        // Starts at NONE, so an absent contact or a roster that never emits gives NONE.
        java.util.concurrent.atomic.AtomicReference<com.renmerex.mycosta.database.chat.FriendshipStatus> found =
                new java.util.concurrent.atomic.AtomicReference<>(com.renmerex.mycosta.database.chat.FriendshipStatus.NONE);
        // Each emission resets to NONE, so only the latest list counts; if the username appears
        // twice, the later match wins.
        io.reactivex.disposables.Disposable d = ChatRepository.Companion.getInstance().chatRosterLoadedObservable().subscribe(list -> {
            found.set(com.renmerex.mycosta.database.chat.FriendshipStatus.NONE);
            for (com.renmerex.mycosta.voipchat.model.ContactModelView c : list) {
                if (username.equals(c.getUsername())) {
                    found.set(c.getFriendshipStatus());
                }
            }
        });
        // The roster is read through scatena between subscribe and dispose, so only lists emitted
        // before dispose are seen.
        ChatRepository.Companion.getInstance().scatena();
        d.dispose();
        return found.get();
    }

    /** Whether the chat server holds the account (prosody's account store under target/prosody/data). */
    static boolean accountExists(String username) {
        return new java.io.File("target/prosody/data/messaging%2eexample/accounts/" + username + ".dat").exists();
    }

    static String prosodyctl(String... args) {
        // The command comes from backend.prosodyctl, split on whitespace so it can carry extra
        // words, and defaults to prosodyctl.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("backend.prosodyctl", "prosodyctl").trim().split("\\s+")));
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // Closes stdin so a prompt reads end of input, waits up to 20 s, then reads stdout and
            // stderr merged.
            p.getOutputStream().close();
            p.waitFor(20, TimeUnit.SECONDS);
            return read(p.getInputStream());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes body with the given method, authorization and content type. A status of 400 or above
     * reads the error stream and fails the test with URL, code and body as the message.
     */
    private static String http(String method, String url, String auth, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("authorization", auth);
        c.setRequestProperty("content-type", type);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        String answer = read(code < 400 ? c.getInputStream() : c.getErrorStream());
        assertTrue(url + " " + code + " " + answer, code < 400);
        return answer;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops when read returns 0 or -1, then decodes the collected bytes as UTF-8.
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}

/*
 * Runs on each connectivity broadcast and looks up the active network. When that network is
 * connected, it records the network type in ItineraryRepository, restarts the chat on Wi-Fi or
 * shuts it down on mobile, and reports code 1 or 2 to the listener. With no active network it
 * shuts the chat down and reports 3. A network that is present but not connected, or connected
 * with another type, changes nothing beyond the repository update. Only the constructor that takes
 * a listener gets notifications; the no-argument one does only the repository and chat work.
 */
package com.renmerex.mycosta.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renmerex.mycosta.extensions.ActivityUtils;
import com.renmerex.mycosta.repository.ChatRepository;
import com.renmerex.mycosta.repository.ItineraryRepository;

import timber.log.Timber;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private OnConnectionChanged listener;

    private boolean isCostaWIFI = false;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(OnConnectionChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                Timber.tag("connessione").d(activeNetwork.getTypeName());
                ItineraryRepository.getInstance().setConnectionType(activeNetwork.getType());
                // listener codes: 1 = wifi, 2 = mobile, 3 = not connected
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        // The chat is started, with false, only once ActivityUtils reports it is
                        // ready.
                        if (ActivityUtils.isChatReady()) {
                            ChatRepository.Companion.getInstance().startConnection(false);
                        }
                        notifyWithConnectionType(1);
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        stopChat();
                        notifyWithConnectionType(2);
                        break;
                }
            }
        } else {
            stopChat();
            notifyWithConnectionType(3);
        }
    }

    private void notifyWithConnectionType(int connection) {
        Timber.tag("connessione").d("notifyWithConnectionType" + connection);
        // When the receiver is registered, the current sticky state arrives first; it is skipped,
        // so the listener hears only real changes.
        if (listener != null && !isInitialStickyBroadcast()) {
            listener.changed(connection);
        }
    }

    private void stopChat() {
        if (ActivityUtils.isChatReady()) {
            ChatRepository.Companion.getInstance().shoutdown();
        }
    }

    public interface OnConnectionChanged {
        void changed(int connection);
    }
}

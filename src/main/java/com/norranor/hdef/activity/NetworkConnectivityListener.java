package com.norranor.hdef.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norranor.hdef.events.NoConnectionEvent;

import de.greenrobot.event.EventBus;

/**
 * Follows the connectivity broadcasts while listening. The last known state is kept both in the
 * instance (getState) and in the static flag networkConnection; losing the connection posts a
 * NoConnectionEvent on the EventBus.
 */
public class NetworkConnectivityListener {

    public enum State {
        UNKNOWN,
        /** Some network is connected. */
        CONNECTED,
        /** No network is connected. */
        NOT_CONNECTED
    }

    /**
     * True until a listener learns otherwise.
     */
    public static boolean networkConnection = true;

    private Context context;
    private State state = State.UNKNOWN;
    private boolean listening = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!listening || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            setState(noConnectivity ? State.NOT_CONNECTED : State.CONNECTED);
        }
    };

    /**
     * Starts listening and reads the current state. A second call while listening does nothing.
     */
    public synchronized void startListening(Context context) {
        if (!listening) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            listening = true;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            setState(info != null && info.isConnected() ? State.CONNECTED : State.NOT_CONNECTED);
        }
    }

    public synchronized void stopListening() {
        if (listening) {
            context.unregisterReceiver(receiver);
            context = null;
            listening = false;
        }
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        boolean lost = newState == State.NOT_CONNECTED && state != State.NOT_CONNECTED;
        state = newState;
        networkConnection = newState == State.CONNECTED;
        if (lost) {
            EventBus.getDefault().post(new NoConnectionEvent());
        }
    }
}

/*
 * Owns one BedControlManager built on the application context with a null second argument and
 * passes the remote's calls to it. connect turns commands on before it connects, handleEvent hands
 * every message event to the manager, and release disconnects and then closes the manager's Realm.
 */
package unnamed;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * Remote of a cared-for bed (LoveBedRemoteActivity): a bed link of its own to that bed's address,
 * driven by the remote's key events. No screen callback: the link stays on the cared-for bed.
 */
public class LoveRemotePresenter {
    public final BedControlManager manager = new BedControlManager(App.getInstance(), null);

    public void connect(String ip) {
        manager.setCommandsEnabled(true);
        manager.connect(ip);
    }

    public void handleEvent(MessageEvent event) {
        manager.onMessageEvent(event);
    }

    public void release() {
        manager.disconnect();
        manager.closeRealm();
    }
}

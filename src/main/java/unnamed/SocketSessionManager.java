/*
 * Keeps a process-wide registry of client sessions keyed by ConnectInfo and of server channels
 * keyed by port. Sessions are created or reused through getOrCreateSession. Each session's switch
 * listener re-keys the map when its ConnectInfo changes. Writes lock the map object and reads do
 * not; neither field is reassigned in this class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocketSessionManager {
    public volatile Map<ConnectInfo, DeviceConnection> sessions = new HashMap<>();
    public volatile Map<Integer, ManagedDeviceChannel> servers = new HashMap<>();


    /**
     * The instance lives in the nested Holder class, so it is created when Holder is first
     * initialized.
     */
    public static SocketSessionManager getInstance() {
        return Holder.getInstance();
    }

    public final DeviceConnection createSession(final ConnectInfo t, TcpClient client) {
        DeviceConnectionImpl session = new DeviceConnectionImpl(t);
        session.setOptions(client);
        session.setSwitchListener(new ConnectionSwitchListener() {

            // re-keys the session when its connection info changes
            @Override
            public void onConnectionSwitched(DeviceConnection developer, ConnectInfo oldData, ConnectInfo newData) {
                // Removal and insertion hold one lock, so a createSession put cannot land between
                // them.
                synchronized (sessions) {
                    sessions.remove(oldData);
                    sessions.put(newData, developer);
                }
            }
        });
        synchronized (sessions) {
            sessions.put(t, session);
        }
        return session;
    }

    /**
     * A stored session is passed its own options, so it is kept when those options hold the
     * connection. With nothing stored, a session is created with TcpClient.getDefault().
     */
    public DeviceConnection getSession(ConnectInfo t) {
        DeviceConnection session = sessions.get(t);
        if (session == null) {
            return getOrCreateSession(t, TcpClient.getDefault());
        } else {
            return getOrCreateSession(t, session.getOptions());
        }
    }

    /**
     * An existing session is kept, with updated options, only when the requested options hold the
     * connection. Otherwise it is removed and a fresh session replaces it, so every non-holding
     * request yields a new session.
     */
    public DeviceConnection getOrCreateSession(ConnectInfo t, TcpClient client) {
        DeviceConnection session = sessions.get(t);
        if (session == null) {
            return createSession(t, client);
        } else {
            if (!client.isHoldConnection()) {
                synchronized (sessions) {
                    sessions.remove(t);
                }
                return createSession(t, client);
            }
            session.setOptions(client);
            return session;
        }
    }

    /**
     * Iterates a copy, so concurrent writers cannot disturb it, and removing keys from the copy
     * leaves sessions untouched. Only sessions whose current options hold the connection are
     * returned.
     */
    public List<DeviceConnection> getActiveSessions() {
        List<DeviceConnection> results = new ArrayList<>();
        Map<ConnectInfo, DeviceConnection> tempMap = new HashMap<>(sessions);
        Set<ConnectInfo> runningCis = tempMap.keySet();
        Iterator<ConnectInfo> iterator = runningCis.iterator();
        while (iterator.hasNext()) {
            ConnectInfo runningCi = iterator.next();
            DeviceConnection runningDeveloper = tempMap.get(runningCi);
            if (!runningDeveloper.getOptions().isHoldConnection()) {
                iterator.remove();
            } else {
                results.add(runningDeveloper);
            }
        }
        return results;
    }

    /**
     * Loads the server plug-in lazily per port and caches it. If no plug-in is found, it logs and
     * throws IllegalStateException.
     */
    public DeviceChannel getServer(int port) {
        ManagedDeviceChannel server = servers.get(port);
        if (server == null) {
            server = (ManagedDeviceChannel) PluginLoader.load(DeviceChannel.class);
            if (server == null) {
                SocketLog.log("Oksocket.Server() load error. Server plug-in are required! For details link to https://github.com/xuuhaoo/OkSocket");
                throw new IllegalStateException("Oksocket.Server() load error. Server plug-in are required! For details link to https://github.com/xuuhaoo/OkSocket");
            }
            synchronized (servers) {
                servers.put(port, server);
            }
            // init runs after caching, so a failing init leaves the channel registered for that
            // port.
            server.init(port);
        }
        return server;
    }

    public SocketSessionManager() {
        sessions.clear();
    }

    public static class Holder {
        public static final SocketSessionManager mInstance = new SocketSessionManager();

        public static SocketSessionManager getInstance() {
            return mInstance;
        }
    }

}

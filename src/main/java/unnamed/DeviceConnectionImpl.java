/*
 * Keeps one TCP link to a bed's board. connect starts a reader thread that opens the socket and
 * then loops, cutting frames. send queues writes on a single writer thread, and every event
 * reaches the listeners through a post to the main looper. readerThread marks the current attempt,
 * so a thread from an earlier attempt never closes or reports for a newer one. closing keeps a
 * failure that follows disconnect from being reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP link to a bed's board. A reader thread cuts frames with the options' FrameLengthCalculator;
 * writes go through one writer thread; listeners hear about it on the main looper. The port is
 * the ConnectInfo's unless the system property "smartbed.bed.tcp." + ip names another (the bed
 * stand-in sets it).
 */
public class DeviceConnectionImpl implements DeviceConnection {
    public static final String ACTION_CONNECTED = "action_connection_success";
    public static final String ACTION_CONNECT_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTED = "action_disconnection";
    public static final String ACTION_READ = "action_read_response";
    public static final String ACTION_WRITE = "action_write_response";

    private final ConnectInfo info;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Heartbeat heartbeat = new Heartbeat();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile and reread by the reader for every frame, so setOptions applies from the next frame
     * on.
     */
    private volatile TcpClient options = TcpClient.getDefault();
    private ConnectionSwitchListener switchListener;
    private volatile Socket socket;
    private volatile boolean connected;
    /**
     * connecting covers the time before the socket is published; connect ignores calls while it or
     * connected is set.
     */
    private volatile boolean connecting;
    /**
     * Set by disconnect and cleared by connect; while it is set, the reader's final failure is not
     * reported.
     */
    private volatile boolean closing;
    private ExecutorService writer;
    /**
     * Identity of the current reader; close clears it, so a reader from an earlier attempt finds a
     * mismatch.
     */
    private Thread readerThread;

    public DeviceConnectionImpl(ConnectInfo info) {
        this.info = info;
    }

    public void setSwitchListener(ConnectionSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // A new attempt must report its failures again.
        closing = false;
        Thread reader = new Thread(this::run, "bed-link-" + info);
        // Daemon, so a reader blocked on a read never keeps the process from ending.
        reader.setDaemon(true);
        readerThread = reader;
        reader.start();
    }

    private int port() {
        String override = System.getProperty("smartbed.bed.tcp." + info.getIp());
        // The property value must be a decimal port number; when it is set, it replaces the
        // ConnectInfo's port.
        return override != null ? Integer.parseInt(override) : info.getPort();
    }

    private void run() {
        Socket s = new Socket();
        try {
            // The timeout is given in seconds and converted, so 5 becomes 5000 ms.
            s.connect(new InetSocketAddress(info.getIp(), port()), options.getConnectTimeoutSecond() * 1000);
            synchronized (this) {
                // If disconnect or another close ran during the connect, readerThread no longer
                // names this thread; throwing sends the fresh socket to the catch, which closes it
                // without reporting.
                if (readerThread != Thread.currentThread()) {
                    throw new IOException("the link was closed while connecting");
                }
                socket = s;
                // Each link gets a new writer, because close shuts the old one down.
                writer = Executors.newSingleThreadExecutor();
                connected = true;
                connecting = false;
            }
            dispatch(l -> l.onConnected(info, ACTION_CONNECTED));
            InputStream in = s.getInputStream();
            while (true) {
                // The loop ends only through an exception, including EOF when the bed closes the
                // link.
                FrameLengthCalculator protocol = options.getReaderProtocol();
                byte[] header = readFully(in, protocol.getHeaderLength());
                // A negative body length is read as 0, so the frame is header only; a header of 4
                // and a body of 10 read 4 bytes, then 10.
                byte[] body = readFully(in, Math.max(0, protocol.getBodyLength(header, options.getByteOrder())));
                ReceivedData data = new ReceivedData(header, body);
                dispatch(l -> l.onReadResponse(info, ACTION_READ, data));
            }
        } catch (IOException e) {
            boolean mine;
            boolean wasConnected;
            synchronized (this) {
                mine = readerThread == Thread.currentThread();
                // wasConnected picks DISCONNECTED for a lost live link and CONNECT_FAILED for a
                // failed attempt.
                wasConnected = mine && connected;
                if (mine) {
                    close();
                }
            }
            try {
                // Closes this thread's own socket, which covers a socket that was never published
                // to the field.
                s.close();
            } catch (IOException ignored) {
            }
            // Nothing is reported after disconnect or by a reader from an earlier attempt.
            if (mine && !closing) {
                dispatch(l -> l.onError(info, wasConnected ? ACTION_DISCONNECTED : ACTION_CONNECT_FAILED, e));
            }
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        // read may return fewer bytes than asked for, so this loops until length bytes are in; a
        // length of 0 returns an empty array at once.
        byte[] out = new byte[length];
        int got = 0;
        while (got < length) {
            int n = in.read(out, got, length - got);
            if (n < 0) {
                throw new EOFException("the bed closed the link");
            }
            got += n;
        }
        return out;
    }

    /**
     * Closing the socket makes the reader's blocked read throw, which ends its loop; shutdown
     * still lets queued writes run, and they fail quietly on the closed socket.
     */
    private synchronized void close() {
        readerThread = null;
        connected = false;
        connecting = false;
        if (writer != null) {
            writer.shutdown();
            writer = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private void dispatch(final Event event) {
        // The listener list is read when the post runs, so the listeners registered at delivery
        // time get the event; CopyOnWriteArrayList allows changes meanwhile.
        main.post(() -> {
            for (ConnectionListener listener : listeners) {
                event.to(listener);
            }
        });
    }

    private interface Event {
        void to(ConnectionListener listener);
    }

    @Override
    public void disconnect() {
        // closing is set before close so that the reader sees it when its read fails.
        closing = true;
        close();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized DeviceConnection send(final ResponseInfo data) {
        // Sending while not connected drops the data and still returns this.
        final Socket s = socket;
        if (!connected || writer == null || s == null) {
            return this;
        }
        // A single writer thread keeps the writes in send order.
        writer.execute(() -> {
            try {
                OutputStream out = s.getOutputStream();
                out.write(data.parse());
                out.flush();
                dispatch(l -> l.onWriteResponse(info, ACTION_WRITE, data));
            } catch (IOException e) {
                // the reader thread reports the lost link
            }
        });
        return this;
    }

    @Override
    public void registerListener(ConnectionListener listener) {
        // Registering the same listener twice keeps one entry, so each event reaches it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public TcpClient getOptions() {
        return options;
    }

    @Override
    public void setOptions(TcpClient options) {
        // Takes effect at the reader's next frame; the connect timeout is read on the next
        // attempt.
        this.options = options;
    }

    @Override
    public Heartbeat getHeartbeat() {
        return heartbeat;
    }
}

package melvaza.com.melvaza;

import java.util.List;

/**
 * Starts the stubs/ backend once per JVM. It is loaded through the system class loader, so every
 * Robolectric sandbox talks to the same server and sees the same SMS outbox.
 */
public class Backend {
    public static final int PORT = 18089;

    private static Class<?> server() {
        try {
            Class<?> c = ClassLoader.getSystemClassLoader().loadClass("LoyaltyBackend");
            synchronized (System.class) {
                if (System.getProperty("backend.started") == null) {
                    c.getMethod("start", int.class).invoke(null, PORT);
                    System.setProperty("backend.started", "true");
                }
            }
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void ensureStarted() {
        server();
    }

    /** Runs the action while the backend holds its replies back, as a slow network would. */
    public static void stalled(Runnable action) {
        synchronized (server()) {
            action.run();
        }
    }

    /** The newest message the backend sent as an SMS, or null. */
    @SuppressWarnings("unchecked")
    public static String lastSms() {
        try {
            List<String> outbox = (List<String>) server().getField("outbox").get(null);
            synchronized (outbox) {
                return outbox.isEmpty() ? null : outbox.get(outbox.size() - 1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

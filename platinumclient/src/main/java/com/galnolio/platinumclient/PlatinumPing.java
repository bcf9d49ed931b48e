package com.galnolio.platinumclient;

/**
 * PLATINUM PING. Two modes:
 *
 *  - NETWORK: times a TCP handshake to fixed public hosts.
 *  - SERVER: reads, with pure Java reflection, the remote SocketAddress of this client's own
 *    connection and times a TCP handshake to it; falls back to the TAB latency.
 *
 * Singleplayer (non-IP local address) -> {@link #LOCAL}.
 */
public final class PlatinumPing {

    /**
     * Static-only holder; there are no instances.
     */
    private PlatinumPing() {}

    public static boolean enabled = false;

    /** Reserved sentinel: no network path exists. Distinct from -1 (unknown). */
    public static final int LOCAL = -2;

    /**
     * mode starts as MODE_NETWORK (0).
     */
    public static final int MODE_NETWORK = 0;
    public static final int MODE_SERVER = 1;
    public static int mode = MODE_NETWORK;

    /* ===================== NETWORK PING CONFIG ===================== */
    // Hosts tried in order for the network ping; the first one that answers wins. The system
    // properties platinumclient.ping.hosts (comma-separated) and platinumclient.ping.port set them.
    private static String[] netHosts = System.getProperty("platinumclient.ping.hosts", "1.1.1.1,8.8.8.8").split(",");
    /**
     * Only the TCP connect is timed; no data is sent.
     */
    private static int netPort = Integer.getInteger("platinumclient.ping.port", 443);
    /** Cached network round-trip, refreshed by the background worker. */
    private static volatile int netMs = -1;
    /**
     * 0 means never measured. latency() treats netMs as unknown once it is more than 15 s old.
     */
    private static volatile long netAt = 0L;

    /* ----- target resolved from our connection's remote address ----- */
    private static volatile java.net.InetSocketAddress target; // null = no TCP path
    /**
     * Volatile because resolveTarget writes these fields and the worker thread reads them.
     */
    private static volatile boolean local;                    // reachable via in-memory channel

    /**
     * -1 means no measurement. The worker writes it, and resolveTarget resets it when the target
     * changes.
     */
    private static volatile int tcpMs = -1;                   // last measured handshake time
    private static volatile long tcpAt = 0L;

    private static long lastResolveMs = 0L;
    private static boolean workerStarted = false;

    /* ----- reflection caches ----- */
    private static java.lang.reflect.Method handlerGetter;
    private static java.lang.reflect.Method uuidGetter;
    private static java.lang.reflect.Method entryGetter;
    private static java.lang.reflect.Method latencyGetter;

    /* ================= mapping-independent matching ================= */

    private static boolean typeNamed(Class<?> c, String intermediaryName, String mappedName) {
        String n = c.getName();
        return n.endsWith(intermediaryName) || n.endsWith(mappedName);
    }

    private static Object handlerOf(Object mc) throws Exception {
        if (handlerGetter == null) {
            // Cached after the first lookup and reused on every later call.
            handlerGetter = mc.getClass().getMethod("method_1562"); // MinecraftClient.getNetworkHandler
        }
        return handlerGetter.invoke(mc);
    }

    /** Server-TAB ping. Kept ONLY as secondary fallback. */
    private static int readTab(Object mc, Object player) throws Exception {
        Object handler = handlerOf(mc);
        if (handler == null) return -1;
        if (uuidGetter == null) {
            try {
                uuidGetter = player.getClass().getMethod("method_5667");
            } catch (Throwable t) {
                // Fallback: the first no-argument method on the player that returns a UUID.
                for (java.lang.reflect.Method m : player.getClass().getMethods()) {
                    if (m.getParameterCount() == 0 && m.getReturnType() == java.util.UUID.class) { uuidGetter = m; break; }
                }
            }
        }
        if (entryGetter == null) {
            for (java.lang.reflect.Method m : handler.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                // Finds the handler method that maps a UUID to a player list entry.
                if (p.length == 1 && p[0] == java.util.UUID.class
                        && typeNamed(m.getReturnType(), "class_640", "PlayerListEntry")) { entryGetter = m; break; }
            }
        }
        if (uuidGetter == null || entryGetter == null) return -1;
        Object entry = entryGetter.invoke(handler, uuidGetter.invoke(player));
        if (entry == null) return -1;
        if (latencyGetter == null) latencyGetter = entry.getClass().getMethod("method_2959"); // getLatency
        return (Integer) latencyGetter.invoke(entry);
    }

    /* ================= socket resolution ================= */

    /** Our own ClientConnection : a no-arg method returning a class_2535 instance. */
    private static Object connectionOf(Object handler) throws Exception {
        for (java.lang.reflect.Method m : handler.getClass().getMethods()) {
            // The first no-argument accessor that returns a non-null connection wins. Otherwise
            // the declared fields are walked up the superclass chain.
            if (m.getParameterCount() == 0 && typeNamed(m.getReturnType(), "class_2535", "ClientConnection")) {
                Object c = m.invoke(handler);
                if (c != null) return c;
            }
        }
        // Field walk (it may only be kept as a private field).
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (typeNamed(f.getType(), "class_2535", "ClientConnection")) {
                    f.setAccessible(true);
                    Object v = f.get(handler);
                    if (v != null) return v;
                }
            }
        }
        return null;
    }

    /** The remote SocketAddress of our connection (no-arg accessor, else channel field). */
    private static java.net.SocketAddress addressOf(Object conn) throws Exception {
        for (java.lang.reflect.Method m : conn.getClass().getMethods()) {
            if (m.getParameterCount() == 0 && java.net.SocketAddress.class.isAssignableFrom(m.getReturnType())) {
                Object a = m.invoke(conn);
                if (a != null) return (java.net.SocketAddress) a;
            }
        }
        for (Class<?> c = conn.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Netty's Channel is matched by name, so this class needs no compile-time Netty
                // dependency.
                if (f.getType().getName().equals("io.netty.channel.Channel")) {
                    f.setAccessible(true);
                    Object ch = f.get(conn);
                    if (ch != null) {
                        Object a = ch.getClass().getMethod("remoteAddress").invoke(ch);
                        if (a instanceof java.net.SocketAddress) return (java.net.SocketAddress) a;
                    }
                }
            }
        }
        return null;
    }

    private static void resolveTarget(Object mc) {
        // Snapshot taken so a change of target can be detected below.
        java.net.InetSocketAddress old = target;
        try {
            Object handler = handlerOf(mc);
            Object conn = handler == null ? null : connectionOf(handler);
            java.net.SocketAddress sa = conn == null ? null : addressOf(conn);
            if (sa instanceof java.net.InetSocketAddress) {
                target = (java.net.InetSocketAddress) sa;
                local = false;
            } else if (sa != null) {
                target = null;
                local = true;            // non-IP (in-memory) channel = singleplayer
            } else {
                target = null;
                local = false;
            }
        } catch (Throwable t) {
            target = null;
            local = false;
        }
        java.net.InetSocketAddress now = target;
        // A changed target discards the previous server's handshake time. Null to null keeps it.
        if (now == null ? old != null : !now.equals(old)) tcpMs = -1;
    }

    /* ================= background ping ================= */

    private static void worker() {
        java.net.InetSocketAddress last = null;
        while (true) {
            // Polls every 500 ms. An interrupt ends the thread.
            try { Thread.sleep(500L); } catch (InterruptedException e) { return; }
            try {
                if (!enabled) continue;

                // Network mode : time a handshake to a fixed public host, refreshed at most every 2s.
                if (PlatinumPing.mode == MODE_NETWORK) { measureNetwork(); continue; }

                java.net.InetSocketAddress t = target;
                if (t == null) continue;
                long now = System.currentTimeMillis();
                // The same target is re-measured at most every 4 s; a new target is measured on
                // the next poll.
                if (t.equals(last) && now - tcpAt < 4_000L) continue;
                last = t;

                // TCP handshake time to the connected server's own address. We use the IP that
                // Minecraft already resolved (no re-lookup), best of 2 attempts.
                java.net.InetAddress addr = t.getAddress();
                // Uses the address Minecraft already resolved. An unresolved address falls back to
                // the host string.
                java.net.InetSocketAddress dst = addr != null
                        ? new java.net.InetSocketAddress(addr, t.getPort())
                        : new java.net.InetSocketAddress(t.getHostString(), t.getPort());
                long best = Long.MAX_VALUE;
                // Best of 2 attempts at up to 2 s each, so an unreachable server can hold the
                // worker about 4 s.
                for (int i = 0; i < 2; i++) {
                    try (java.net.Socket s = new java.net.Socket()) {
                        long st = System.nanoTime();
                        s.connect(dst, 2000); // 2s attempt
                        long ms = (System.nanoTime() - st) / 1_000_000L;
                        if (ms < best) best = ms;
                    } catch (Throwable e) { /* attempt failed */ }
                }
                // -1 when both attempts failed; otherwise at least 1 ms.
                tcpMs = best == Long.MAX_VALUE ? -1 : (int) Math.max(1, best);
                tcpAt = System.currentTimeMillis();
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Network-only ping. Tries several public hosts in turn and keeps the first that answers.
     * Runs on the worker thread only, never on the client thread. Refreshed at most every 2s.
     */
    private static void measureNetwork() {
        long now = System.currentTimeMillis();
        // netAt is also set after a failed round, so failures wait 2 s too.
        if (now - netAt < 2_000L) return;                     // refresh period
        long best = Long.MAX_VALUE;
        for (String h : PlatinumPing.netHosts) {
            for (int i = 0; i < 2; i++) {
                try (java.net.Socket s = new java.net.Socket()) {
                    long st = System.nanoTime();
                    s.connect(new java.net.InetSocketAddress(h, PlatinumPing.netPort), 1500); // fail fast
                    long ms = (System.nanoTime() - st) / 1_000_000L;
                    if (ms < best) best = ms;
                } catch (Throwable ignored) {}
            }
            // The next host is tried only if both attempts on this one failed. The worst case is 2
            // hosts × 2 attempts × 1.5 s = 6 s.
            if (best != Long.MAX_VALUE) break;               // first reachable host wins
        }
        netMs = best == Long.MAX_VALUE ? -1 : (int) Math.max(1, best);
        netAt = System.currentTimeMillis();
    }

    private static void startWorker() {
        // A single daemon thread, so it never keeps the JVM alive.
        if (workerStarted) return;
        workerStarted = true;
        Thread th = new Thread(PlatinumPing::worker, "PlatinumPing");
        th.setDaemon(true);
        th.start();
    }

    /**
     * @param mc the MinecraftClient (reflection)
     * @param player our LocalPlayer (TAB fallback only)
     * @return {@link #LOCAL}, a millisecond value, or -1 if unknown
     */
    public static int latency(Object mc, Object player) {
        // Network mode is self-contained: it does not need a joined server.
        if (PlatinumPing.mode == MODE_NETWORK) {
            startWorker();
            int v = netMs;
            // A value older than 15 s is reported as -1.
            return (v >= 0 && System.currentTimeMillis() - netAt < 15_000L) ? v : -1;
        }

        // SERVER mode: resolve the connected server at most once per second.
        long now = System.currentTimeMillis();
        // Target resolution runs at most once per second. The worker is also started on the first
        // SERVER-mode call.
        if (now - lastResolveMs >= 1_000L) {
            lastResolveMs = now;
            startWorker();
            resolveTarget(mc);
        }

        // LOCAL takes precedence over any stored handshake time.
        if (local) return LOCAL;                       // no network path at all
        int t = tcpMs;
        // A handshake time is used for 20 s; after that the TAB latency is read.
        if (t >= 0 && System.currentTimeMillis() - tcpAt < 20_000L) return t;
        // TAB latency is re-read at most every 500 ms; in between, the cached value is returned.
        if (now - tabAt >= 500L) {                     // TAB fallback
            tabAt = now;
            try { tabVal = readTab(mc, player); } catch (Throwable e) { tabVal = -1; }
        }
        return tabVal;
    }

    private static long tabAt = 0L;
    private static int tabVal = -1;
}

package com.galnolio.platinumclient;

/**
 * <b>Sauvegarde des réglages</b> des modules client Platinum dans un fichier propre
 * ({@code platinumclient.properties} dans le dossier de configuration).
 *
 * Un fichier absent ou illisible ne plante pas le lancement : on garde les valeurs par défaut.
 */
public final class PlatinumConfig {
    private PlatinumConfig() {}

    private static java.nio.file.Path file() {
        // If the loader cannot be queried, a path relative to the working directory is used.
        try { return net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir().resolve("platinumclient.properties"); }
        catch (Throwable t) { return java.nio.file.Paths.get("config", "platinumclient.properties"); }
    }

    // ── Décodages tolérants : une valeur invalide est ignorée ──
    /** Un flottant est-il exploitable (pas NaN/Infini) ? */
    private static boolean ok(float v) { return !Float.isNaN(v) && !Float.isInfinite(v); }
    private static Boolean bool(java.util.Properties pr, String key) {
        // Accepts only "true" or "false" in any case, with surrounding spaces trimmed. Anything
        // else, such as "yes", is ignored.
        String v = pr.getProperty(key); if (v == null) return null; v = v.trim();
        if (v.equalsIgnoreCase("true")) return Boolean.TRUE;
        if (v.equalsIgnoreCase("false")) return Boolean.FALSE;
        return null;
    }
    private static Float flt(java.util.Properties pr, String key) {
        try { String v = pr.getProperty(key); if (v == null) return null;
              float f = Float.parseFloat(v.trim()); return ok(f) ? Float.valueOf(f) : null; } catch (Throwable t) { return null; }
    }
    private static Integer intg(java.util.Properties pr, String key) {
        // Whole numbers only: "3.0" fails to parse and the key is ignored.
        try { String v = pr.getProperty(key); return v == null ? null : Integer.valueOf(Integer.parseInt(v.trim())); }
        catch (Throwable t) { return null; }
    }
    /**
     * Callers reject NaN first, because Math.min and Math.max return NaN for a NaN argument and
     * clamp alone would let it through.
     */
    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }

    /** Charge les réglages s'ils existent (sinon : défauts). */
    public static synchronized void load() {
        // Isolé : un échec de PlatinumCrystal.register() n'empêche pas le chargement des réglages.
        try { PlatinumCrystal.register(); } catch (Throwable ignored) {}
        // A missing file is not an error, and the defaults stay in place.
        try {
            java.nio.file.Path p = file();
            if (!java.nio.file.Files.isRegularFile(p)) return;
            java.util.Properties pr = new java.util.Properties();
            try (java.io.InputStream in = java.nio.file.Files.newInputStream(p)) { pr.load(in); }
            apply(pr);
        } catch (Throwable ignored) { /* fichier de config illisible : on garde les défauts */ }
    }

    /** Applique les réglages lus ; les clés absentes ou invalides sont ignorées. */
    private static void apply(java.util.Properties pr) {
        // Valeurs décodées puis bornées.
        Boolean t; Float n; Integer k;
        // Each key is handled alone, so one bad value leaves the others applied. For example,
        // hudScale 5 becomes 3 and 0.1 becomes 0.5.
        if ((t = bool(pr, "hud")) != null) PlatinumClient.hud = t;
        if ((n = flt(pr, "hudX")) != null) PlatinumClient.hudX = clamp(n, 0, 10000);
        if ((n = flt(pr, "hudY")) != null) PlatinumClient.hudY = clamp(n, 0, 10000);
        if ((n = flt(pr, "hudScale")) != null) PlatinumClient.hudScale = clamp(n, 0.5f, 3f);
        PlatinumTheme.setByName(pr.getProperty("theme"));
        if ((n = flt(pr, "menuOpacity")) != null) PlatinumTheme.opacity = clamp(n, PlatinumTheme.OPACITY_MIN, PlatinumTheme.OPACITY_MAX);
        if ((t = bool(pr, "crystalLock")) != null) PlatinumCrystal.enabled = t;
        if ((t = bool(pr, "antiDrop")) != null) PlatinumClient.antiDrop = t;
        if ((n = flt(pr, "itemHeight")) != null) PlatinumItem.offset = clamp(n, PlatinumItem.MIN, PlatinumItem.MAX);
        if ((n = flt(pr, "fireHeight")) != null) PlatinumFire.height = PlatinumFire.snap(n);
        // Kept within 1 to 4: anchorLimit 7 becomes 4 and 0 becomes 1.
        if ((k = intg(pr, "anchorLimit")) != null) PlatinumAnchor.limit = Math.max(PlatinumAnchor.MIN, Math.min(PlatinumAnchor.MAX, k));
        if ((t = bool(pr, "fps")) != null) PlatinumClient.fps = t;
        if ((t = bool(pr, "cps")) != null) PlatinumClient.cps = t;
        if ((t = bool(pr, "ping")) != null) PlatinumPing.enabled = t;
        String pt = pr.getProperty("pingTarget");
        // Any value other than "server" selects MODE_NETWORK. This matches save(), which writes
        // "server" for MODE_SERVER and "network" otherwise.
        if (pt != null) PlatinumPing.mode = pt.trim().equalsIgnoreCase("server") ? PlatinumPing.MODE_SERVER : PlatinumPing.MODE_NETWORK;
    }

    /**
     * Enregistre les réglages courants. Un fichier existant est relu d'abord, de sorte que
     * les clés inconnues sont conservées ; s'il est illisible, on repart d'une base vide.
     */
    public static synchronized void save() {
        try {
            java.nio.file.Path p = file();
            java.nio.file.Path dir = p.getParent();
            // The directory may not exist yet on the first save.
            if (dir != null) java.nio.file.Files.createDirectories(dir);
            java.util.Properties pr = new java.util.Properties();
            if (java.nio.file.Files.isRegularFile(p)) {
                // A failed read may leave some keys loaded, so the catch replaces the whole set
                // rather than keeping a partial one.
                try (java.io.InputStream in = java.nio.file.Files.newInputStream(p)) { pr.load(in); }
                catch (Throwable s) { pr = new java.util.Properties(); /* illisible : on bâtit sur une base propre */ }
            }
            pr.setProperty("hud", Boolean.toString(PlatinumClient.hud));
            pr.setProperty("hudX", Float.toString(PlatinumClient.hudX));
            pr.setProperty("hudY", Float.toString(PlatinumClient.hudY));
            pr.setProperty("hudScale", Float.toString(PlatinumClient.hudScale));
            pr.setProperty("theme", PlatinumTheme.current().name);
            pr.setProperty("menuOpacity", Float.toString(PlatinumTheme.opacity));
            pr.setProperty("crystalLock", Boolean.toString(PlatinumCrystal.enabled));
            pr.setProperty("antiDrop", Boolean.toString(PlatinumClient.antiDrop));
            pr.setProperty("itemHeight", Float.toString(PlatinumItem.offset));
            pr.setProperty("anchorLimit", Integer.toString(PlatinumAnchor.limit));
            pr.setProperty("fireHeight", Float.toString(PlatinumFire.height));
            pr.setProperty("fps", Boolean.toString(PlatinumClient.fps));
            pr.setProperty("cps", Boolean.toString(PlatinumClient.cps));
            pr.setProperty("ping", Boolean.toString(PlatinumPing.enabled));
            pr.setProperty("pingTarget", PlatinumPing.mode == PlatinumPing.MODE_SERVER ? "server" : "network");
            // Écriture ATOMIQUE : un fichier temporaire voisin puis un renommage. Une sauvegarde
            // coupée ne peut donc ni tronquer l'ancien fichier, ni laisser un demi-fichier.
            java.nio.file.Path tmp = p.resolveSibling(p.getFileName().toString() + ".tmp");
            try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(tmp)) {
                pr.store(out, "Platinum Client - settings");
            }
            try {
                java.nio.file.Files.move(tmp, p, java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                        java.nio.file.StandardCopyOption.ATOMIC_MOVE);
            } catch (java.nio.file.AtomicMoveNotSupportedException ex) {
                // Filesystems without atomic rename get a plain replace instead.
                java.nio.file.Files.move(tmp, p, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Throwable ignored) { /* pas d'accès disque : on perd la persistance seulement */ }
    }
}

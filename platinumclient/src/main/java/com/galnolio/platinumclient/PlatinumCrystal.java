package com.galnolio.platinumclient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * CRYSTAL LOCK. When enabled, if the player holds an end crystal and the block under
 * the crosshair is obsidian with air above it, a crystal placement is triggered on
 * that block.
 *
 * It never acts while a screen is open, while the vanilla item-use cooldown is running,
 * or when an entity occupies the placement space. If the entity check cannot be
 * resolved, repeated attempts on the same block are throttled instead.
 */
public final class PlatinumCrystal {

    /**
     * Static-only holder; there are no instances.
     */
    private PlatinumCrystal() {}

    public static boolean enabled = false;

    /* ----- state / safety ----- */
    private static boolean registered = false;
    /** Total ticks elapsed -- used to rate-limit auto-placements. */
    private static int ticks = 0;
    /** Tick of the last automatic placement attempt, to enforce the minimum delay. */
    private static int lastAttemptTick = -1000;
    /** Fallback (entity-check off): identical aim -> identical key, to stop flooding. */
    private static String lastKey = "";
    /**
     * Entries are key plus message, so the same text under the same key prints once. Capped at 12
     * so a repeating failure cannot flood stderr.
     */
    private static final java.util.Set<String> logged = new java.util.HashSet<>();
    /** Number of "wrong block" messages already logged. */
    private static int blockLogs = 0;

    /* ----- MinecraftClient fields (intermediary names) ----- */
    private static Field fPlayer;       // MinecraftClient.player            (field_1724)
    private static Field fWorld;        // MinecraftClient.world             (field_1687)
    private static Field fManager;      // MinecraftClient.interactionManager(field_1761)
    private static Field fScreen;       // MinecraftClient.currentScreen     (field_1755)
    private static Field fHit;          // MinecraftClient.crosshairTarget   (field_1765)
    private static Field fCooldown;     // MinecraftClient.itemUseCooldown   (field_1752)

    /* ----- resolved at runtime ----- */
    private static Method mDoItemUse;   // MinecraftClient.doItemUse() (method_1583) -- the vanilla
                                        // right-click routine. null = reflective fallback.
    private static Method mHandStack;   // PlayerEntity.getStackInHand(Hand)
    private static Method mBlockState;  // World.getBlockState(BlockPos)
    private static Method mUp;          // BlockPos.up() (method_10084)
    private static Method mX;           // BlockPos.getX() (method_10263)
    private static Method mY;           // BlockPos.getY() (method_10264)
    private static Method mZ;           // BlockPos.getZ() (method_10260)
    private static Method mHitType;     // BlockHitResult.getType() (method_17783)
    private static Method mEntities;    // World method (Entity, Box) -> List
    private static Method mInteract;    // interactionManager.interactBlock (reflective fallback only)
    private static Method mSwing;       // PlayerEntity.swingHand(Hand) (method_6104)
    private static Object mainHand;     // MAIN_HAND enum constant
    private static Constructor<?> boxCtor; // new Box(x1,y1,z1,x2,y2,z2)
    private static boolean entityCheck = true; // false => fall back to a cooldown floodgate

    /** Register the tick watcher once. */
    public static void register() {
        // Guards against a second registration, which would run tick() twice per client tick.
        if (registered) return;
        registered = true;
        try {
            net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
                    .register(PlatinumCrystal::tick);
        } catch (Throwable t) { log("register", t.toString()); }
    }

    private static void log(String key, String m) {
        // Once 12 distinct entries exist, every later message is dropped, including ones with new
        // keys.
        if (logged.size() >= 12) return;
        if (logged.add(key + m)) System.err.println("[PlatinumClient] CRYSTAL LOCK : " + m);
    }

    /* ================= reflection helpers ================= */

    private static boolean named(Class<?> c, String intName, String mapName) {
        // A suffix match accepts either the intermediary name or the mapped simple name, so
        // lookups work in both runtime namespaces.
        String n = c.getName();
        return n.endsWith(intName) || n.endsWith(mapName);
    }

    private static Object get(Field f, Object target) throws Exception { return f.get(target); }

    /** Resolve MinecraftClient fields + the vanilla doItemUse() by their intermediary names. */
    private static void init(Object mc) throws Exception {
        Class<?> c = mc.getClass();
        fPlayer  = c.getField("field_1724");
        fWorld   = c.getField("field_1687");
        fManager = c.getField("field_1761");
        fScreen  = c.getField("field_1755");
        fHit     = c.getField("field_1765");
        // itemUseCooldown is looked up as a declared field on the concrete class and made
        // accessible, because run() both reads and writes it.
        fCooldown = c.getDeclaredField("field_1752");
        fCooldown.setAccessible(true);
        try {
            // If this lookup fails, mDoItemUse stays null and run() takes the reflective
            // interactBlock path.
            mDoItemUse = c.getDeclaredMethod("method_1583");
            mDoItemUse.setAccessible(true);
        } catch (Throwable t) {
            mDoItemUse = null; // absent -> reflective interactBlock fallback in run()
            log("doItemUse", "doItemUse introuvable, repli sur interactBlock : " + t);
        }
    }

    /* One-time resolution of player/world/entity accessors via signature matching. */
    private static void initPlayer(Object player) {
        for (Method m : player.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // Finds getStackInHand by its shape: one enum parameter of the hand type, returning an
            // ItemStack. The hand constants come from that parameter type.
            if (p.length == 1 && p[0].isEnum() && named(p[0], "class_1268", "Hand")
                    && named(m.getReturnType(), "class_1799", "ItemStack")) {
                mHandStack = m;
                Object[] hands = p[0].getEnumConstants();
                // Defaults to the first constant, then prefers any constant whose name contains
                // "MAIN".
                mainHand = hands[0];
                for (Object h : hands) if (String.valueOf(h).contains("MAIN")) mainHand = h;
                break;
            }
        }
        try {
            // Any failure here only leaves mSwing null, which skips the arm swing in the fallback
            // path.
            mSwing = player.getClass().getMethod("method_6104",
                    mainHand == null ? Object.class : mainHand.getClass());
        } catch (Throwable t) { mSwing = null; }
    }

    private static void initWorld(Object world, ClassLoader loader) {
        for (Method m : world.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // For each accessor the first matching method wins; later methods with the same shape
            // are ignored.
            if (mBlockState == null && p.length == 1 && named(p[0], "class_2338", "BlockPos")
                    && named(m.getReturnType(), "class_2680", "BlockState")) {
                mBlockState = m;
            }
            // This is the entity query shaped (Entity, Box) -> List<Entity>; run() passes null as
            // the entity. The element type sets it apart from the entity collision shapes query.
            if (mEntities == null && p.length == 2 && named(p[0], "class_1297", "Entity")
                    && named(p[1], "class_238", "Box") && List.class.isAssignableFrom(m.getReturnType())
                    && m.getGenericReturnType() instanceof java.lang.reflect.ParameterizedType g
                    && g.getActualTypeArguments()[0] instanceof Class<?> e && named(e, "class_1297", "Entity")) {
                mEntities = m;
            }
        }
        try {
            Class<?> box = Class.forName("net.minecraft.class_238", true, loader);
            boxCtor = box.getConstructor(double.class, double.class, double.class,
                    double.class, double.class, double.class);
        } catch (Throwable t) { boxCtor = null; }

        // The entity check needs both the query and the Box constructor. Without either, run()
        // uses the per-block throttle instead.
        entityCheck = (mEntities != null && boxCtor != null);
        if (!entityCheck) log("entites", "controle des entites indisponible : delai de securite active");
    }

    /** True only for a genuinely empty block state. */
    private static boolean isAir(String s) {
        // Matches on the block state's string prefix. All three air variants count as empty; any
        // other block, even a non-solid one, stops placement.
        return s.startsWith("Block{minecraft:air}")
                || s.startsWith("Block{minecraft:cave_air}")
                || s.startsWith("Block{minecraft:void_air}");
    }

    public static void tick(Object mc) {
        if (!enabled) return;
        // ticks advances only while the feature is enabled, so the 10-tick throttle counts enabled
        // ticks only.
        ticks++;
        try { run(mc); }
        catch (Throwable t) {
            // Reflective calls wrap errors in InvocationTargetException; unwrapping logs the real
            // cause. Any error turns the feature off, so a broken lookup is not retried every
            // tick.
            Throwable r = (t instanceof InvocationTargetException && t.getCause() != null) ? t.getCause() : t;
            log("run", "erreur, fonction desactivee : " + r);
            enabled = false;
        }
    }

    private static void run(Object mc) throws Exception {
        if (fPlayer == null) init(mc);
        Object player = get(fPlayer, mc);
        Object world  = get(fWorld, mc);
        Object im     = get(fManager, mc);
        if (player == null || world == null || im == null) return;
        if (get(fScreen, mc) != null) return;   // GUI ouvert : ne jamais toucher aux clics
        // Cadence vanilla : respecte le délai entre deux poses.
        if (fCooldown.getInt(mc) != 0) return;

        // The hand accessor is resolved from the first player seen. If it is still missing, the
        // throw reaches tick(), which disables the feature.
        if (mHandStack == null) { initPlayer(player); if (mHandStack == null) throw new IllegalStateException("lecture de l'objet en main impossible"); }
        // Goes by the stack's string form, so any stack whose text contains "end_crystal"
        // qualifies.
        String held = String.valueOf(mHandStack.invoke(player, mainHand));
        if (!held.contains("end_crystal")) return;   // pas de cristal en main : rien ne nous concerne

        Object hit = get(fHit, mc);
        if (hit == null || !named(hit.getClass(), "class_3965", "BlockHitResult")) return;
        if (mHitType == null) mHitType = hit.getClass().getMethod("method_17783");
        String type = String.valueOf(mHitType.invoke(hit));
        // Any type other than MISS or ENTITY is treated as a block hit.
        if (type.equals("MISS") || type.equals("ENTITY")) return;   // ne vise pas un bloc

        // On ne place pas sur tout ce que l'on regarde, seulement sur l'obsidienne exacte.
        Object pos = hit.getClass().getMethod("method_17777").invoke(hit);
        if (mBlockState == null) { initWorld(world, mc.getClass().getClassLoader()); if (mBlockState == null) throw new IllegalStateException("lecture des blocs impossible"); }
        String bs = String.valueOf(mBlockState.invoke(world, pos));
        if (!bs.startsWith("Block{minecraft:obsidian}")) {
            // Only the first 3 wrong-block messages are logged, and log() also drops repeats of
            // the same text.
            if (blockLogs < 3) { blockLogs++; log("bloc", "bloc vise = " + bs + " (pas une obsidienne : aucun placement)"); }
            return;   // jamais de clic ailleurs
        }

        // Le cristal se pose sur le dessus : faut-il de la place au-dessus ?
        if (mUp == null) mUp = pos.getClass().getMethod("method_10084");
        // The placement cell is the block directly above the targeted obsidian.
        Object up = mUp.invoke(pos);
        String above = String.valueOf(mBlockState.invoke(world, up));
        if (!isAir(above)) return;   // déjà occupé

        // Une entité chevauche la case de pose : aucun placement.
        if (entityCheck) {
            if (mX == null) {
                mX = up.getClass().getMethod("method_10263");
                mY = up.getClass().getMethod("method_10264");
                mZ = up.getClass().getMethod("method_10260");
            }
            double x = (Integer) mX.invoke(up);
            double y = (Integer) mY.invoke(up);
            double z = (Integer) mZ.invoke(up);
            // The box spans the cell above the obsidian and one more block. Target (10,64,-3)
            // gives up = (10,65,-3) and a box from (10,65,-3) to (11,67,-2).
            Object box = boxCtor.newInstance(x, y, z, x + 1, y + 2, z + 1);
            // A null entity argument means no entity is excluded from the query.
            List<?> occupants = (List<?>) mEntities.invoke(world, null, box);
            if (occupants != null && !occupants.isEmpty()) return;
        } else {
            // Garde-fou de secours seulement si le contrôle des entités n'a pas pu être résolu.
            String k = String.valueOf(pos);
            // Skips the same block within 10 ticks. An attempt at tick 100 blocks the same block
            // at tick 109 and allows it at 110. A different block is never throttled.
            if (k.equals(lastKey) && (ticks - lastAttemptTick) < 10) return;
            lastKey = k;
        }

        // Recorded on both paths, though only the fallback throttle reads it.
        lastAttemptTick = ticks;

        if (mDoItemUse != null) {
            // Le vrai doItemUse() pose le cristal et gère lui-même la cadence.
            mDoItemUse.invoke(mc);
            // The vanilla path returns without touching the cooldown field.
            return;
        }

        // Repli : on déclenche directement l'interaction client avec le bloc visé.
        if (mInteract == null) {
            for (Method m : im.getClass().getMethods()) {
                // Accepts both the 3-argument and the 4-argument (with world) forms; the first one
                // found wins.
                if (m.getName().equals("method_2896") && m.getParameterCount() == 3) { mInteract = m; break; }
                if (m.getName().equals("method_2896") && m.getParameterCount() == 4) { mInteract = m; break; }
            }
            if (mInteract == null) throw new IllegalStateException("aucune methode de placement trouvee");
        }
        Object result = (mInteract.getParameterCount() == 3)
                ? mInteract.invoke(im, player, mainHand, hit)
                : mInteract.invoke(im, player, world, mainHand, hit);
        // Swings only when the result's text contains "success", ignoring case.
        if (mSwing != null && String.valueOf(result).toLowerCase().contains("success")) {
            mSwing.invoke(player, mainHand);
        }
        // The check at the top of run() returns while this field is non-zero, so the next fallback
        // placement waits for it.
        fCooldown.setInt(mc, 4); // cooldown de 4 ticks avant la prochaine pose (anti-flood)
    }
}

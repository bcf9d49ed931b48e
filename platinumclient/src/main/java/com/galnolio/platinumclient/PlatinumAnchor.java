package com.galnolio.platinumclient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;

/**
 * <b>Anchor Limit</b> — l'utilisateur choisit jusqu'à quelle charge une Ancre de
 * Résurrection est chargée avec de la Glowstone.
 *
 * Juste avant un clic droit sur une ancre, si l'ancre a déjà atteint la limite (sans être
 * pleine) et que la main principale tient de la Glowstone, on sélectionne temporairement
 * un autre emplacement de la barre d'objets sans Glowstone ; {@link #after(Object)} remet
 * ensuite l'emplacement d'origine.
 *
 * Le nombre de charges est lu dans l'état du bloc cliqué ({@code charges=N}).
 * Tout passe par réflexion ; en cas d'échec, l'erreur est journalisée et le clic reste normal.
 */
public final class PlatinumAnchor {

    /** Bornes autorisées pour la limite. */
    public static final int MIN = 1, MAX = 4;

    private PlatinumAnchor() {}

    /** Limite courante = nombre de charges maximal autorisé. */
    public static int limit = MAX;

    /** Emplacement à restaurer après le clic, ou -1 si aucune restauration en attente. */
    private static int restoreSlot = -1;

    /**
     * Messages already printed. log() prints each distinct text once and stops after 14. Per-click
     * lines embed charges and stack labels, so they soon use up the cap.
     */
    private static final Set<String> logged = new HashSet<>();
    /** L'ancre embarque son nombre de charges dans son état : {@code charges=N}. */
    private static final Pattern CHARGES = Pattern.compile("charges=(\\d+)");

    /** Le mot « glowstone » isolé (ni précédé ni suivi d'une lettre, d'un chiffre ou de '_'). */
    private static final Pattern GLOW = Pattern.compile("(?<![A-Za-z0-9_])glowstone(?![A-Za-z0-9_])");

    private static Method mHandStack;     // ItemStack getStackInHand(Hand)
    private static Method mInventory;     // PlayerInventory getInventory()
    private static Method mBlockState;    // BlockState getBlockState(BlockPos)
    private static Method mGetStack;      // ItemStack getStack(int)
    private static Method mSetSlot;       // setter de l'emplacement sélectionné
    private static Method mGetSlot;       // getter de l'emplacement sélectionné
    private static Field  fSelected;      // champ field_7545 (repli si les méthodes manquent)
    private static Object mainHand, offHand;

    /** Le nom complet de la classe finit-il par le nom intermédiaire ou le nom mappé ? */
    private static boolean named(Class<?> c, String intermediary, String mapped) {
        String n = c.getName();
        return n.endsWith(intermediary) || n.endsWith(mapped);
    }

    /**
     * Est-ce de la Glowstone ? On cherche d'abord le mot dans le libellé de l'ItemStack,
     * puis, en repli, dans les chaînes renvoyées par l'item lui-même.
     */
    private static boolean isGlowstone(Object stack) {
        // Example: a label "64 glowstone" matches, but "glowstone_dust" does not because '_'
        // follows the word. A null stack becomes "null" and fails both checks.
        if (GLOW.matcher(String.valueOf(stack)).find()) return true;
        return glowstoneByItem(stack);
    }

    /**
     * Repli : récupère l'item du stack ({@code method_7909}) puis interroge chacune de ses
     * méthodes sans paramètre renvoyant une {@code String} (noms intermédiaires
     * {@code method_} ou {@code toString}, hors {@code Object}) ; accepte si l'une d'elles
     * contient « glowstone ». Toute erreur donne {@code false}.
     */
    private static boolean glowstoneByItem(Object stack) {
        try {
            if (stack == null) return false;
            Object item = stack.getClass().getMethod("method_7909").invoke(stack);
            if (item == null) return false;
            for (Method m : item.getClass().getMethods()) {
                if (m.getParameterCount() != 0) continue;
                if (m.getReturnType() != String.class) continue;
                // Object's own toString is excluded, so only an item class that overrides it is
                // consulted.
                if (m.getDeclaringClass() == Object.class) continue;
                // Only these names are invoked, so arbitrary no-argument methods are never called.
                if (!(m.getName().startsWith("method_") || m.getName().equals("toString"))) continue;
                Object r = m.invoke(item);
                if (r != null && GLOW.matcher((String) r).find()) return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /** {@code method_7960()} (stack vide) si trouvée, sinon repli sur le libellé. */
    private static boolean isEmptyStack(Object stack) {
        try {
            return (Boolean) stack.getClass().getMethod("method_7960").invoke(stack);
        } catch (Throwable t) {
            // The fallback relies on the label starting with the stack count, so a label beginning
            // "0 " is taken as empty.
            return String.valueOf(stack).startsWith("0 ");
        }
    }

    private static void initPlayer(Object player) throws Exception {
        // Each lookup runs once and is kept. If one fails, the exception below makes before() log
        // and leave the click untouched, and the search runs again on the next click.
        if (mHandStack == null) {
            for (Method m : player.getClass().getMethods()) {
                // getStackInHand(Hand) : un seul paramètre de type enum Hand, retour ItemStack.
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 1 || !p[0].isEnum()) continue;
                if (!named(p[0], "class_1268", "Hand")) continue;
                if (!named(m.getReturnType(), "class_1799", "ItemStack")) continue;
                mHandStack = m;
                Object[] consts = p[0].getEnumConstants();
                // Declaration order decides: the first constant is treated as the main hand and
                // the second as the off hand.
                if (consts.length >= 2) { mainHand = consts[0]; offHand = consts[1]; }
                break;
            }
        }
        if (mInventory == null) {
            for (Method m : player.getClass().getMethods()) {
                if (m.getParameterCount() != 0) continue;
                // getInventory() : retour PlayerInventory (intermédiaire class_1661).
                if (named(m.getReturnType(), "class_1661", "PlayerInventory")) { mInventory = m; break; }
            }
        }
        if (mHandStack == null || mInventory == null || mainHand == null || offHand == null) {
            throw new IllegalStateException("inventaire du joueur introuvable");
        }
    }

    private static void initInventory(Object inv) throws Exception {
        if (mGetStack == null) mGetStack = inv.getClass().getMethod("method_5438", int.class);
        // Emplacement sélectionné : par méthode si elle existe, sinon par le champ field_7545.
        if (mSetSlot == null && fSelected == null) {
            try { mSetSlot = inv.getClass().getMethod("method_61496", int.class); }
            catch (Throwable t) { fSelected = inv.getClass().getDeclaredField("field_7545"); fSelected.setAccessible(true); }
        }
        if (mGetSlot == null && fSelected == null) {
            try { mGetSlot = inv.getClass().getMethod("method_67532"); }
            catch (Throwable t) { if (fSelected == null) { fSelected = inv.getClass().getDeclaredField("field_7545"); fSelected.setAccessible(true); } }
        }
    }

    private static int selected(Object inv) throws Exception {
        // Relies on initInventory() having run, which always leaves either the getter or the field
        // set.
        return mGetSlot != null ? (int) mGetSlot.invoke(inv) : fSelected.getInt(inv);
    }

    private static void select(Object inv, int slot) throws Exception {
        if (mSetSlot != null) mSetSlot.invoke(inv, slot); else fSelected.setInt(inv, slot);
    }

    private static void log(String msg) {
        if (logged.size() < 14 && logged.add(msg))
            System.err.println("[PlatinumClient] ANCHOR LIMIT : " + msg);
    }

    private static boolean announced = false;

    /**
     * Appelé juste avant l'interaction avec un bloc. Si l'ancre visée est déjà à la limite
     * et que l'on tient de la Glowstone en main principale, on sélectionne un autre
     * emplacement de la barre pour ce clic.
     */
    public static void before(Object player, Object hand, Object hit) {
        // Cleared first so after() only undoes a switch made during this same click.
        restoreSlot = -1; // état propre par clic : rien en attente tant qu'on n'a pas trouvé quoi faire
        if (!announced) {
            announced = true;
            log("point d'accroche actif (limite = " + limit + ")");
        }
        // With the limit at 4 the anchor charges normally up to full, so nothing is checked.
        if (limit >= MAX) return;           // limite maximale : rien à faire
        if (player == null || hit == null || hand == null) return;
        try {
            initPlayer(player);
            // Enum constants are singletons, so an identity comparison is enough.
            if (hand != mainHand) return;   // on ne s'occupe que de la main principale
            Object mc = class_310.method_1551();
            Object world = mc.getClass().getField("field_1687").get(mc);
            Object pos = hit.getClass().getMethod("method_17777").invoke(hit); // BlockHitResult.getBlockPos()
            if (mBlockState == null) {
                // world.getBlockState(BlockPos) : recherché par signature (param = BlockPos, retour = BlockState).
                for (Method m : world.getClass().getMethods()) {
                    Class<?>[] p = m.getParameterTypes();
                    if (p.length != 1) continue;
                    if (!named(p[0], "class_2338", "BlockPos")) continue;
                    if (!named(m.getReturnType(), "class_2680", "BlockState")) continue;
                    mBlockState = m; break;
                }
                if (mBlockState == null) throw new IllegalStateException("lecture des blocs impossible");
            }
            // The block is recognised by its text form. It must start with the anchor id and carry
            // charges=N; for example, charges=2 gives 2.
            String state = String.valueOf(mBlockState.invoke(world, pos));
            // On ne s'intéresse qu'à la respawn_anchor.
            if (!state.startsWith("Block{minecraft:respawn_anchor}")) return;
            Matcher m = CHARGES.matcher(state);
            if (!m.find()) { log("etat de l'ancre illisible : " + state); return; }
            int charges = Integer.parseInt(m.group(1));

            Object mainStack = mHandStack.invoke(player, mainHand);
            Object offStack = mHandStack.invoke(player, offHand);
            // On ne change d'emplacement que si la Glowstone est en main principale.
            boolean glow = isGlowstone(mainStack);

            log("clic sur ancre : main='" + mainStack + "' (glowstone=" + glow + "), secondaire='"
                    + offStack + "', charges=" + charges + ", limite=" + limit);

            if (!glow) return;
            // Glowstone aussi en main secondaire : on ne touche à rien.
            if (isGlowstone(offStack)) return;

            // On intervient uniquement quand la limite est atteinte et que l'ancre n'est pas pleine.
            if (charges >= limit && charges < MAX) {
                // Example with limit 2: charges 0 or 1 click normally, 2 or 3 trigger the switch,
                // and 4 (full) is left alone.
                Object inv = mInventory.invoke(player);
                initInventory(inv);
                int current = selected(inv);
                // Cible dans la barre d'objets (0-8), hors emplacement courant et hors Glowstone :
                // une case vide en priorité, sinon la première case sans Glowstone.
                int target = -1, fallback = -1;
                // Example: current slot 0, slot 1 holds a sword and slot 3 is empty, so the target
                // is 3. If every other slot holds glowstone, nothing is switched.
                for (int i = 0; i < 9; i++) {
                    if (i == current) continue;
                    Object st = mGetStack.invoke(inv, i);
                    if (isGlowstone(st)) continue;
                    if (isEmptyStack(st)) { target = i; break; }
                    if (fallback < 0) fallback = i;
                }
                if (target < 0) target = fallback;
                if (target < 0) { log("aucun emplacement sans Glowstone dans la barre d'objets"); return; }
                select(inv, target);
                // Set only after the switch succeeded, so a failure above leaves nothing to
                // restore.
                restoreSlot = current; // remis en place par after()
                log("limite atteinte : emplacement " + (current + 1) + " -> " + (target + 1)
                        + " pour ce clic (l'ancre doit exploser)");
            }
        } catch (Throwable t) {
            // Any failure drops the pending restore, so after() does nothing for this click.
            restoreSlot = -1;
            log(String.valueOf(t)); // aucune erreur ne remonte au jeu
        }
    }

    /** Restaure l'emplacement sélectionné avant le clic, s'il a été changé. */
    public static void after(Object player) {
        int r = restoreSlot;
        if (r < 0) return;
        // Cleared before selecting so a failing restore is not retried on a later call.
        restoreSlot = -1;
        try {
            select(mInventory.invoke(player), r);
        } catch (Throwable t) {
            log(String.valueOf(t));
        }
    }
}

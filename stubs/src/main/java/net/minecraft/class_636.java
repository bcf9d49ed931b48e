package net.minecraft;

/** Stand-in of the game's ClientPlayerInteractionManager: using the held stack on a block. */
public class class_636 {
    public enum Result { SUCCESS, PASS }

    /**
     * interactBlock: an end crystal on obsidian with air above places an end crystal; glowstone
     * charges an anchor under 4 charges; anything else makes a charged anchor explode.
     */
    public Result method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_638 world = class_310.method_1551().field_1687;
        class_2338 pos = hit.method_17777();
        class_2680 state = world.blockState(pos);
        class_1799 stack = player.stackInHand(hand);
        Result result = Result.PASS;
        if (stack.id.equals("minecraft:end_crystal") && !stack.method_7960()
                && state.id.equals("minecraft:obsidian") && world.blockState(pos.method_10084()).isAir()) {
            class_2338 up = pos.method_10084();
            world.entities.add(new class_1297(up.method_10263() + 0.5, up.method_10264(), up.method_10260() + 0.5));
            stack.decrement();
            System.out.println("crystal placed at " + up);
            result = Result.SUCCESS;
        } else if (state.id.equals("minecraft:respawn_anchor")) {
            if (stack.id.equals("minecraft:glowstone") && !stack.method_7960() && state.charges < 4) {
                world.setBlock(pos, new class_2680(state.id, state.charges + 1));
                stack.decrement();
                result = Result.SUCCESS;
            } else if (state.charges > 0) {
                world.setBlock(pos, new class_2680("air", -1));
                System.out.println("anchor exploded at " + pos);
                result = Result.SUCCESS;
            }
        }
        System.out.println("interact " + pos + " slot " + player.inventory().method_67532() + " with " + stack + " -> " + result + " " + world.blockState(pos));
        return result;
    }
}

package net.minecraft;

import java.util.UUID;

/** Stand-in of the game's ClientPlayerEntity: inventory, off hand, UUID and messages. */
public class class_746 {
    private final class_1661 inventory = new class_1661();
    public class_1799 offhand = class_1799.empty();
    private final UUID uuid = UUID.randomUUID();
    public boolean burning;

    public class_1661 inventory() { return inventory; }

    public class_1799 stackInHand(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? inventory.method_5438(inventory.method_67532()) : offhand;
    }

    /** getUuid */
    public UUID method_5667() { return uuid; }

    /** sendMessage: to the action bar when overlay is true, else to the chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "action bar: " : "chat: ") + message.getString().replaceAll("§.", ""));
    }
}

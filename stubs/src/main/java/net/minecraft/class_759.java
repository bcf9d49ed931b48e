package net.minecraft;

/** Stand-in of the game's HeldItemRenderer: notes the Y offset the first-person item is drawn at. */
public class class_759 {
    public float drawnY;

    /** renderFirstPersonItem */
    public void method_3228(class_746 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 stack, float equipProgress, class_4587 matrices, Object vertexConsumers, int light) {
        drawnY = matrices.peek().m31();
    }
}

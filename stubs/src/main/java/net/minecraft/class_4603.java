package net.minecraft;

/** Stand-in of the game's InGameOverlayRenderer: notes the Y scale the fire overlay is drawn with. */
public class class_4603 {
    public static float drawnScaleY = 1.0f;

    /** renderFireOverlay */
    public static void method_23070(class_4587 matrices, Object vertexConsumers, Object sprite) {
        drawnScaleY = matrices.peek().m11();
    }
}

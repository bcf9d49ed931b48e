package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in of the game's ClientWorld: blocks (air where none was set) and entities. */
public class class_638 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    public class_2680 blockState(class_2338 pos) { return blocks.getOrDefault(pos, new class_2680("air", -1)); }

    public void setBlock(class_2338 pos, class_2680 state) { blocks.put(pos, state); }

    /** The entities in the box, but the one given. */
    public List<class_1297> entitiesIn(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && e.box().intersects(box)) found.add(e);
        return found;
    }
}

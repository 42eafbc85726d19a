// Stand-in for the game's Gizmos: records each box, label and arrow in the collection that is open.
package net.minecraft.gizmos;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    private static List<Gizmo> collection;

    public static TemporaryCollection collectInto(List<Gizmo> into) {
        List<Gizmo> previous = collection;
        collection = into;
        return () -> collection = previous;
    }

    public static Gizmo cuboid(AABB box, GizmoStyle style) {
        return add(String.format("box %s %08x width %s", box, style.color(), style.width()));
    }

    public static Gizmo billboardText(String text, Vec3 pos, TextGizmo.Style style) {
        return add(String.format("label %s %08x scale %s %s", pos, style.color(), style.scale(), text));
    }

    public static Gizmo arrow(Vec3 from, Vec3 to, int color) {
        return add(String.format("arrow %s to %s %08x", from, to, color));
    }

    private static Gizmo add(String text) {
        Gizmo gizmo = new Gizmo(text);
        collection.add(gizmo);
        return gizmo;
    }

    public interface TemporaryCollection extends AutoCloseable {
        @Override
        void close();
    }

    public static final class Gizmo {
        private final String text;
        private boolean onTop;

        private Gizmo(String text) { this.text = text; }

        public Gizmo setAlwaysOnTop() {
            onTop = true;
            return this;
        }

        @Override
        public String toString() { return onTop ? text + " on top" : text; }
    }
}

// Stand-in for Fabric API's HudElementRegistry (not served here): keeps HUD layers in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {

    /** Starts with the game's own layer that mods attach around; the renderer is not rebuilt, so it draws nothing. */
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS =
            new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, delta) -> { })));

    private HudElementRegistry() {}

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int index = ELEMENTS.size();
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).getKey().equals(after)) {
                index = i + 1;
            }
        }
        ELEMENTS.add(index, Map.entry(id, element));
    }

    /** The layers in drawing order. */
    public static List<Map.Entry<Identifier, HudElement>> elements() {
        return List.copyOf(ELEMENTS);
    }
}

// Stand-in for Minecraft's text Component (the game is not served here): a translation key plus appended text.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {

    private final String key;
    private final StringBuilder appended = new StringBuilder();

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public static Component empty() {
        return new Component("");
    }

    public Component append(String text) {
        appended.append(text);
        return this;
    }

    /** The text as shown in English. */
    public String getString() {
        return Language.getInstance().getOrDefault(key) + appended;
    }
}

// Stand-in for Minecraft's Language (the game is not served here): English text from each mod's en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Language INSTANCE = new Language();

    private final Map<String, String> english = new HashMap<>();

    private Language() {}

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Loads assets/NAMESPACE/lang/en_us.json from the classpath, where a mod has one. */
    public void load(String namespace) throws IOException {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                english.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }

    public boolean has(String key) {
        return english.containsKey(key);
    }

    /** A key with no English text is shown as the key itself, as the game does. */
    public String getOrDefault(String key) {
        return english.getOrDefault(key, key);
    }
}

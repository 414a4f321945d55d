package net.talririx.snipshot.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Renders {@link DateTimeFormatter} patterns against the current local time and
 * keeps the result safe to use as a file name. Any character that is illegal on
 * Windows is replaced with a dash, a colliding file name receives a numeric
 * counter suffix, and an invalid pattern falls back to a fixed default.
 */
public final class FileNameFormatter {

    private static final DateTimeFormatter FALLBACK =
            DateTimeFormatter.ofPattern("'Screenshot_'yyyy-MM-dd_HH-mm-ss");
    /**
     * The backslash is escaped twice, once for the Java string and once for the regex class.
     */
    private static final String ILLEGAL_CHARS = "[\\\\/:*?\"<>|]";

    private FileNameFormatter() {
    }

    /**
     * Formats the current time using the supplied pattern.
     *
     * @param pattern a {@link DateTimeFormatter} pattern; invalid input falls
     *                back to a fixed default format
     * @return a non-empty file name without an extension or illegal characters
     */
    public static String formatNow(String pattern) {
        DateTimeFormatter formatter;
        try {
            formatter = DateTimeFormatter.ofPattern(pattern);
        } catch (IllegalArgumentException invalidPattern) {
            formatter = FALLBACK;
        }

        String formatted;
        try {
            // A valid pattern can still fail here, for example when it asks for a zone or offset
            // that LocalDateTime lacks.
            formatted = formatter.format(LocalDateTime.now());
        } catch (DateTimeException e) {
            formatted = FALLBACK.format(LocalDateTime.now());
        }

        String sanitized = formatted.replaceAll(ILLEGAL_CHARS, "-").trim();
        // Trimming can leave nothing, e.g. a pattern of only quoted spaces; the fallback has no
        // illegal characters, so it is returned unsanitized.
        return sanitized.isEmpty() ? FALLBACK.format(LocalDateTime.now()) : sanitized;
    }

    /**
     * Resolves a file path that does not yet exist in the given directory. On a
     * collision a counter suffix such as " (2)" is inserted before the
     * extension, which is appended literally after a period.
     */
    public static Path resolveUnique(Path directory, String baseName, String extension) {
        Path candidate = directory.resolve(baseName + "." + extension);
        // The unsuffixed name counts as the first copy, so the first collision becomes "name
        // (2).ext".
        int suffix = 2;
        while (Files.exists(candidate)) {
            candidate = directory.resolve(baseName + " (" + suffix + ")." + extension);
            suffix++;
        }
        return candidate;
    }
}

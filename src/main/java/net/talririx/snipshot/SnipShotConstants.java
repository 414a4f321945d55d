/*
 * Holds the mod id, used as the key-mapping category namespace, and the shared SLF4J logger that
 * the other classes write warnings to.
 */
package net.talririx.snipshot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constants shared across SnipShot's client subsystems.
 */
public final class SnipShotConstants {
    public static final String MOD_ID = "snipshot";

    public static final Logger LOGGER = LoggerFactory.getLogger("SnipShot");

    private SnipShotConstants() {}
}

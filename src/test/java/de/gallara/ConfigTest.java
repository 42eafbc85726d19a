/*
 * Checks that Config.load reads settings back from the config file and that Config.color parses
 * colours. A bad entry makes load fall back to defaults, and the file is left as it was.
 */
package de.gallara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void settingsAreReadBackOrFallBackToDefaults() throws Exception {
        Host.start();
        Files.writeString(Host.CONFIG, "{\"protection\": true, \"target\": \"11223344\", \"lineWidth\": 4, \"hudX\": -5, \"hudY\": 3}");
        Config read = Config.load();
        assertTrue(read.protection);
        assertEquals("11223344", read.target);
        assertEquals(4F, read.lineWidth);
        // The negative hudX of -5 is read back as 0 rather than rejected, while the other fields
        // keep their values.
        assertEquals(0, read.hudX);
        assertEquals(3, read.hudY);
        // Each text sets protection true plus one bad entry: danger as a word, lineWidth 8.5 or
        // 0.4 where 4 was accepted, or hudX with no value. Each load gives protection false and
        // must not rewrite the file.
        for (String bad : List.of("\"danger\": \"red\"", "\"lineWidth\": 8.5", "\"lineWidth\": 0.4", "\"hudX\": ")) {
            String text = "{\"protection\": true, " + bad + "}";
            Files.writeString(Host.CONFIG, text);
            assertFalse(Config.load().protection, bad);
            assertEquals(text, Files.readString(Host.CONFIG), bad);
        }
    }

    @Test
    void colorsAreEightHexDigits() {
        assertEquals(0xE0FFFFFF, Config.color("E0FFFFFF"));
        assertEquals(0x0000A0ff, Config.color("0000a0FF"));
        // Null, six digits, nine digits and a non-hex G are all refused, while upper and lower
        // case are both accepted above.
        for (String bad : new String[] { null, "FFFFFF", "E0FFFFFFF", "E0FFFFFG" })
            assertThrows(IllegalArgumentException.class, () -> Config.color(bad));
    }
}

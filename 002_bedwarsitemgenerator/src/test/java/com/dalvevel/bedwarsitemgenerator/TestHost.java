/*
 * Wraps a ConsoleHost started on the given game folder and captures all it prints in an in-memory
 * buffer, so a test can send console lines and read back their output as one string.
 */
package com.dalvevel.bedwarsitemgenerator;

import host.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** The stand-in host started on a test's game folder, driven by console lines. */
final class TestHost {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final ConsoleHost host;
    final Path gameDir;

    TestHost(Path gameDir) throws IOException {
        this.gameDir = gameDir;
        this.host = new ConsoleHost(gameDir, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        // Clearing first means the result holds only what these lines printed.
        out.reset();
        for (String line : lines) {
            host.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    Path configFile() {
        return gameDir.resolve("config").resolve(BedwarsItemGenerator.CONFIG_FILE);
    }
}

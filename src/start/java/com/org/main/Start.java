/*
 * Entry point run as a Robolectric test: one Screen is built, then each usable line of the input
 * file is fed to it and printed.
 */
package com.org.main;

import com.welrozo.foolsdk.demo.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: -Dscreen=game runs MainActivity, -Dscreen=demo AppActivity, each under MainApplication,
 * with the input lines of the file -Dinput names, and prints after each line what went to the
 * script and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Any value other than "demo", a missing one included, picks MainActivity.
        Screen screen = new Screen("demo".equals(System.getProperty("screen")) ? AppActivity.class : MainActivity.class);
        screen.print("(started)");
        String input = System.getProperty("input");
        for (String line : input == null ? new String[0] : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8).toArray(new String[0])) {
            // Blank lines and lines starting with # are skipped; the rest are trimmed before use.
            if (!line.isBlank() && !line.startsWith("#")) {
                screen.input(line.trim());
                screen.print("> " + line.trim());
            }
        }
    }
}

/*
 * Checks the text that JavaVersion.main writes to standard output, captured through run(). The
 * default output opens with the creation date line and has a Build line but no Builder line. With
 * -v, the Builder and BuildSystem lines are added.
 */
package com.obroren.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * JavaVersion.main prints the build strings; with -v also the builder and the build system.
 */
public class JavaVersionTest {

    private static String run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends every println to the buffer, and the finally puts the real stream back
        // even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            JavaVersion.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void printsBuildStringsAndWithVerboseTheBuilder() {
        String plain = run();
        assertTrue(plain, plain.startsWith("Creation Date: Tue Oct 29 16:07:04 PST 2002"));
        assertTrue(plain, plain.contains("Build:"));
        assertFalse(plain, plain.contains("Builder:"));
        String verbose = run("-v");
        assertTrue(verbose, verbose.contains("Builder:       buildusr"));
        assertTrue(verbose, verbose.contains("BuildSystem:   SunOS"));
    }
}

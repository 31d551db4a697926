package com.lanmedex.followapp_core;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import schoolserver.SchoolServer;

/**
 * The start command's host: starts the stand-in school server, launches the app under
 * Robolectric (LaunchApp) and stops the server again.
 */
public class Start {
    public static void main(String[] args) {
        SchoolServer server = SchoolServer.start(8754);
        try {
            Result result = JUnitCore.runClasses(LaunchApp.class);
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        } finally {
            server.stop();
        }
        System.exit(0);
    }
}

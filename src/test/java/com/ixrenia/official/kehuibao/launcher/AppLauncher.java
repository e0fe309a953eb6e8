package com.ixrenia.official.kehuibao.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside of `mvn test`, with Robolectric as its host, after the backend stand-in.
 * usage: AppLauncher [main | activity class] [key=value[&key2=value2] ...]   (string intent extras)
 * "main" (default) = the manifest's launcher activity.
 * -Dlaunch.png=path  also renders the screen to a PNG (native graphics)
 */
public class AppLauncher {
    public static void main(String[] args) {
        System.setProperty("launch.activity", args.length > 0 && !args[0].isEmpty() ? args[0] : "main");
        StringBuilder extras = new StringBuilder();
        // each further argument: key=value, several may be joined with '&' (one Maven property)
        for (int i = 1; i < args.length; i++)
            for (String kv : args[i].split("&")) extras.append(kv).append('\u0001');
        System.setProperty("launch.extras", extras.toString());
        String png = System.getProperty("launch.png", "");
        Class<?> host = png.isEmpty() ? LaunchHost.class : NativeLaunchHost.class;
        Result r = JUnitCore.runClasses(host);
        for (Failure f : r.getFailures()) {
            System.err.println("FAILED: " + f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

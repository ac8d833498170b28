package com.torrovo.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start": mvn -B -Pstart test): starts the backend replacement, opens
 * the launcher Splash as a fresh install would (no stored key, so it fetches the keys), follows it
 * into MainActivity, waits for the home tab to fill from the replacement's data and prints the
 * texts the screen shows. Not part of the normal test run (pom.xml's "start" profile adds it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        LibraryProviders.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Activity> splash = Robolectric.buildActivity(screen("Splash"), launch).setup();
        Intent next = await("Splash to start MainActivity", 60_000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity main = Robolectric.buildActivity(screen("MainActivity"), next).setup().get();
        splash.pause().stop().destroy();
        await("the home page to be asked for", 60_000, () -> StubServer.REQUESTS.stream().anyMatch(r -> r.endsWith("/rest/V1/dashboard/collection")) ? true : null);
        // then until what the screen shows stops changing (images, badges, later calls)
        List<String> shown = texts(main);
        long quietSince = System.nanoTime();
        while (System.nanoTime() - quietSince < 2_000_000_000L) {
            step();
            List<String> now = texts(main);
            if (!now.equals(shown)) {
                shown = now;
                quietSince = System.nanoTime();
            }
        }
        System.out.println();
        System.out.println("==== " + main.getClass().getSimpleName() + ": what the screen shows ====");
        for (String t : shown) System.out.println(t);
        System.out.println("==== requests served ====");
        StubServer.REQUESTS.forEach(System.out::println);
        System.out.println();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> screen(String name) {
        try {
            return (Class<Activity>) Class.forName("com.torrovo.luluandsky." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("com.torrovo.luluandsky." + name + " is not compiled yet (pom.xml's exclude list)", e);
        }
    }

    private interface Probe<T> {
        T get() throws Exception;
    }

    /** Runs the main looper (advancing its clock with real time) until the probe gives something. */
    private static <T> T await(String what, long timeoutMs, Probe<T> probe) throws Exception {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = probe.get();
            if (got != null) return got;
            if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting for " + what);
            step();
        }
    }

    private static void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts of the visible TextViews (buttons, labels, tabs), top to bottom as laid out. */
    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

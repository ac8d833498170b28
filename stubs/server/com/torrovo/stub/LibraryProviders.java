package com.torrovo.stub;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Robolectric does not create the content providers the manifest declares (a device does, before
 * Application.onCreate). Tests and the start run call {@link #setUp()} once the application exists:
 * it creates each declared provider (Picasso, Facebook SDK start-up, Firebase's FirebaseApp,
 * androidx.startup/WorkManager, FileProvider) once per application.
 *
 * It also makes {@code URLConnection.getContent()} hand back the body's stream, as Android does (a push's picture):
 * the JVM would make an AWT image source of an image reply.
 */
public final class LibraryProviders {
    private static final Map<Application, Boolean> DONE = Collections.synchronizedMap(new WeakHashMap<>());

    private LibraryProviders() { }

    @SuppressWarnings("unchecked")
    public static void setUp() throws Exception {
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection body) throws IOException {
                    return body.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // once per JVM: an earlier setUp (perhaps in another Robolectric class loader) set it
        }
        Application app = RuntimeEnvironment.getApplication();
        if (DONE.put(app, true) != null) return;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (info.providers == null) return;
        for (ProviderInfo p : info.providers) {
            try {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
            } catch (Exception | LinkageError e) {
                // a library already started in this JVM (e.g. WorkManager's singleton) says so; it stays usable
                System.out.println("[stub] provider " + p.name + ": " + e);
            }
        }
    }
}

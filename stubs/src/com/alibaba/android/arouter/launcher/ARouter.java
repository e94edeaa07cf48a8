// Stand-in for ARouter (the served arouter-api finds routes only through its build plugin or a
// dex scan, and neither works here). Routes come from the @Route annotations on the app's
// classes: on first use the class path under com/evterio (directories and jars) is scanned for
// classes carrying @Route. An Activity route is started with the extras; a Fragment route
// returns a new instance with the extras as its arguments; an unknown path returns null.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String SCAN_ROOT = "com/evterio";
    private static final byte[] ROUTE_DESC =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.UTF_8);
    private static final ARouter INSTANCE = new ARouter();

    private Context appContext;
    private Map<String, Class<?>> routes;

    /**
     * Unlike the real ARouter, whose getInstance throws until init has run, this returns the
     * instance at any time; init is needed only when an Activity route is opened without a
     * context, since appContext is then the starting context.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.appContext = application;
    }

    /**
     * Unlike the real ARouter, which throws on an empty path, this accepts any path, null
     * included; an unmatched path fails only at navigation, with a warning and a null result.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** No class here declares @Autowired fields: callers read their arguments themselves. */
    public void inject(Object target) {
    }

    public Object navigation(Context context, Postcard postcard) {
        Class<?> target = routes().get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "No route for " + postcard.getPath());
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            Context from = context != null ? context : appContext;
            Intent intent = new Intent(from, target).putExtras(postcard.getExtras());
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            return null;
        }
        try {
            Object instance = target.getDeclaredConstructor().newInstance();
            if (instance instanceof Fragment) {
                ((Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            // Unlike the real ARouter, which logs a Fragment that cannot be created and returns
            // null, this throws.
            throw new IllegalStateException("Cannot create " + target.getName(), e);
        }
    }

    private synchronized Map<String, Class<?>> routes() {
        if (routes != null) {
            return routes;
        }
        routes = new HashMap<>();
        ClassLoader loader = ARouter.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(SCAN_ROOT);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File dir = new File(root.toURI());
                    scanDir(loader, dir, dir.getAbsolutePath().length() - SCAN_ROOT.length());
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().startsWith(SCAN_ROOT) && entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                check(loader, entry.getName(), in.readAllBytes());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Route scan failed", e);
        }
        return routes;
    }

    private void scanDir(ClassLoader loader, File dir, int prefix) throws IOException, ClassNotFoundException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(loader, file, prefix);
            } else if (file.getName().endsWith(".class")) {
                check(loader, file.getPath().substring(prefix).replace(File.separatorChar, '/'),
                        Files.readAllBytes(file.toPath()));
            }
        }
    }

    /** Only class files that mention the annotation are loaded, to read its path. */
    private void check(ClassLoader loader, String entry, byte[] bytes) throws ClassNotFoundException {
        if (!contains(bytes, ROUTE_DESC)) {
            return;
        }
        Class<?> cls = Class.forName(entry.substring(0, entry.length() - 6).replace('/', '.'), false, loader);
        Route route = cls.getAnnotation(Route.class);
        if (route != null) {
            routes.put(route.path(), cls);
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}

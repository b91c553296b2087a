/*
 * Replaces an app class with a same-named class from an external dex jar when that jar is present
 * and reports a high enough version; otherwise it keeps the original class. newPluginInstance asks
 * loadPluginClass for a class. On first use, loadPluginClass builds one shared DexClassLoader,
 * then calls resolveClass, which reads the plugin version once and loads the requested class. The
 * static fields pluginClassLoader, pluginVersion and pluginEnabled carry this state across calls.
 * Once pluginEnabled becomes false, every later call returns the original class.
 */
package unnamed;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class PluginLoader {
    /**
     * 0 means the version has not been read yet. resolveClass fills it on the first successful
     * read and never reads it again.
     */
    public static int pluginVersion = 0;
    public static boolean pluginEnabled = true;
    /**
     * Shared by all callers and built at most once. It stays null if the jar is missing or
     * construction throws.
     */
    private static ClassLoader pluginClassLoader = null;

    private static <T> Class<T> loadPluginClass(Context context, String pluginClassName, String pluginDir, String pluginJarName, Class<? extends T> originClass) {
        // Starts as originClass, so any exception swallowed below still yields the original class.
        Class resultClass = originClass;

        try {
            // First call: the loader is built only if the jar file exists. A missing jar clears
            // pluginEnabled, which makes all later calls fall through to the original class.
            if(pluginClassLoader == null && pluginEnabled) {
                File jarFile = new File(pluginDir, pluginJarName);
                // Mode 0 is Context.MODE_PRIVATE; the optimized dex output goes to the app's
                // "outdex" directory.
                File dexCacheDir = context.getDir("outdex", 0);
                String jarPath = jarFile.getAbsolutePath();
                String dexOutputPath = dexCacheDir.getAbsolutePath();
                if(pluginEnabled && jarFile.exists()) {
                    // The app's own class loader is the parent, so class lookups are delegated to
                    // it first under standard parent-first delegation.
                    pluginClassLoader = new DexClassLoader(jarPath, dexOutputPath, null, context.getClassLoader());
                    resultClass = resolveClass(pluginClassName, originClass);
                } else {
                    pluginEnabled = false;
                }
            } else if(pluginEnabled) {
                resultClass = resolveClass(pluginClassName, originClass);
            } else {
                pluginEnabled = false;
            }
        } catch (Exception ignored) {
        }

        return resultClass;
    }

    // Plugins whose Build.VERSION is 1 or lower are ignored and disable plugin loading.
    private static <T> Class<T> resolveClass(String pluginClassName, Class<T> originClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException {
        // If loading or reading the Build class throws, the exception reaches loadPluginClass,
        // which swallows it. pluginVersion then stays 0, so the next call tries again.
        if(pluginVersion == 0) {
            Class buildClass = pluginClassLoader.loadClass("cn.privono.app.provider.extra.Build");
            if(buildClass != null) {
                Object buildObject = buildClass.newInstance();
                Field versionField = buildClass.getDeclaredField("VERSION");
                pluginVersion = ((Integer)versionField.get(buildObject)).intValue();
            }
        }

        // For example, VERSION 1 disables plugins and returns originClass, while VERSION 2 loads
        // pluginClassName from the jar.
        if(pluginVersion <= 1) {
            pluginEnabled = false;
            return originClass;
        } else {
            Class pluginClass = pluginClassLoader.loadClass(pluginClassName);
            return pluginClass;
        }
    }

    // Returns an instance of the plugin's same-named class if one is available, else the given instance.
    // The plugin jar is read from the app's private "dex" folder, which other apps cannot write.
    public static <T> T newPluginInstance(Context context, T instance, Class<?>[] parameterTypes, Object... args) {
        Class originClass = instance.getClass();
        // The simple class name picks the plugin class, not the jar. An instance of class Foo
        // looks up Foo in the plugin package inside "dex.jar".
        String jarName = originClass.getSimpleName() + "";
        Class result = loadPluginClass(context, "cn.stlc.app.provider.extra." + jarName, context.getDir("dex", 0).getAbsolutePath(), "dex.jar", originClass);

        try {
            // The same class back means no plugin class was used. Otherwise a public constructor
            // matching parameterTypes is called with args, and any failure prints the trace and
            // returns the given instance.
            if(result == instance.getClass()) {
                return instance;
            } else {
                Constructor constructor = result.getConstructor(parameterTypes);
                return (T)constructor.newInstance(args);
            }
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            return instance;
        }
    }
}

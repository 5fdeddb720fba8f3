// Stand-in host (not Paper): the stand-in server's plug-in loader, in the package of JavaPlugin so that it may initialise it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plug-in from its own URLs (its classes and shaded libraries) before asking the parent,
 * so that every server start gets fresh copies of the plug-in's classes and their static state, even
 * when the same classes are also on the parent's class path (as in the tests).
 */
public final class PluginClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    public PluginClassLoader(List<URL> urls, ClassLoader parent) {
        super(urls.toArray(URL[]::new), parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException notOurs) {
                    loaded = getParent().loadClass(name);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    public URL getResource(String name) {
        final URL own = findResource(name);
        return own != null ? own : super.getResource(name);
    }

    /** Reads plugin.yml, creates the main class and gives it its name and data folder (pluginsFolder/name). */
    public JavaPlugin loadPlugin(Server server, File pluginsFolder) throws IOException, ReflectiveOperationException {
        final URL descriptionUrl = findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new FileNotFoundException("plugin.yml not found in " + List.of(getURLs()));
        }
        final Map<String, Object> description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new Yaml().load(in);
        }
        // A missing key gives the text "null" here, unlike Bukkit, which refuses a plugin.yml
        // without name, main or version with InvalidDescriptionException.
        final String name = String.valueOf(description.get("name"));
        final String main = String.valueOf(description.get("main"));
        final String version = String.valueOf(description.get("version"));
        final JavaPlugin plugin = Class.forName(main, true, this).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, version, new File(pluginsFolder, name));
        return plugin;
    }

    /** Marks the plug-in enabled, then runs its onEnable. */
    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /** Marks the plug-in disabled, then runs its onDisable. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}

package cn.privono.app.provider.extra;

/** Test plugin: the version PluginLoader reads from a plugin jar (above 1: the plugin is used). */
public class Build {
    public int VERSION = 2;
}

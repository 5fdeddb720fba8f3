package io.github.brasavio.topherstools.data.management.yml;

import io.github.brasavio.topherstools.TophersTools;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * A YAML configuration manager wrapper class.
 */
public class YMLManager {
    private final String fileName;
    private final File file;
    private FileConfiguration config;

    private boolean hasBeenSetup = false;

    /**
     * Creates a new instance of {@link YMLManager} inside the plugin's data folder,
     * at "{@code filePath}/{@code fileName}".
     * <p>
     * Leading and trailing slashes of {@code filePath} are stripped.
     * @param instantSetup If the given {@code fileName} should be setup instantly or not.
     */
    public YMLManager(@NotNull String filePath, @NotNull String fileName, boolean instantSetup) {
        // The ".yml" suffix is added only when missing, compared case-insensitively.
        this.fileName = fileName.toLowerCase().endsWith(".yml") ? fileName : fileName + ".yml";
        filePath = filePath.replace('\\', '/');
        // Leading and trailing slashes are stripped, so an empty or all-slash path means the data
        // folder itself.
        filePath = filePath.replaceAll("^/+|/+$", "");

        TophersTools tophersTools = TophersTools.getInstance();

        File parentFolder = filePath.isEmpty() ? tophersTools.getDataFolder() : new File(tophersTools.getDataFolder(), filePath);
        file = new File(parentFolder, this.fileName);

        // Without instant setup, the file is created lazily on the first getConfig() call.
        if (instantSetup) setup();
    }

    /**
     * Sets up the YAML file
     * @return Whether or not it succeeded
     */
    public boolean setup() {
        try {
            File parentFolder = file.getParentFile();

            if (parentFolder != null && !parentFolder.exists()) {
                // The result of mkdirs is not checked; a failure shows up as an IOException from
                // createNewFile.
                parentFolder.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // Loading happens only after the file is known to exist.
            reloadConfig();

            hasBeenSetup = true;

            return true;
        } catch (IOException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Could not create or initialize YAML file {} at {}", fileName, file.getAbsolutePath(), e);
            hasBeenSetup = false;
            return false;
        }
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public boolean fileExists() {
        return this.file.exists();
    }

    /**
     * Deletes this YAML file
     * @return Whether or not it succeeded
     */
    public boolean deleteFile() {
        if (!file.exists()) return true;

        return this.file.delete();
    }

    /**
     * Returns the {@link FileConfiguration} of this {@link YMLManager} instance
     * @return The {@link FileConfiguration}
     */
    @NotNull
    public FileConfiguration getConfig() {
        // A failed setup leaves hasBeenSetup false, so every later call retries; until one
        // succeeds, an empty in-memory config stands in, and saving it fails and is logged.
        if (!hasBeenSetup && !setup() && config == null) config = new YamlConfiguration();

        return config;
    }

    /**
     * Saves the current state of the {@link FileConfiguration}
     * back to the YAML file on disk.
     * @return {@code true} if the file was saved successfully, {@code false} otherwise.
     */
    public boolean saveConfig() {
        try {
            // This throws if the config was never loaded, because setup() or getConfig() must run
            // first.
            this.config.save(file);
            return true;
        } catch (IOException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Could not save YAML file {} at {}", fileName, file.getAbsolutePath(), e);
            return false;
        }
    }
}

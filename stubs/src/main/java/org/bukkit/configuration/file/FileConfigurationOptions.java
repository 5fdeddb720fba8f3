// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.configuration.file;

import java.util.List;

/** How a configuration file is written; here only its header. */
public class FileConfigurationOptions {
    private List<String> header = List.of();

    FileConfigurationOptions() {
    }

    /** The header lines (without their '#'); empty when there is none. */
    public List<String> getHeader() {
        return header;
    }

    /** Sets the lines written as '#' comments at the top of the file, above a blank line. */
    public FileConfigurationOptions setHeader(List<String> value) {
        header = value == null ? List.of() : List.copyOf(value);
        return this;
    }
}

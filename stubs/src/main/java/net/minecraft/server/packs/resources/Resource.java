// Stand-in for Minecraft's Resource: only what veltatix calls, not the real one.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Resource {
    private final URL url;

    /** Host: public so a run can hand a reload listener its own files. */
    public Resource(URL url) {
        this.url = url;
    }

    /** Host: reads the file. */
    public InputStream open() throws IOException {
        return url.openStream();
    }
}

/*
 * Stand-in for rhino-android's context factory (com.faendir.rhino:rhino-android), which the
 * registry does not serve. On Android that factory compiles scripts to dex in cacheDir; here the
 * callers run Rhino in interpreted mode (optimization level -1), so a plain ContextFactory does the
 * work and cacheDir is only kept.
 */
package h4;

import java.io.File;

import org.mozilla.javascript.ContextFactory;

public class AndroidRhinoContextFactory extends ContextFactory {

    private final File cacheDir;

    public AndroidRhinoContextFactory(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}

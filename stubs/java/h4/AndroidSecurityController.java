/*
 * Stand-in for rhino-android's security controller (com.faendir.rhino_android.NoSecurityController):
 * the served rhino-android keeps that class package-private, so the app's direct use of it needs
 * this copy of its behaviour: no security domains, and generated classes are defined by Rhino's
 * own DefiningClassLoader.
 */
package h4;

import org.mozilla.javascript.DefiningClassLoader;
import org.mozilla.javascript.GeneratedClassLoader;
import org.mozilla.javascript.SecurityController;

public class AndroidSecurityController extends SecurityController {

    @Override
    public GeneratedClassLoader createClassLoader(ClassLoader parent, Object securityDomain) {
        return new DefiningClassLoader(parent);
    }

    @Override
    public Object getDynamicSecurityDomain(Object securityDomain) {
        return null;
    }
}

/*
 * Loads Properties from a URL, a registered custom protocol or a plain file path, and caches each
 * result under the string it was requested with. After reading, keys starting with ">" act as
 * includes: their value is loaded the same way and its entries are merged. The merged entries go
 * under the include key as a prefix or, for ">_", without a prefix. Unknown protocols are resolved
 * through a Handler class looked up under each package registered by init, which also appends that
 * package to the JVM property java.protocol.handler.pkgs. The static initializer registers the
 * default package before any load.
 */
package ru.quasatec.api.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertiesLoader {
    private static final String SUB_PREFIX = ">";
    private static final String NO_SUB_KEY_PREFIX = ">_";
    private static final String KEY_SEPARATOR = ".";

    private static final String JAVA_PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";
    /**
     * Holds the packages passed to init; it is also the search list for
     * tryToUseAdditionalHandlers.
     */
    private static final Set<String> INITED = new HashSet<>();
    private static final String RU_MEGAMAKC_CORE = "ru.megamakc.core";
    private static final int TIMEOUT = 10000; // 10 sec
    private static final Pattern UNKNOWN_PROTOCOL = Pattern.compile("unknown protocol: (.*)");

    /**
     * Expanded results keyed by the requested string, shared by all callers and by nested
     * includes.
     */
    private static final Map<String, Properties> s_cache = new HashMap<>();
    /**
     * Handlers already found for a protocol name, reused by later loads.
     */
    private static final Map<String, URLStreamHandler> s_handlers = new HashMap<>();

    static {
        init();
    }

    public static Properties load(final String url) throws IOException {
        return load(url, false);
    }

    /**
     * Returns the cached Properties unless the entry is absent or reload is set. reload refreshes
     * only this entry; nested includes still come from the cache through load(url).
     */
    public static Properties load(final String urlstr, final boolean reload) throws IOException {
        Properties rc = s_cache.get(urlstr);
        if (rc == null || reload) {
            URL url;
            // Resolution order is a standard URL, then a custom handler for the unknown protocol,
            // then a local file. If none of these works, the first MalformedURLException is
            // thrown.
            try {
                url = new URL(urlstr);
            } catch (final MalformedURLException ex) {
                try {
                    // попрбуем подключить дополнительные обработчики
                    url = tryToUseAdditionalHandlers(urlstr, ex);
                } catch (final MalformedURLException ex1) {
                    throw ex;
                } catch (Exception e) {
                    throw ex;
                }
                if (url == null) {
                    final File file = new File(urlstr);
                    if (!file.exists()) {
                        throw ex;
                    }
                    url = file.toURI().toURL();
                }
            }
            System.out.println("begin loading properties from " + url.toExternalForm());
            final URLConnection con = url.openConnection();
            // Both timeouts are 10 seconds, so a stalled source fails with an IOException instead
            // of blocking.
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            rc = loadProperties(con.getInputStream());
            // The cached value is the expanded result, with includes already merged.
            s_cache.put(urlstr, rc);
            System.out.println("done loading properties from " + url.toExternalForm());
        }
        return rc;
    }

    /**
     * Works only from the exception text. For "unknown protocol: X" it reuses a stored handler for
     * X, or tries the class <package>.X.Handler in each registered package, keeps the first class
     * that loads, and builds the URL with that handler. It returns null when the message doesn't
     * match or no handler is found. If instantiation fails, the stack trace is printed and null is
     * stored.
     */
    private static URL tryToUseAdditionalHandlers(final String urlstr,
                                                  final MalformedURLException ex) throws MalformedURLException {
        final String message = ex.getMessage();
        final Matcher matcher = UNKNOWN_PROTOCOL.matcher(message);
        URL url = null;
        if (matcher.matches()) {
            final String protocol = matcher.group(1);
            URLStreamHandler handler = s_handlers.get(protocol);
            if (handler == null) {
                for (final String pkg : INITED) {
                    final String name = pkg + "." + protocol + ".Handler";
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(name);
                    } catch (final ClassNotFoundException ex1) {
                        continue;
                    }

                    try {
                        handler = (URLStreamHandler) clazz.newInstance();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    s_handlers.put(protocol, handler);
                    break;
                }
            }
            if (handler != null) {
                url = new URL(null, urlstr, handler);
            }
        }
        return url;
    }

    public static Properties loadProperties(final File file) throws IOException {
        return loadProperties(new FileInputStream(file));
    }

    public static Properties loadProperties(final InputStream in) throws IOException {
        return loadProperties(new Properties(), in);
    }

    public static Properties loadProperties(final Class<?> clazz, final String name)
            throws IOException {
        return loadProperties(clazz.getResourceAsStream(name));
    }

    /**
     * A null stream, such as a missing class resource, gives an empty result instead of an error,
     * and a non-null stream is closed even when reading fails. The returned object is a new
     * Properties with includes expanded, not the one passed in.
     */
    public static Properties loadProperties(final Properties to, final InputStream in) throws IOException {
        if (in != null) {
            try {
                to.load(in);
            } finally {
                in.close();
            }
        }
        return loadSubProperties(to);
    }

    public static Properties loadProperties(final Properties to, final Class<?> clazz, final String name) throws IOException {
         return loadProperties(to, clazz.getResourceAsStream(name));
    }

    private static Properties loadSubProperties(final Properties props) throws IOException {
        final Properties to = new Properties();
        loadSubProperties(props, to, "", 0, new HashMap<String, Integer>());
        return to;
    }

    /**
     * Copies from into to under prefix, recursing into each include with depth + 1. For example,
     * ">db" = "file:db.properties" holding "host=x" gives "db.host=x", while ">_db" would give
     * "host=x". Among duplicate final keys the shallowest wins; at equal depth the first one met
     * stays, and Properties key order is unspecified.
     */
    private static void loadSubProperties(final Properties from, final Properties to, final String prefix,
                                          final int depth, final Map<String, Integer> used) throws IOException {
        final Enumeration<Object> keys = from.keys();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final String path = from.getProperty(key);
            if (key.startsWith(SUB_PREFIX)) {
                loadSubProperties(load(path), to,
                        key.startsWith(NO_SUB_KEY_PREFIX) ? prefix : prefix + key.substring(1) + KEY_SEPARATOR, depth + 1, used);
            } else {
                final String newKey = prefix + key;
                Integer frime = used.get(newKey);
                // frime is the depth at which this key was last set. A duplicate replaces it only
                // when it comes from a shallower include, and every duplicate is reported.
                if (frime == null || frime > depth) {
                    to.setProperty(newKey, path);
                    used.put(newKey, depth);
                }
                if (frime != null) {
                    System.out.println("Property " + newKey + " already exist, used value " + to.getProperty(newKey));
                }
            }
        }
    }

    public static void init() {
        init(RU_MEGAMAKC_CORE + ".protocol");
    }

    /**
     * Registers each package only once: existing pipe-separated entries of
     * java.protocol.handler.pkgs are kept and the package is appended. The method is synchronized
     * so that concurrent calls don't lose each other's entries.
     */
    public static synchronized void init(final String packege) {
        if (!INITED.contains(packege)) {
            final String prop = System.getProperty(JAVA_PROTOCOL_HANDLER_PKGS);
            List<String> list = null;
            // уже что-то задали - добавляем
            if (prop != null) {
                final String val = prop.trim();
                if (val.length() > 0) {
                    list = new ArrayList<>(Arrays.asList(val.split("\\|")));
                }
            }
            // Создаем и добааляем
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(packege);
            INITED.add(packege);
            System.setProperty(JAVA_PROTOCOL_HANDLER_PKGS, StringUtils.concat(list, "|"));
        }
    }
}

/*
 * Holds a hex-to-bytes decoder used for AES IVs and a helper that runs a task on its own thread
 * and waits at most a given time. It also holds two JavaScript source strings.
 */
package ru.quasatec.api.common.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Utils {
    /**
     * When btoa is not already a function, the script defines global base64 btoa and atob
     * functions; otherwise it returns false and changes nothing.
     */
    public static final String JS_ATOB_BTOA = "(function(){if (typeof btoa === 'function'){" +
            "return false;} var chars={ascii: function () {return 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=';}," +
            "indices: function () {if (!this.cache) {this.cache = {};var ascii = chars.ascii();" +
            "for (var c = 0; c < ascii.length; c++) {var chr = ascii[c];" +
            "this.cache[chr] = c;}} return this.cache;}};btoa = function (data) {var ascii = chars.ascii()," +
            "len = data.length - 1,i = -1,b64 = '';while (i < len) {var code = data.charCodeAt(++i) << 16 | data.charCodeAt(++i) << 8 " +
            "| data.charCodeAt(++i); b64 += ascii[(code >>> 18) & 63] + ascii[(code >>> 12) & 63] + ascii[(code >>> 6) & 63] + ascii[code & 63];}" +
            " var pads = data.length % 3; if (pads > 0) {b64 = b64.slice(0, pads - 3); while (b64.length % 4 !== 0) {b64 += '=';}}return b64;};" +
            "atob = function (b64) {var indices = chars.indices(), pos = b64.indexOf('='), padded = pos > -1, len = padded ? pos : b64.length, " +
            "i = -1, data = ''; while (i < len) { var code = indices[b64[++i]] << 18 | indices[b64[++i]] << 12 | indices[b64[++i]] << 6 |" +
            " indices[b64[++i]]; if (code !== 0) {data += String.fromCharCode((code >>> 16) & 255, (code >>> 8) & 255, code & 255);}}" +
            " if (padded) {data = data.slice(0, pos - b64.length);} return data;};})();";
    /**
     * Defines a script function myPrint that passes its argument to zona.print, so zona must be
     * bound wherever this runs.
     */
    public static final String JS_MY_PRINT = " function myPrint(val) {zona.print(val);};";


    /** Преобразование hex значения в массив байтов */
    public static byte[] hex2bytes(String value) {
        // Every two hex digits make one byte, high digit first: "1f" gives 0x1f, which is 31. The
        // input length is expected to be even.
        int len = value.length();
        byte[] rc = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            rc[i / 2] = (byte) ((Character.digit(value.charAt(i), 16) << 4)
                    + Character.digit(value.charAt(i + 1), 16));
        }
        return rc;
    }

    /**
     * Runs task on a new single-thread executor and waits up to timeout. On timeout the task is
     * cancelled with an interrupt and the TimeoutException is rethrown. If the task fails, its own
     * Error or Exception is rethrown unwrapped.
     */
    public static<T> T runWithTimeout(final Callable<T> task, final long timeout, final TimeUnit timeUnit) throws Exception {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Future<T> future = executor.submit(task);
        // Calling shutdown right after submit still lets the submitted task run, and lets the
        // worker thread end once it finishes.
        executor.shutdown();
        T rc;
        try {
            rc = future.get(timeout, timeUnit);
        } catch (TimeoutException e) {
            future.cancel(true);
            throw e;
        } catch (ExecutionException e) {
            final Throwable t = e.getCause();
            if (t instanceof Error) {
                throw (Error) t;
            } else if (t instanceof Exception) {
                throw (Exception) t;
            } else {
                // Only a Throwable that is neither an Error nor an Exception reaches here; it is
                // wrapped in IllegalStateException.
                throw new IllegalStateException(t);
            }
        }
        return rc;
    }

    /**
     * Applies the same timeout rules to a Runnable by wrapping it as a Callable that returns null.
     */
    public static void runWithTimeout(final Runnable runnable, final long timeout,
                                      final TimeUnit timeUnit) throws Exception {
        runWithTimeout(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        }, timeout, timeUnit);
    }
}

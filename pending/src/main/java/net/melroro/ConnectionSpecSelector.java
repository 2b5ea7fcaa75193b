/*
 * Picks which ConnectionSpec to apply to a TLS socket, walking the spec list in order across
 * repeated attempts. nextModeIndex tells each call of configureSecureSocket where to start; the
 * call takes the first compatible spec from there and moves past it. isFallbackPossible records
 * whether a later spec would also fit, and isFallback marks a retry so TLS_FALLBACK_SCSV can be
 * added. The chosen spec's cipher suites and TLS versions are narrowed to what the socket has
 * enabled and written back to the socket.
 */
package net.melroro;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

import http.CipherSuite;
import http.ConnectionSpec;
import internal.PlatformHolder;
import internal.TlsUtil;

public final class ConnectionSpecSelector {

    public final List<ConnectionSpec> connectionSpecs;
    /**
     * Index of the first spec to try on the next call; starts at 0 and is only moved forward in
     * this class.
     */
    public int nextModeIndex = 0;
    /**
     * True when some spec after the one just chosen is also compatible with the socket, so another
     * attempt could fall back to it.
     */
    public boolean isFallbackPossible;
    /**
     * Not set in this class; it decides whether TLS_FALLBACK_SCSV is appended and is echoed in the
     * failure message.
     */
    public boolean isFallback;

    public ConnectionSpecSelector(List<ConnectionSpec> list) {
        this.connectionSpecs = list;
    }

    public final ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec connectionSpec;
        // Example: specs [A, B, C], nextModeIndex 1, only C compatible: index 1 skips B, index 2
        // picks C and nextModeIndex becomes 3.
        int startIndex = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        int index = startIndex;
        while (true) {
            if (index >= size) {
                connectionSpec = null;
                break;
            }
            connectionSpec = this.connectionSpecs.get(index);
            if (connectionSpec.isCompatible(sslSocket)) {
                this.nextModeIndex = index + 1;
                break;
            }
            index++;
        }
        // No compatible spec at or after nextModeIndex, including an empty list, throws
        // UnknownServiceException naming the specs and the socket's enabled protocols.
        if (connectionSpec == null) {
            StringBuilder message = android.support.v4.media.c_2.a("Unable to find acceptable protocols. isFallback=");
            message.append(this.isFallback);
            message.append(", modes=");
            message.append(this.connectionSpecs);
            message.append(", supported protocols=");
            message.append(Arrays.toString(sslSocket.getEnabledProtocols()));
            throw new UnknownServiceException(message.toString());
        }
        int size2 = this.connectionSpecs.size();
        int nextIndex = this.nextModeIndex;
        boolean fallbackPossible;
        // Scans on from the new nextModeIndex without moving it, only to learn whether a later
        // spec would fit.
        while (true) {
            if (nextIndex >= size2) {
                fallbackPossible = false;
                break;
            }
            if (this.connectionSpecs.get(nextIndex).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            }
            nextIndex++;
        }
        this.isFallbackPossible = fallbackPossible;
        PlatformHolder platformHolder = PlatformHolder.instance;
        boolean isFallback = this.isFallback;
        Objects.requireNonNull(platformHolder);
        String[] cipherSuitesToEnable;
        // A null list in the spec places no limit, so the socket's enabled suites are kept;
        // otherwise only suites present in both lists remain.
        if (connectionSpec.cipherSuites != null) {
            cipherSuitesToEnable = TlsUtil.intersect(CipherSuite.ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(), connectionSpec.cipherSuites);
        } else {
            cipherSuitesToEnable = sslSocket.getEnabledCipherSuites();
        }
        // TLS versions follow the same rule as cipher suites: null keeps the socket's enabled
        // protocols, otherwise the two lists are intersected.
        String[] tlsVersionsToEnable = connectionSpec.tlsVersions != null
                ? TlsUtil.intersect(TlsUtil.NATURAL_ORDER, sslSocket.getEnabledProtocols(), connectionSpec.tlsVersions)
                : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        Comparator comparator = CipherSuite.ORDER_BY_NAME;
        byte[] emptyByteArray = TlsUtil.EMPTY_BYTE_ARRAY;
        int length = supportedCipherSuites.length;
        int fallbackScsvIndex = 0;
        // Looks for TLS_FALLBACK_SCSV among the supported suites using the ORDER_BY_NAME
        // comparator, leaving -1 when it is absent.
        while (true) {
            if (fallbackScsvIndex >= length) {
                fallbackScsvIndex = -1;
                break;
            }
            if (comparator.compare(supportedCipherSuites[fallbackScsvIndex], "TLS_FALLBACK_SCSV") == 0) {
                break;
            }
            fallbackScsvIndex++;
        }
        // A fallback attempt also advertises TLS_FALLBACK_SCSV when the socket supports it.
        if (isFallback && fallbackScsvIndex != -1) {
            String fallbackScsv = supportedCipherSuites[fallbackScsvIndex];
            // Copies into an array one slot longer so the SCSV goes last, after the intersected
            // suites.
            int newLength = cipherSuitesToEnable.length + 1;
            String[] extended = new String[newLength];
            System.arraycopy(cipherSuitesToEnable, 0, extended, 0, cipherSuitesToEnable.length);
            extended[newLength - 1] = fallbackScsv;
            cipherSuitesToEnable = extended;
        }
        // The socket is set up from a copy of the chosen spec carrying the narrowed lists, while
        // the unmodified spec is what gets returned.
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(connectionSpec);
        builder.cipherSuites(cipherSuitesToEnable);
        builder.tlsVersions(tlsVersionsToEnable);
        ConnectionSpec specToApply = new ConnectionSpec(builder);
        String[] tlsVersions = specToApply.tlsVersions;
        // A null list leaves the socket's current setting untouched.
        if (tlsVersions != null) {
            sslSocket.setEnabledProtocols(tlsVersions);
        }
        String[] cipherSuites = specToApply.cipherSuites;
        if (cipherSuites != null) {
            sslSocket.setEnabledCipherSuites(cipherSuites);
        }
        return connectionSpec;
    }
}

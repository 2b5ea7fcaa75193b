/*
 * Obtains a connection for the current call, attaches a codec to it, and passes the request on
 * down the chain. It reads the request, exchange finder and the three timeouts from the
 * RealInterceptorChain. It then asks the finder for a connection and makes a codec for it. Next it
 * records that codec on the finder, and finally it proceeds with the request, finder, codec and
 * connection.
 */
package net.melroro;

import java.io.IOException;
import java.util.Objects;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse2;
import http.Interceptor;

public final class ConnectInterceptor implements Interceptor {
    public final HttpClient client;

    @Override
    public final HttpResponse2 intercept(Interceptor.Chain chain) {
        pipeline.RealInterceptorChain realInterceptorChain = (pipeline.RealInterceptorChain) chain;
        HttpRequest request = realInterceptorChain.request;
        ExchangeFinder exchangeFinder = realInterceptorChain.exchangeFinder;
        // Any method other than GET passes extensiveHealthChecks as true to findConnection.
        boolean extensiveHealthChecks = !request.method.equals("GET");
        HttpClient httpClient = this.client;
        Objects.requireNonNull(exchangeFinder);
        pipeline.RealInterceptorChain realInterceptorChain2 = (pipeline.RealInterceptorChain) chain;
        int connectTimeout = realInterceptorChain2.connectTimeout;
        int readTimeout = realInterceptorChain2.readTimeout;
        int writeTimeout = realInterceptorChain2.writeTimeout;
        Objects.requireNonNull(httpClient);
        boolean retryOnConnectionFailure = httpClient.retryOnConnectionFailure;
        pipeline.ExchangeCodec codec;
        try {
            codec = exchangeFinder.findConnection(connectTimeout, readTimeout, writeTimeout, retryOnConnectionFailure, extensiveHealthChecks)
                    .newCodec(httpClient, chain, exchangeFinder);
            // The codec is published on the finder under its lock, the same object other code
            // synchronizes on to read it.
            synchronized (exchangeFinder.lock) {
                exchangeFinder.codec = codec;
            }
        } catch (IOException e) {
            // IOExceptions from connecting or building the codec are rethrown wrapped in
            // ConnectionFailedException.
            throw new ConnectionFailedException(e);
        }
        return realInterceptorChain.proceed(request, exchangeFinder, codec, exchangeFinder.connection());
    }

    public ConnectInterceptor(HttpClient httpClient) {
        this.client = httpClient;
    }
}

/*
 * Wraps an EventToReporterProxy, built once in the constructor, behind the DataReporter interface
 * and forwards each data Bundle to it.
 */
package metrica.reporting;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.rtm.service.EventToReporterProxy;

import java.util.concurrent.Executor;

public final class EventReporter implements DataReporter {
    public final EventToReporterProxy proxy;

    public EventReporter(ReporterDependencies reporterDependencies, Context context,
                         Executor executor, TransportContext transportContext) {
        proxy = new EventToReporterProxy(
                new ReporterListener(),
                context, executor,
                new ReporterDataSink());
    }

    @Override
    public final void reportData(Bundle data) {
        // Any Throwable from the proxy is caught and dropped, so a reporting failure never reaches
        // the caller.
        try {
            this.proxy.reportData(data);
        } catch (Throwable ignored) {
        }
    }
}

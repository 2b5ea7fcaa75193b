/*
 * Wraps an ExceptionProcessor, built from the context and a new ReporterListener, behind
 * ExceptionReporter; each report is passed to onException.
 */
package metrica.reporting;

import android.content.Context;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

public final class ExceptionProcessorReporter implements ExceptionReporter {
    public final ExceptionProcessor processor;

    public ExceptionProcessorReporter(ReporterDependencies reporterDependencies, Context context) {
        processor = new ExceptionProcessor(context,
                new ReporterListener());
    }

    @Override
    public final void reportException(String dup, Throwable throwable) {
        // Every Throwable from the processor is swallowed, so reporting an exception cannot raise
        // another.
        try {
            this.processor.onException(dup, throwable);
        } catch (Throwable ignored) {
        }
    }
}

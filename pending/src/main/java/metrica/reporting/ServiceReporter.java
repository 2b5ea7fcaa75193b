/*
 * Empty IServiceReporter implementation that ReporterSender passes to DataSender.
 */
package metrica.reporting;

import com.yandex.metrica.rtm.client.IServiceReporter;

public final class ServiceReporter implements IServiceReporter {
}

/*
 * Builds a DataSender from a new ServiceReporter and a ReporterDescriptor made from the package
 * name and flag.
 */
package metrica.reporting;

import com.yandex.metrica.rtm.client.DataSender;
import com.yandex.metrica.rtm.client.ReporterDescriptor;

public final class ReporterSender implements ReporterCallback {
    public ReporterSender(ReporterSettings reporterSettings, String packageName, boolean contains) {
        new DataSender(new ServiceReporter(), new ReporterDescriptor(packageName, contains));
    }
}

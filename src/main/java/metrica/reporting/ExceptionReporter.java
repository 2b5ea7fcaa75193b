/*
 * Contract for reporting a Throwable together with a string argument.
 */
package metrica.reporting;

public interface ExceptionReporter {
    void reportException(String dup, Throwable throwable);
}

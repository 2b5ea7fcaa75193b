package ru.quasatec.api.common.http;

/** READY and RELOAD end the page load; WAIT keeps waiting for a later page or ajax reply. */
public enum PageReadyState {
    WAIT,
    RELOAD,
    READY
}

package ru.quasatec.tv.api;

/**
 * How a channel's stream must be requested: the Referer the site expects.
 */
public interface ITVProxySpec {

	String getReferer();

}

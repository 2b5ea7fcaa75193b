package ru.quasatec.tv.api;

/**
 * Produces a page's content for a URL in place of an HTTP request.
 */
public interface IStringRunnable {

	String run(String url, String content) throws Exception;

}

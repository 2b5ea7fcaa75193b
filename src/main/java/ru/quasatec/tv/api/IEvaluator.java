package ru.quasatec.tv.api;

/**
 * Evaluate javascript in html pages
 */
public interface IEvaluator {

	/**
	 * Evaluate javascript code in html page
	 * @param url Url of page to evaluate javascript
	 * @param javascript Javascript code to evaluate
	 * @return Result of javascript execution
	 */
	String eval(String url, String javascript) throws Exception;
	
}

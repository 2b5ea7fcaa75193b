package ru.quasatec.tv.api;

/**
 * Runs a page's script; the script reports its result through the print object put under a name.
 */
public interface IScriptEngine {

	void put(String name, IZonaJsPrint print);

	String eval(String js);

}

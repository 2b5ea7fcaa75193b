package ru.quasatec.tv.api;

/**
 * The object a script prints its result to (print(text)); out is what it printed.
 */
public interface IZonaJsPrint {

	void print(String text);

	String getOut();

}

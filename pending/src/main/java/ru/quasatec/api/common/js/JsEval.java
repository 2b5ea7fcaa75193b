/*
 * Runs JsUnpacker.unpackAll, then HunterDecoder, then WiseDecoder, and repeats until a full pass
 * leaves the text unchanged; pow gives the digit weights for JsUnpacker.Unbase.
 */
package ru.quasatec.api.common.js;

public class JsEval {

	public static String eval(String response) {
		
		while (true) {
			String prev = response;
			String curr = JsUnpacker.unpackAll(response);
			
			curr = new HunterDecoder(curr).decode();
			curr = new WiseDecoder(curr).decode();
			if (curr.equals(prev)) {
				response = curr;
				break;
			}
			response = curr;
		}

		return response;
	}

	public static int pow(int x, int n) {
		int z = 1;
		for (int i = 1; i <= n; i++) {
			z = z * x;
		}
		return z;
	}
}

/*
 * Expands p,a,c,k,e,r-style eval blocks. unpackAll cuts each eval call at its balanced closing
 * parenthesis plus any trailing semicolons, and splices in what unpack returns. unpack replaces
 * each payload word with the list entry at the index Unbase reads from that word. Unbase uses
 * parseInt up to radix 36 and a digit table above it.
 */
package ru.quasatec.api.common.js;

import java.util.HashMap;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsUnpacker {
	/**
	 * Matches the header up to the sixth parameter, which may be named r or d.
	 */
	private static final String EVAL_START = "eval\\(function\\(p,a,c,k,e,(?:r|d)";
	
	/**
	 * The groups are the quoted payload, whose last character can't be a backslash, then the radix
	 * text, the decimal count and the '|'-joined word list.
	 */
	private static final String EVAL_FINISH = "\\}\\s*\\('(.*?[^\\\\])',\\s*(.*?),\\s*(\\d+),\\s*'(.*?)'\\.split\\('\\|'\\)";

	private static final Pattern PAYLOAD = Pattern.compile("\\b\\w+\\b");
	
	private static final Pattern EVAL1 = Pattern.compile(EVAL_START);

	private static final Pattern EVAL2 = Pattern.compile(EVAL_FINISH, Pattern.DOTALL);
	
	public static final Pattern EVAL3 = Pattern.compile(EVAL_START + ".*?" +
	EVAL_FINISH + ".*?\\)\\);?", Pattern.DOTALL);
	
    private String packedJS = null;

    public JsUnpacker(String packedJS) {
        this.packedJS = packedJS;
    }

	/**
	 * Returns the index where nesting depth falls back to zero, or -1; a closing bracket seen at
	 * depth zero makes pop throw EmptyStackException.
	 */
	private static int findClosingBracket(String s, int i, char q, char b) {
		final Stack<Character> sb = new Stack<Character>();

		for (; i < s.length(); i++) {
			if (s.charAt(i) == q) {
				sb.push(s.charAt(i));
			} else if (s.charAt(i) == b) {
				sb.pop();
				if (sb.empty()) {
					return i;
				}
			}
		}

		return -1;
	}

	private static int findClosingBracketRound(String s, int i) {
		return findClosingBracket(s, i, '(', ')');
	}
	
    public static String unpackAll(String s) {
    	String js = s;
    	String prev, next;
    	while (true) {
    		prev = js;
    		Matcher m = EVAL1.matcher(prev);
    		if (m.find()) {
    			// Offset 4 is the '(' right after "eval".
    			int j = findClosingBracketRound(prev, m.start() + 4);
    			if (j > 0) {
    				// Swallows trailing semicolons: for "eval(...);;x" the cut ends just before x.
    				do {
    					j++;
    				} while (j < prev.length() && prev.charAt(j) == ';');
    				String packedBlock = prev.substring(m.start(), j);
    				String unpackedBlock = new JsUnpacker(packedBlock).unpack();
    				// Stops on a block that won't expand, because that block would otherwise be
    				// found again on every pass.
    				if (unpackedBlock == null) {
    					break;
    				}
    				//нужно ли?
    				unpackedBlock = unpackedBlock.replaceAll("\\\\\\\\", "\\\\");
    				StringBuilder sb = new StringBuilder();
    				sb.append(prev.substring(0, m.start()));
    				sb.append(unpackedBlock);
    				sb.append(prev.substring(j));
    				next = sb.toString();
    			} else {
    				next = prev;
    			}
    		} else {
    			next = prev;
    		}
    		// Only one block is expanded per pass, and passes repeat until nothing changes, so
    		// blocks exposed by an expansion get their own pass.
    		if (next.equals(prev)) {
    			js = next;
    			break;
    		}
    		js = next;
    	}
    	return js;
	}

    public boolean detect() {
        // Spaces are removed first, so a header written with spaces between its parameters still
        // matches.
        String js = packedJS.replace(" ", "");
        Matcher m = EVAL1.matcher(js);
        return m.find();
    }
    
    public String unpack() {
        String js = new String(packedJS);
        try {
                Matcher m = EVAL2.matcher(js);
                if (m.find() && m.groupCount() == 4) {
                        String payload = m.group(1).replace("\\'", "'");
                        String radixS = m.group(2);
                        String countS = m.group(3);
                        String symtab[] = m.group(4).split("\\|", -1);
                        // Falls back to radix 36 when the radix text is not plain digits, and to a
                        // count of 0 when the count can't be read.
                        int radix = 36;
                        int count = 0;

                        try {
                            radix = Integer.parseInt(radixS);
                        } catch (Exception e) {
						}

                        try {
                            count = Integer.parseInt(countS);
                        } catch (Exception e) {
                        }

                        // The mismatch is caught below and printed, and unpack then returns null.
                        if (symtab.length != count)
                                throw new Exception("Unknown p.a.c.k.e.r. encoding");

                        Unbase unbase = new Unbase(radix);
                        // With radix 36 the word "a" reads as 10 and becomes symtab[10]; an empty
                        // entry or an index past the end of the list keeps the word.
                        Matcher matcher = PAYLOAD.matcher(payload);
                        StringBuffer decoded = new StringBuffer();
                        while (matcher.find()) {
                                String word = matcher.group(0);
                                int x = unbase.unbase(word);
                                String value = null;
                                if (x < symtab.length) {
                                        value = symtab[x];
                                }
                                if (value != null && 0 < value.length()) {
                                        word = value;
                                }
                                matcher.appendReplacement(decoded, word);
                        }
                        matcher.appendTail(decoded);
                        return decoded.toString().replace("\\'", "'").replace("\\\"", "\"");
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
        return null;
}

public class Unbase {

	private final String ALPHABET_62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final String ALPHABET_95 = " !\"#$%&\\'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

	private String alphabet = null;
	private HashMap<String, Integer> dictionary = null;
	private int radix = 36;

	public Unbase(int radix) {
		this.radix = radix;
		// radixes up to 36 are handled by Integer.parseInt, larger ones need a custom alphabet
		if (radix > 36) {
			// Radixes 37 to 61 take a prefix of the 62-character table, and 63 to 94 a prefix of
			// the 95-character one.
			if (radix < 62) {
				alphabet = ALPHABET_62.substring(0, radix);
			} else if (radix > 62 && radix < 95) {
				alphabet = ALPHABET_95.substring(0, radix);
			} else if (radix == 62) {
				alphabet = ALPHABET_62;
			} else if (radix == 95) {
				alphabet = ALPHABET_95;
			}
			dictionary = new HashMap<String, Integer>(95);
			for (int i = 0; i < alphabet.length(); i++) {
				dictionary.put(alphabet.substring(i, i + 1), i);
			}
		}
	}

	/**
	 * An unreadable word gives Integer.MAX_VALUE, which fails the index check in unpack. Above
	 * radix 36, digits are weighted from the right: in radix 62, "1A" is 36 + 1*62 = 98.
	 */
	public int unbase(String value) {
		int ret = 0;
		if (alphabet == null) {
			try {
				ret = Integer.parseInt(value, radix);
			} catch (NumberFormatException e) {
				ret = Integer.MAX_VALUE;
			}
		} else {
			int i = value.length();
			int location = 0;
			while (i > 0) {
				Integer val = dictionary.get(value.substring((i - 1), i));
				if (val == null) {
					return Integer.MAX_VALUE;
				}
				ret += (val * JsEval.pow(radix, location));
				i--;
				location++;
			}
		}
		return ret;
	}

}
}

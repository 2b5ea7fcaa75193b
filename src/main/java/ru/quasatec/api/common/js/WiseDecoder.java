/*
 * Finds eval(function(w,i,s,e){...}(...)) calls and replaces each one with the text its arguments
 * decode to. decode splits out the four arguments and picks wises when any of the last three is
 * empty, or wisel otherwise. wises turns each two-character base-36 pair into a char. wisel first
 * separates a key from the payload, then shifts each char code by one according to the key. main
 * prints sample decodings.
 */
package ru.quasatec.api.common.js;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.utils.StringUtils;

public class WiseDecoder {
	/**
	 * Group 1 is the argument list: three arguments free of commas and ')', then a last one free
	 * of ')'. Without DOTALL, the function body must sit on one line.
	 */
	private final static Pattern WISE_PATTERN = Pattern.compile("eval\\(" +
			"function\\s*?\\(w,\\s*?i,\\s*?s,\\s*?e\\)\\s*?\\{.*?\\}" +
			"\\s*?\\(((?:[^,)]+,){3}[^)]+)\\)\\)");


	private final String js;

	public WiseDecoder(String js) {
		this.js = js;
	}

	/**
	 * Runs wises, wisel and decode on fixed sample inputs and prints each result.
	 */
	public static void main(String[] args) {
		String s = wises("1b1b0d0a1n2t3a2p30142u39322r382x3332143b182x1837182t153f2u333614371p1c1n371o3b1a302t322v382w1n37171p1e153f2x171p2b38362x322v1a2u3633311v2w2p361v332s2t14342p36372t213238143b1a37392q3738361437181e15181f1i15151n3h362t383936320w2x1n3h14131d2q1d2q1c2s1c2p1318131318131318131315151n1n2t3a2p30142u39322r382x3332143b182x1837182t153f2u333614371p1c1n371o3b1a302t322v382w1n37171p1e153f2x171p2b38362x322v1a2u3633311v2w2p361v332s2t14342p36372t213238143b1a37392q3738361437181e15181f1i15151n3h362t383936320w2x1n3h14131d2q1d2q1c2s1c2p1d321e381f2p1e341f1c1d1g1e391f1l1f1e1e361f1k1e3c1f1f1f1e1d1g1f2q1d1k1e3c1d1k1f1j1d1k1e381d1h1f2u1e391f1f1f1i1d1g1f1j1d341d2r1d321f1j1d331f2q1d2p1f1c1e381f1e1e3a1f1k1e3b1d321f1j1d1j1d341d2t1d1h1f2u1e3c1d1j1d341e2q1f1k1f1i1e3c1f1e1e3a1d2p1e391f1i1f1f1f1d1d3a1e3b1e341f1i1d3a1f1f1e371e381d1g1f1g1e341f1i1f1j1e381e1d1f1e1f1k1d1g1f2q1d2p1f1j1f1l1e351f1j1f1k1f1i1d1g1f1j1d1k1d2t1d1h1d1k1d2u1d2x1d1h1d1h1d321f2w1f1i1e381f1k1f1l1f1i1f1e1c3b1e3c1d321f2w1d1g1d1f1d2s1e351d2s1e351d2r1e371d2r1e341d1f1d1k1d1f1d1f1d1k1d1f1d1f1d1k1d1f1d1f1d1h1d1h1d321318131318131318131315151n",
		"",
		"",
		"");
		System.out.println(s);
		s = wisel("b57f73o0e3b31331t3u283q27343q0q0z3o0q1z083z2t39233x1g373e13273q3s15392c1y1r25391g18360l182d18263318092b1x1c1m1z081x1c1m1z193o1p1z1k1g1x17243q1s3o3434373w15372c231e2j1m2q2x263g313y3x251e252q08293v3j2c2w1b3z1x0c1w380729152e2q07263w2d153s1x0c2w283f2x15333y331q3b3x1v3q221w3c2118242k3a2z1p062v0m163g231s1i293t143q0s2a2731291g1r1b193x1q2m2t2i1s2j0m1o3r2y2t35313w353b3x1t3q24163q0y35301a2931053a3l1d2827331l1d1x39333729333d3u372d17263f153f1x04061o2q2v243q233c35383x1i3q0w231b3x1z1u1x222528292c2h2q2t2u2x323538393c1e1h1k161x2k292z3f2i292z1v3q22103b3x1a3w251k3u3o2x1c111z1m253q0o373o011d14391b1m110s273x14163515111b141d1813361d163827212z341x3u2s253v14131b131d161b1e1z0y2u2t231o3u370034351o272o313y3511393v1k131d123o091z1x27231o373q071b1a2k2u270k3p19163600151d1x0q253t19251i32373w253c14082s0m1b143x2u3t2912342316193v1v351d1m1b1d17163i2o1i373q3b3n3e1o1831113k282z2o122u0m322x213x261d1b123k2o27103k3k2q1i1b1m1d1o373o091d1b2k3s270m381g131b161d1d3o3627123e1m103m3k2q21103m3o1q353u0v322q122x1x0s273r17251n2525103m1d1d24353a3x1i2i3z110m2o2x26292q3o2x2d2b2q0k1g252q2z28272i2o251q312t3u1g252x2c3v2q1a2s21262k1h2y0k0y2o2q2x1z33251t1q05353z2r1s3s3u2q1i27312o1b3x1i1t35272q3b2n2s0d1z01331m1d1y1b142s0d1z0z2v1m3q3u372i1z3d1z2t041y1d193c143u370c3w2i1z3e1z32042s0d1z032w1m29231p1g",
		"05aad93x1d332939211o233q351b3x1x1b3v3q2z071y1c3u291o1g3c2q2813381u35331s2b2q351402291x043k293r35161z0w0n162e141x0n162f14322b33251l1h1j143v323l282g1929211w33331u293v143s3s1s3i2829332v263o0q2z1d1d13261h3t183o1z3k3b1z072w242u1z012d283f171o1z1v2z2c3y2o2a2733271g272o333w351g2w251u3r053v252x2y3z141i1t181o1o1d241b3x1t3s221r262o1d1m272q2p1y1q0v3v3x1q312v3u1e2a27331g252q313y35393x173g1z3q241x29333d1v3q24163d083g24393q372b173a3j1d2w2d162b161x1z163q3s1z303y221i27332o193x1v1o272o1v1w2124252a2b2g2j2q2v2w3134353a3b3d1g1h1m1o1y0q3p2h1w0q3r2o333w351g253q353w2605312s251817063o020z221b3v1d19133q3b3q2z2o1923181j113q1b1s1d1b3n11123h101c3w2k273u273r0m1d211r1b171d141d143q2z3r380k3637383x1g1i163o0w282933271g253q291b19130z3q0m1q3p2624193x1b191x0z3w2x193o16361x080d062z2o142u0k360729230k1d142z2y2x1a3d1i1t222e2u353u331o253o373o3d3n3e1o16323k3o24151d151d1d361g13123m2i2x3u2u3z153k3s290m103e1m123m3i2q21123m3m3q3b3q3d221b3v1d1o1v013u2z1b143q363e1d1b13113k261b1d3o27123k3k2m23143629212z341v3w2s252z2o142s0m363i3k2623123c1m1g29333m1s003x2z1u2k3u350m3g2k1q2j0m0w2o3o0v2k3u350k2m2v2o1a2s23262t2k1f200m1o3t2w2t3s0x3h1x1y2m3s2k3z110m271o2x28292i2q1g383u2m3u350u3o252q2m373q0w1d1w2k1z3f1z1a061d1m1q3d2k1z3d1z3w061536231v251d072c2x251d141d14173a3v373u251d071b2x2k1z3e1z1x061c3w291m1",
		"1f2ae273o163y1b2y2e3s27341o252o0o27290q1x0o25113u2o16373q2a2927253e32291c2u3e333x1s141z1c1k3a391f121x3z043k26073z043k260g1u212x0h1j1k061g35272z2z1b3a3w253e34293q29161i27231g3v3s220p1x3b3x1i2x3z1w143h123x180932133x1z29343b1q1z38142a2w1q093h1z31100m1t3q241r263o0t2a2933243v3u1a1g2x360m2k3x27231o3o1824331d2u1o252o333y351r3p2a3d3q0s2i2o252z2d292q1a2u21241v3s24143o0x2a29311e272o3e3o313y353u352b15333y332b1z0g1s3638341l1f27313f3x3l1d1j1d081o131g29251g1a3r3o3u370y3m272q163o0x0u1x102124292c2f2g2p2u2x203134393c3f1d1g1l1c0o2x320m352z320k2a2933343o0129231y2x252s0m1o1a0z1b3x1x1t35273q3b37161d153i2v3u0m381m3114323h353f1539181b1q1q373w0t302q142z1b2t3r1a3f313h1n3d352i212d2z151g27333o1o14193x1v3s221v363q022k3o3d391z140x2q341x1t33273q3d3o2x233x2o18361g1q1z1x1x2k2x3w2s3x192z3c3w2x1d1d1k3z2s251d1o2o2q2u22323137363q0722151d171d1b361g27173t331d1o1d1b15163q38251z0s273t172311013w2x141d1d3q25103m3k2o2112371d131b1t35273q3b3n2z233x2m1637171d103c1o15123k1b1d143k2m25123m3k2o131c3y2k253u273t0m2i2v3w2u3z1920123m3k241b1d1o3u35033o2z11312o1s07353x1e1s0v3v3x1w2m3b3x1q05353z2r1w1t1q3t2y2r3w1s0z3h1x1o332v3u1e2x2e2v2q0i1g1s022x2x1s262k3w330k2m2o212e1t373a3x1g3o0r2m24193v1d1o1x231b091x3z283c281d1r231b092c1z232522352s0b1x001j1m273d1d1d1o273129232s0b1x052t1m231b092w0z23353w263o",
		"0b2dc1fc52a859218e4cadfeb9350581");
		System.out.println(s);
		WiseDecoder wd = new WiseDecoder("eval(function (w, i, s, e) {for (s = 0; s < w.length; s += 2) {i += String.fromCharCode(parseInt(w.substr(s, 2), 36)); } return i;}(\"1b1b0d0a\", \"\", \"\", \"\"))");
		s = wd.decode();
		System.out.println(s);
	}

	// The first five characters of w, i and s form the key, the rest is the base-36 payload
	private static String wisel(String w, String i, String s, String e) {
		// offset is the total length of w, i and s. Each round takes the next char of w, then i,
		// then s, until key and payload together hold all of them. Each of the three must have at
		// least five characters or charAt throws. Example: lengths 7, 6 and 5 give a 15-char key
		// and the payload w[5], i[5], w[6].
		int offset = w.length() + i.length() + s.length();
		StringBuilder enc = new StringBuilder();
		StringBuilder key = new StringBuilder();
		int wi = 0, ii = 0, si = 0;
		int z1, z2;
		do {
			if (wi < 5) {
				key.append(w.charAt(wi));
			} else if (wi < w.length()) {
				enc.append(w.charAt(wi));
			}
			wi++;
			if (ii < 5) {
				key.append(i.charAt(ii));
			} else if (ii < i.length()) {
				enc.append(i.charAt(ii));
			}
			ii++;
			if (si < 5) {
				key.append(s.charAt(si));
			} else if (si < s.length()) {
				enc.append(s.charAt(si));
			}
			si++;
			z1 = key.length();
			z2 = enc.length();
		} while (offset != (z1 + z2));

		StringBuilder ret = new StringBuilder();
		int o = 0, k, e2;
		// Each two-character pair is a base-36 char code. A key char with an odd code subtracts 1
		// and one with an even code adds 1, and the key is reused cyclically. Example: "30" is
		// 108, giving 107 against key char 'a' (97) and 109 against 'b' (98). The payload must
		// have even length.
		for (e2 = 0; e2 < enc.length(); e2 += 2) {
			k = -1;
			if ((key.charAt(o) % 2) != 0) {
				k = 1;
			}
			ret.append((char) (Integer.parseInt(enc.substring(e2, e2 + 2), 36) - k));
			o++;
			if (o >= key.length()) {
				o = 0;
			}
		}
		return ret.toString();
	}

	/**
	 * Turns each two-character base-36 pair of w into one char, with "30" becoming code 108; only
	 * w is read, and it must have even length.
	 */
	private static String wises(String w, String i, String s, String e) {
		StringBuilder sb = new StringBuilder();
		for (int i2 = 0; i2 < w.length(); i2 += 2) {
			String substring = w.substring(i2, i2 + 2);
			sb.append((char) Integer.parseInt(substring, 36));
		}
		return sb.toString();
	}

	public String decode() {
		// Matches are handled left to right, and the text between and after them is copied through
		// by appendReplacement and appendTail.
		Matcher m = WISE_PATTERN.matcher(js);
		StringBuffer decoded = new StringBuffer();
		while (m.find()) {
			final String s = m.group(1);
			// If the last argument contains a comma, split gives more than four parts; no
			// replacement is appended then, and the match stays in the output unchanged.
			final String[] parts = s.split(",");
			if (parts.length == 4) {
				for (int i = 0; i < parts.length; i++) {
					// Each argument is trimmed and passed through StringUtils.unquote before
					// decoding.
					parts[i] = StringUtils.unquote(parts[i].trim());
				}
				String replact;
				// An empty second, third or fourth argument selects wises, as in ("...", "", "",
				// "").
				if (parts[1].isEmpty() || parts[2].isEmpty() ||
					parts[3].isEmpty()) {
					replact = wises(parts[0], "", "", "");
				} else {
					replact = wisel(parts[0], parts[1], parts[2], parts[3]);
				}
				// quoteReplacement keeps '$' and '\' in the decoded text literal instead of
				// letting them be read as group references.
				m.appendReplacement(decoded, Matcher.quoteReplacement(replact));
			}
		}
		m.appendTail(decoded);
		return decoded.toString();
	}
}

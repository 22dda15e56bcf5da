/*
 * Splits text into blocks framed by begin and end marker lines, and turns each block into a map of
 * its key/value lines plus its header data. parseInputStream gathers each block's lines, and
 * parseBuffer sends marker lines to parseHeader and other lines to parseKeyValue before filing the
 * map under the block's id. The delimiters and the block counter are static, so setter calls
 * affect every later parse, and generated ids keep counting across calls.
 */
package com.obroren.web.perfview;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class PerfUtil {

	private static String beginDelim = "--BEGIN";
	private static String endDelim = "--END";
	private static String keyValueDelim = "=";
	private static String blockId = "BLOCK_ID";
	/**
	 * Counts blocks whose header gave no tokens, which yields fallback keys BLOCK_ID_1, BLOCK_ID_2
	 * and so on.
	 */
	private static int blockCount = 0;
	public static String ARGV = "argv";
	public static String ARGC = "argc";

	public static int getInt(String s) {
		int i = 0;
		try {
			// Non-numeric text, including text with surrounding spaces, leaves the result at 0.
			i = Integer.valueOf(s).intValue();
		} catch (NumberFormatException ex) {
		}

		return i;
	}

	public static String ifNull(Object obj) {
		// obj must be null or a String; any other type fails the cast.
		return obj == null ? "" : (String) obj;
	}

	public static void parseBuffer(Map headerMap, String buff) {
		HashMap configMap = new HashMap();
		String item;
		StringTokenizer st;

		/*** tokenize by line ***/
		st = new StringTokenizer(buff, "\n");
		while (st.hasMoreTokens()) {
			item = st.nextToken();
			// An end line with extra tokens also goes through parseHeader and overwrites the begin
			// line's argc, argv and BLOCK_ID.
			if (item.startsWith(beginDelim) || item.startsWith(endDelim)) {
				parseHeader(configMap, item);
			} else {
				parseKeyValue(configMap, item, keyValueDelim);
			}
		}

		if (headerMap != null) {
			String bId = (String) configMap.get(blockId);
			if (bId != null) {
				// A later block with the same id replaces the earlier one in headerMap.
				headerMap.put(bId, configMap);
			} else {
				headerMap.put(blockId + "_" + ++blockCount, configMap);
			}
		}
	}

	public static void parseHeader(Map headerMap, String item) {
		ArrayList a;
		String s;
		int i, numVals;
		StringBuffer sb = null;

		/*** put header elements into the configMap ***/
		/*** using special keys ***/
		StringTokenizer st = new StringTokenizer(item);
		// The first token is the marker itself, so "--BEGIN cpu 2" gives argc 2, argv [cpu, 2] and
		// BLOCK_ID "cpu_2".
		if (st.hasMoreTokens())
			st.nextToken();
		if ((numVals = st.countTokens()) > 0) {
			a = new ArrayList();
			while (st.hasMoreTokens()) {
				s = st.nextToken();
				a.add(s);
			}

			/*** argc ***/
			headerMap.put(ARGC, new Integer(numVals));

			/*** argv ***/
			headerMap.put(ARGV, a);

			numVals = a.size();
			sb = new StringBuffer();

			/*** blockId ***/
			for (i = 0; i < numVals; i++) {
				sb.append((String) a.get(i));

				if (i != numVals - 1) {
					sb.append("_");
				}
			}

			headerMap.put(blockId, sb.toString());
		}
	}

	public static Iterator parseInputStream(InputStream is) {
		return parseInputStream(new InputStreamReader(is));
	}

	public static Iterator parseInputStream(Reader r) {
		BufferedReader br = null;
		boolean start = false;
		boolean stop = false;
		HashMap headerMap = new HashMap();
		String line = null;
		StringBuffer buff = new StringBuffer();

		try {
			if (r != null) {
				br = new BufferedReader(r);
				while ((line = br.readLine()) != null) {
					// Lines outside a begin/end pair are dropped, and any exception stops reading
					// and returns the blocks parsed so far.
					if (line.trim().startsWith(beginDelim)) {
						start = true;
						buff.append(line + "\n");
					} else if (line.trim().startsWith(endDelim)) {
						stop = true;
						buff.append(line + "\n");
						if (start && stop) {
							parseBuffer(headerMap, buff.toString());
							start = false;
							stop = false;
							buff.delete(0, (buff.length() - 1));
						}
					} else if (start) {
						buff.append(line + "\n");
					}
				}
			}
		} catch (Exception ex) {
		}

		return headerMap.values().iterator();
	}

	public static void parseKeyValue(Map aMap, String item, String delim) {
		String key = "";
		String value = "";

		StringTokenizer st = new StringTokenizer(item, delim);
		// delim is a set of separator characters and empty tokens are skipped, so tokens pair up
		// in order: "a=1=b" stores a as 1 and b as an empty value.
		while (st.hasMoreTokens()) {
			key = st.nextToken();
			if (st.hasMoreTokens()) {
				value = st.nextToken();
			} else {
				value = "";
			}
			aMap.put(key, value);
		}
	}

	public static void setBeginDelim(String del) {
		beginDelim = del;
	}

	public static void setEndDelim(String del) {
		endDelim = del;
	}

	public static void setKeyValueDelim(String del) {
		keyValueDelim = del;
	}

	public static ArrayList toArrayList(String str, String delim) {
		ArrayList arraylist = new ArrayList();
		StringTokenizer st;

		try {
			// A null string yields an empty list.
			if (str != null) {
				st = new StringTokenizer(str, delim);
				while (st.hasMoreTokens()) {
					arraylist.add(st.nextToken());
				}
			}
		} catch (Exception e) {
		}

		return arraylist;
	}
}

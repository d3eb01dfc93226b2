package com.belvalix.upgradeui.utils;

import java.io.IOException;

/**
 * Utility class for Base64 encoding and decoding
 */
public class Base64CoderTools {
	/**
	 * Maps a 6-bit value to its character in the standard Base64 alphabet.
	 */
	private static char[] base64Chars = new char[64];

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			base64Chars[i++] = c;
		}

		for (char c = 'a'; c <= 'z'; c++) {
			base64Chars[i++] = c;
		}

		for (char c = '0'; c <= '9'; c++) {
			base64Chars[i++] = c;
		}

		base64Chars[i++] = '+';
		base64Chars[i++] = '/';
	}

	/**
	 * Reverse lookup for ASCII; -1 marks characters outside the alphabet.
	 */
	private static byte[] base64Values = new byte[128];

	static {
		for (int i = 0; i < base64Values.length; i++) {
			base64Values[i] = -1;
		}

		for (int i = 0; i < 64; i++) {
			base64Values[base64Chars[i]] = (byte) i;
		}
	}

	/**
	 * Encodes a byte array into Base64 format. Appropriate line breaks are
	 * inserted into the encoded output.
	 */
	public static void mimeEncode(Appendable out, byte[] in, int linelength,
			String separator) throws IOException {
		// A separator follows every linelength output characters, including after the last one
		// when the length divides evenly. A linelength of zero throws ArithmeticException.
		int bitWorkAreaBitCount = 0;
		int ch = 0;
		int octetCount = 0;

		for (byte d : in) {
			int c = d;
			c &= 0xff;

			ch <<= 8;
			ch |= c;

			bitWorkAreaBitCount += 8;
			// Every 3 input bytes (24 bits) become 4 characters, taken 6 bits at a time from the
			// top.
			if (bitWorkAreaBitCount == 24) {
				for (int i = 0; i < 4; i++) {
					// x >>> 18 is the same as (x >> 18) & ((1 << 14) - 1)
					out.append(base64Chars[(ch >>> 18) & ((1 << 6) - 1)]);
					ch <<= 6;
					if ((++octetCount % linelength) == 0) {
						out.append(separator);
					}
				}

				bitWorkAreaBitCount = 0;
				ch = 0;
			}
		}

		// Padding for the leftover bytes: one byte gets "==", two get "=", none gets nothing.
		int padding_count = (3 - bitWorkAreaBitCount / 8) % 3;
		// The leftover bits move to the top of the 24-bit group, where the loop takes them from.
		ch <<= 24 - bitWorkAreaBitCount;

		while (bitWorkAreaBitCount > 0) {
			out.append(base64Chars[(ch >>> 18) & ((1 << 6) - 1)]);
			ch <<= 6;
			bitWorkAreaBitCount -= 6;
			if ((++octetCount % linelength) == 0) {
				out.append(separator);
			}
		}

		while ((padding_count--) > 0) {
			out.append('=');
		}
	}

	/**
	 * Decodes Base64 text held in the buffer and writes the result back into
	 * the same buffer
	 */
	public static int decodeInPlace(StringBuffer io) {
		// Output overwrites the front of the buffer, one byte value (0-255) per char. This works
		// because 4 input characters yield at most 3 bytes. Whitespace and unknown characters are
		// skipped, and a trailing group of fewer than 4 characters is dropped. Returns the decoded
		// length.
		int buffer_length = io.length();
		int bitWorkArea = 0;
		int bitWorkAreaBitCount = 0;
		int paddingCount = 0;

		int result_pos = 0;

		for (int i = 0; i < buffer_length; i++) {
			char c = io.charAt(i);

			int char_value;
			switch (c) {
			// Falls through to be decoded as a zero digit. Each '=' in a group removes one output
			// byte, so "QQ==" yields a single byte.
			case '=':
				paddingCount++;
				// padding is decoded as a zero value
				c = 'A';
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
			case 'G':
			case 'H':
			case 'I':
			case 'J':
			case 'K':
			case 'L':
			case 'M':
			case 'N':
			case 'O':
			case 'P':
			case 'Q':
			case 'R':
			case 'S':
			case 'T':
			case 'U':
			case 'V':
			case 'W':
			case 'X':
			case 'Y':
			case 'Z':
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
			case 'g':
			case 'h':
			case 'i':
			case 'j':
			case 'k':
			case 'l':
			case 'm':
			case 'n':
			case 'o':
			case 'p':
			case 'q':
			case 'r':
			case 's':
			case 't':
			case 'u':
			case 'v':
			case 'w':
			case 'x':
			case 'y':
			case 'z':
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case '+':
			case '/':
				if (c > 127 || (char_value = base64Values[c]) < 0) {
					// not valid
					continue;
				}

				bitWorkArea = (bitWorkArea << 6) | char_value;
				bitWorkAreaBitCount += 6;
				if (bitWorkAreaBitCount == 24) {
					bitWorkAreaBitCount -= 8 * paddingCount;
					paddingCount = 0;
					while (bitWorkAreaBitCount > 0) {
						io.setCharAt(result_pos++, (char) ((bitWorkArea >>> 16) & 0xff));
						bitWorkArea <<= 8;
						bitWorkAreaBitCount -= 8;
					}
					bitWorkArea = 0;
				}
				break;
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				break;
			default:
				// Not a valid character, just ignore it.
			}
		}

		io.setLength(result_pos);

		return result_pos;
	}

	private Base64CoderTools() {
		// cannot be instantiated, you can only call the static methods.
	}

}

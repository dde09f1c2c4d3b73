/*
 * Standard Base64 codec built from a 64-character alphabet and a reverse lookup table, both filled
 * once in the static initializer. decode takes padded text whose length is a multiple of four and
 * returns the bytes, throwing IllegalArgumentException on bad length or characters; encode returns
 * a padded char array.
 */
package com.zalbevio.tressette.main.support;

public final class Codec {
	/**
	 * The index is the 6-bit value: A-Z are 0-25, a-z are 26-51, digits are 52-61, '+' is 62 and
	 * '/' is 63.
	 */
	private static char[] alphabet;

	private static byte[] decodeTable;
	
	static {
		// set alphabet and decodeTable
		alphabet = new char[64];

		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabet[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			alphabet[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			alphabet[i++] = c;
		}
		alphabet[i++] = '+';
		alphabet[i++] = '/';

		// Build reverse lookup table (character -> 6-bit value)
		decodeTable = new byte[128];
		// Every ASCII code not in the alphabet maps to -1, '=' included, and decode rejects -1.
		for (i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) -1;
		}
		for (i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	public static byte[] decode(String s) {
		char[] src = s.toCharArray();
		int src_length = src.length;

		// Length of Base64 encoded input string is not a multiple of 4.
		if (src_length % 4 != 0)
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

		// remove '=' from the end of the source string
		while (src_length > 0 && src[src_length - 1] == '=') {
			src_length--;
		}

		// decode and store the result in a byte array
		byte[] decoded = new byte[(src_length * 3) / 4];
		int bytes = 0;
		for (int i = 0; i < src_length;) {
			char s0 = src[i++];
			char s1 = src[i++];
			// Missing third or fourth characters default to 'A', value 0, and the length checks
			// below keep their bits out of the output.
			char s2 = 'A';
			if ( i < src_length)
				s2 = src[i++];
			char s3 = 'A';
			if (i<src_length)
				s3 = src[i++];

			// Checked before the lookup because the table only covers codes 0-127.
			if (s0 > 127 || s1 > 127 || s2 > 127 || s3 > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			byte b0 = decodeTable[s0];
			byte b1 = decodeTable[s1];
			byte b2 = decodeTable[s2];
			byte b3 = decodeTable[s3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			// Four 6-bit values become three bytes. The first byte is b0 plus the top 2 bits of
			// b1; the second is the low 4 bits of b1 plus the top 4 of b2; the third is the low 2
			// bits of b2 plus b3.
			int i0 = (b1 & 0xf) << 4 | b2 >>> 2;
			int i1 = (b2 & 3) << 6 | b3;
			decoded[bytes++] = (byte) (b0 << 2 | b1 >>> 4);
			if (bytes < decoded.length) {
				decoded[bytes++] = (byte) i0;
			}
			if (bytes < decoded.length) {
				decoded[bytes++] = (byte) i1;
			}
		}
		return decoded;
	}
	

	public static char[] encode(byte[] bytes) {
		int len = bytes.length;
		// Example: 1 byte gives len43 2 and four characters ending in "=="; 2 bytes give len43 3
		// and one '='; an empty input gives an empty array.
		int len43 = (len * 4 + 2) / 3; // output length without padding
		char[] out = new char[((len + 2) / 3) * 4]; // output length including
													// padding
		int outBytes = 0;
		for (int i = 0; i < len;) {
			int i0 = bytes[i++] & 0xff;
			int i1 = i < len ? bytes[i++] & 0xff : 0;
			int i2 = i < len ? bytes[i++] & 0xff : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			out[outBytes++] = alphabet[o0];
			out[outBytes++] = alphabet[o1];
			out[outBytes] = outBytes < len43 ? alphabet[o2] : '=';
			outBytes++;
			out[outBytes] = outBytes < len43 ? alphabet[o3] : '=';
			outBytes++;
		}
		return out;
	}
}

package com.privolin.pplive.thirdparty.alipay.utils;

public final class Base64Codec {

	/**
	 * The padding character (=).
	 */
	private static char PAD = '=';

	// To decode
	private static byte[] DECODE_TABLE = new byte[128];

	private static char[] ENCODE_TABLE = new char[64];

	static {

		int i, j;

		for (i = 0; i < 128; ++i) {
			DECODE_TABLE[i] = (byte) -1;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			// 0~25 -> A~Z
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (i = 26, j = 0; i <= 51; i++, j++) {
			// 26~51 -> a~z
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (i = 52, j = 0; i <= 61; i++, j++) {
			// 52~61 -> 0~9
			ENCODE_TABLE[i] = (char) ('0' + j);
		}

		// 62 -> '+'
		ENCODE_TABLE[62] = '+';
		// 63 -> '/'
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');

	}

	private static boolean isPad(char c) {
		return (c == PAD);
	}

	private static boolean isBase64Char(char c) {
		return (c < 128) && (DECODE_TABLE[c] != -1);
	}

	/**
	 * Encodes the binary array using Base64 encoding.
	 * 
	 * @param data The binary array to be encoded
	 * 
	 * @return A string containing the Base64 encoded data
	 */
	public static String encode(byte[] data) {

		if (data == null) {
			return null;
		}

		byte byte1, byte2, byte3;

		final int length = data.length;

		int bits = length << 3;

		if (bits == 0) {
			return "";
		}

		// bits left over after the full 24-bit groups
		int dataLeft = bits % 24;

		// to get the number of integers in every 3 bytes, to multiply 4 b/c
		// every integer will be divided into 4 bytes
		// last integer will not have 0
		int splitIntSize = dataLeft != 0 ? ((bits / 24) + 1) << 2
				: ((bits / 24) << 2);

		// to store and return characters
		final char[] result = new char[splitIntSize];

		// dataIndex is for input data and j is for output(result)
		int dataIndex = 0;

		for (int i = 0, j = 0; i < bits / 24; i++) {

			byte1 = data[dataIndex++];
			byte2 = data[dataIndex++];
			byte3 = data[dataIndex++];

			/*
			 * byte 2 & low 4 bits; to cut to make its preceding 4 bits with 0
			 * (because 24-bit-data for each integer)byte 1 & low two
			 * bits;(byte3 & 0xc0)(high two bits);(byte3 & 0x3f)(low 6 bits);(byte3
			 * & 0xC0) >> 6(byte2 & 0xf0)(high 4 bits);byte2 & 0x03(byte1 &
			 * 0xfc)(high 6 bits); byte1 & 0xC0(high two bits byte; which is two
			 * bits of first character)
			 */
			byte b2 = (byte) (byte2 & 0xf);
			byte b1 = (byte) (byte1 & 0x3);
			byte b3 = ((byte3 & ~0x7f) == 0 ? (byte) (byte3 >> 6)
					: (byte) ((byte3 >> 6) ^ 0xFC));
			byte b4 = ((byte2 & ~0x7f) == 0 ? (byte) (byte2 >> 4)
					: (byte) ((byte2 >> 4) ^ 0xF0));
			byte b5 = ((byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0));

			// get six bits from data
			result[j++] = ENCODE_TABLE[b5];
			result[j++] = ENCODE_TABLE[b1 << 4 | b4];
			result[j++] = ENCODE_TABLE[b2 << 2 | b3];
			result[j++] = ENCODE_TABLE[byte3 & 0x3f];
		}

		if (dataLeft == 8) {

			// When only one byte is left
			byte1 = data[dataIndex++];
			byte b1 = (byte) (byte1 & 0x3);
			byte b5 = ((byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0));

			int numEnd = (result.length - 4);

			result[numEnd++] = ENCODE_TABLE[b5];
			result[numEnd++] = ENCODE_TABLE[b1 << 4];

			// the last two are '=='
			result[numEnd++] = PAD;
			result[numEnd++] = PAD;
		} else if (dataLeft == 16) {

			// When only two bytes are left
			byte1 = data[dataIndex++];
			byte2 = data[dataIndex++];
			byte b2 = (byte) (byte2 & 0xf);
			byte b1 = (byte) (byte1 & 0x3);
			byte b4 = ((byte2 & ~0x7f) == 0 ? (byte) (byte2 >> 4)
					: (byte) ((byte2 >> 4) ^ 0xF0));
			byte b5 = ((byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0));

			int numEnd = (result.length - 4);

			result[numEnd++] = ENCODE_TABLE[b5];
			result[numEnd++] = ENCODE_TABLE[(b1 << 4) | b4];
			result[numEnd++] = ENCODE_TABLE[b2 << 2];
			// last is '='
			result[numEnd++] = PAD;
		}

		return new String(result);
	}

	/**
	 * Decodes Base64 data into octets.
	 * 
	 * @param data
	 *            the Base64 encoded string
	 * @return the decoded bytes, or null if the data is invalid
	 */
	public static byte[] decode(String data) {

		if (data == null) {
			return null;
		}

		final char[] dataChar = data.toCharArray();
		int dataSize = stripWhitespace(dataChar);
		int gap = dataSize % 4;

		if (gap != 0) {
			return null;
		}

		final int splitInt = dataSize / 4;

		if (splitInt == 0) {
			return new byte[0];
		}

		final byte[] result = new byte[splitInt * 3];

		int dataIndex = 0;
		int j = 0;

		for (int i = 0; i < splitInt - 1; i++) {

			char data0 = dataChar[dataIndex++];
			char data1 = dataChar[dataIndex++];
			char data2 = dataChar[dataIndex++];
			char data3 = dataChar[dataIndex++];

			if (!isBase64Char(data0) || !isBase64Char(data1)
					|| !isBase64Char(data2) || !isBase64Char(data3)) {
				return null;
			}

			byte b0 = DECODE_TABLE[data0];
			byte b1 = DECODE_TABLE[data1];
			byte b2 = DECODE_TABLE[data2];
			byte b3 = DECODE_TABLE[data3];

			result[j++] = (byte) ((b0 << 2) | (b1 >> 4));
			result[j++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			result[j++] = (byte) ((b2 << 6) | b3);
		}

		char data0 = dataChar[dataIndex++];
		char data1 = dataChar[dataIndex++];

		if (!isBase64Char(data0) || !isBase64Char(data1)) {
			return null;
		}

		byte b0 = DECODE_TABLE[data0];
		byte b1 = DECODE_TABLE[data1];

		char data2 = dataChar[dataIndex++];
		char data3 = dataChar[dataIndex++];

		if (isBase64Char(data2) && isBase64Char(data3)) {

			byte b2 = DECODE_TABLE[data2];
			byte b3 = DECODE_TABLE[data3];

			result[j++] = (byte) ((b0 << 2) | (b1 >> 4));
			result[j++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			result[j++] = (byte) ((b2 << 6) | b3);

			return result;
		}

		if (isPad(data2) && isPad(data3)) {

			if ((b1 & 0xf) != 0) {
				// last 4 bits should be zero
				return null;
			}

			byte[] tmp = new byte[(splitInt - 1) * 3 + 1];
			System.arraycopy(result, 0, tmp, 0, (splitInt - 1) * 3);
			tmp[j++] = (byte) ((b0 << 2) | (b1 >> 4));
			return tmp;
		}

		if (!isPad(data2) && isPad(data3)) {

			byte b2 = DECODE_TABLE[data2];

			if ((b2 & 3) != 0) {
				// last two bits should be all zeros
				return null;
			}

			byte[] tmp = new byte[(splitInt - 1) * 3 + 2];
			System.arraycopy(result, 0, tmp, 0, (splitInt - 1) * 3);
			tmp[j++] = (byte) ((b0 << 2) | (b1 >> 4));
			tmp[j++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			return tmp;
		}

		return null;

	}

	private static int stripWhitespace(char[] data) {

		if (data == null) {
			return 0;
		}

		int size = 0;
		int len = data.length;

		for (int i = 0; i < len; i++) {

			if (!isWhitespace(data[i])) {
				data[size++] = data[i];
			}
		}

		return size;
	}
}

package com.torbedor.iReader.JNI;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Small data helpers of the engine family: files saved with a 2-byte check value at their end,
 * and the in-place scrambling of locally kept records with the account's data key.
 */
public class Common {

	/** Low 16 bits of the CRC-32 of the first len bytes. */
	private static int crc16(byte[] data, int len) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, len);
		return (int) (crc.getValue() & 0xFFFF);
	}

	/**
	 * Writes len bytes of data followed by their 2-byte check value.
	 * @return 0 on success, -1 on a write failure
	 */
	public static int FileSaveDataCRC(String path, byte[] data, int len) {
		int crc = crc16(data, len);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data, 0, len);
			out.write((crc >> 8) & 0xFF);
			out.write(crc & 0xFF);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Reads len bytes into data and checks them against the 2 bytes that follow.
	 * @return 0 when the data is whole, -1 when the file cannot be read, -2 when the check fails
	 */
	public static int FileLoadDataCRC(String path, byte[] data, int len) {
		byte[] tail = new byte[2];
		try (FileInputStream in = new FileInputStream(path)) {
			int read = 0;
			while (read < len) {
				int n = in.read(data, read, len - read);
				if (n < 0) {
					return -1;
				}
				read += n;
			}
			if (in.read(tail) != 2) {
				return -1;
			}
		} catch (IOException e) {
			return -1;
		}
		int stored = ((tail[0] & 0xFF) << 8) | (tail[1] & 0xFF);
		return stored == crc16(data, len) ? 0 : -2;
	}

	/** Scrambles the first len bytes in place with the key. */
	public static void DataEncode(byte[] data, int len, String key) {
		xor(data, len, key);
	}

	/** Reverses DataEncode with the same key. */
	public static void DataDecode(byte[] data, int len, String key) {
		xor(data, len, key);
	}

	private static void xor(byte[] data, int len, String key) {
		if (key == null || key.isEmpty()) {
			return;
		}
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < len; i++) {
			data[i] ^= k[i % k.length];
		}
	}
}

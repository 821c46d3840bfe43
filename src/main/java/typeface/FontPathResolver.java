/*
 * Finds the name table in the font's table directory, then scans its records for name id 1. The
 * first platform 0 or 3 record returns at once as UTF-16BE, a platform 1, encoding 0 record serves
 * as an ISO-8859-1 fallback, and otherwise the result is empty.
 */
package typeface;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads the family name (name table, name id 1) of a TrueType or OpenType font file. */
public class FontPathResolver {

    public String readFamilyName(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The 4-byte version comes first, and numTables follows it.
            file.seek(4);
            int numTables = file.readUnsignedShort();
            long nameOffset = -1;
            for (int i = 0; i < numTables; i++) {
                // Directory entries are 16 bytes each from offset 12: tag, checksum, offset,
                // length.
                file.seek(12 + 16L * i);
                byte[] tag = new byte[4];
                file.readFully(tag);
                file.readInt();
                // Masking reads the offset as an unsigned 32-bit value.
                long offset = file.readInt() & 0xFFFFFFFFL;
                if ("name".equals(new String(tag, StandardCharsets.US_ASCII))) {
                    nameOffset = offset;
                    break;
                }
            }
            if (nameOffset < 0) {
                return "";
            }
            // Skips the 2-byte format field.
            file.seek(nameOffset + 2);
            int count = file.readUnsignedShort();
            int stringOffset = file.readUnsignedShort();
            String fallback = "";
            for (int i = 0; i < count; i++) {
                // Records are 12 bytes each from byte 6: platform, encoding, language, name id,
                // length, offset.
                file.seek(nameOffset + 6 + 12L * i);
                int platform = file.readUnsignedShort();
                int encoding = file.readUnsignedShort();
                file.readUnsignedShort();
                int nameId = file.readUnsignedShort();
                int length = file.readUnsignedShort();
                int offset = file.readUnsignedShort();
                if (nameId != 1) {
                    continue;
                }
                byte[] bytes = new byte[length];
                // A record's offset counts from the string storage, which counts from the table
                // start.
                file.seek(nameOffset + stringOffset + offset);
                file.readFully(bytes);
                if (platform == 3 || platform == 0) {
                    return new String(bytes, StandardCharsets.UTF_16BE);
                }
                // Only the first such record is kept.
                if (platform == 1 && encoding == 0 && fallback.isEmpty()) {
                    fallback = new String(bytes, StandardCharsets.ISO_8859_1);
                }
            }
            return fallback;
        }
    }
}

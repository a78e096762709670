/*
 * Hashes a byte range to 32 bits in three stages: four bytes at a time, then the one to three
 * leftover bytes, then a final mix that folds in the length.
 */
package util;

import androidx.annotation.RecentlyNonNull;

public class HashUtils {
    // 32-bit MurmurHash3 over data[offset, offset + length)
    public static int hash(@RecentlyNonNull byte[] data, int offset, int length, int seed) {
        // length & -4 rounds down to a multiple of 4. With offset 2 and length 7, end is 6: one
        // block covers bytes 2 to 5, and the tail is bytes 6 to 8.
        int end = (length & -4) + offset;
        int h = seed;
        while (offset < end) {
            int second = offset + 1;
            int third = second + 1;
            // Bytes are read little-endian. The top byte needs no mask, because its sign bits
            // shift out of the int.
            int block = (((data[offset] & 255) | ((data[second] & 255) << 8)) | ((data[third] & 255) << 16)) | (data[third + 1] << 24);
            int k = (-862048943) * block;
            int mixed = h ^ (((k << 15) | (k >>> 17)) * 461845907);
            h = (((mixed << 13) | (mixed >>> 19)) * 5) - 430675100;
            offset += 4;
        }
        // Leftover bytes are combined in the same little-endian order and mixed once, without the
        // rotate-multiply step that each block gets.
        int remainder = length & 3;
        if (remainder == 1) {
            int tail = (data[end] & 255) * (-862048943);
            h ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        } else if (remainder == 2) {
            int high = (data[end + 1] & 255) << 8;
            int tail = ((data[end] & 255) | high) * (-862048943);
            h ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        } else if (remainder == 3) {
            int high = ((data[end + 2] & 255) << 16) | ((data[end + 1] & 255) << 8);
            int tail = ((data[end] & 255) | high) * (-862048943);
            h ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        }
        // The length, not the offset, is mixed in here, so the same bytes at different offsets
        // hash alike.
        int mix = h ^ length;
        int mix1 = ((mix >>> 16) ^ mix) * (-2048144789);
        int mix2 = ((mix1 >>> 13) ^ mix1) * (-1028477387);
        return (mix2 >>> 16) ^ mix2;
    }
}

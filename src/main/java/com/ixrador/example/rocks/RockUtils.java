/*
 * Writes an int's decimal digits as ASCII bytes followed by a zero byte.
 */
package com.ixrador.example.rocks;

class RockUtils {
    
    /**
     * Example: 305 at offset 2 fills bytes 2 to 4 with '3', '0', '5', sets byte 5 to 0 and returns
     * 5.
     */
    public static int ConvertNumberToBytes(int number, byte[] result, int startOffset) {
	int r = 0;
	int nn = number;
	int count = startOffset;
	do
	{
	    r = nn % 10;
	    nn /= 10;
	    result[count++] = (byte) ('0' + r);
	}
	while (nn > 0);
	result[count] = 0;

	// digits were written least significant first; reverse them in place
	for (nn = 0; nn < (count - startOffset) / 2; nn++) {
	    byte v = result[startOffset+nn];
	    result[startOffset+nn] = result[count-nn-1];
	    result[count-nn-1] = v;
	}
	return count;
    }
}

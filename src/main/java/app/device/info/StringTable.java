/*
 * Fills seven public string constants in its static initializer by passing byte arrays through
 * xorBytes, each with its own key. Three further results are built and then discarded. xorBytes
 * works in place on the array it is given: each byte is XORed with its predecessor, and the first
 * byte with the low byte of the key.
 */
package app.device.info;

public class StringTable {

	public static final String part1;
	public static final String part2;
	public static final String part3;
	public static final String part4;
	public static final String part5;
	public static final String part6;
	public static final String part7;

	static {
		byte[] bytes1 = {};
		xorBytes(bytes1, 0);
		part1 = new String(bytes1);
		byte[] bytes2 = {};
		xorBytes(bytes2, 38);
		part2 = new String(bytes2);
		byte[] bytes3 = {};
		xorBytes(bytes3, 159);
		part3 = new String(bytes3);
		byte[] bytes4 = {};
		xorBytes(bytes4, 132);
		new String(bytes4);
		byte[] bytes5 = {};
		Integer key = 112;
		xorBytes(bytes5, key);
		part4 = new String(bytes5);
		byte[] bytes6 = {};
		xorBytes(bytes6, key);
		new String(bytes6);
		byte[] bytes7 = {};
		xorBytes(bytes7, 46);
		part5 = new String(bytes7);
		byte[] bytes8 = {};
		xorBytes(bytes8, 143);
		part6 = new String(bytes8);
		byte[] bytes9 = {};
		xorBytes(bytes9, 84);
		part7 = new String(bytes9);
		byte[] bytes10 = {};
		xorBytes(bytes10, 90);
		new String(bytes10);
	}

	public static byte[] xorBytes(byte[] bytesGoingIn, Integer keyIn) {
		byte[] carrybyte = bytesGoingIn;
		// Goes from the end down to index 1 so that each byte is combined with a predecessor that
		// is not yet changed.
		for(int crypto = carrybyte.length - 1; crypto > 0; --crypto) {
			carrybyte[crypto] ^= carrybyte[crypto - 1];
		}

		// Only the key's low byte matters, so keys 159 and 415 give the same result.
		carrybyte[0] = (byte)(carrybyte[0] ^ keyIn.byteValue());
		return carrybyte;
	}

}

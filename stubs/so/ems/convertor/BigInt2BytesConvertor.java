package so.ems.convertor;

import java.math.BigInteger;

/** Stand-in for the framework the page is written against, which can't be had here: keeps a file's bytes as one number. */
public final class BigInt2BytesConvertor {
	public static final BigInt2BytesConvertor INSTANCE = new BigInt2BytesConvertor();

	private BigInt2BytesConvertor() {
	}

	/** A leading 1 byte keeps the file's leading zero bytes. */
	public BigInteger convert(byte[] bytes) {
		byte[] number = new byte[bytes.length + 1];
		number[0] = 1;
		System.arraycopy(bytes, 0, number, 1, bytes.length);
		return new BigInteger(number);
	}
}

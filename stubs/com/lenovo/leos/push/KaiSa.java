// Stand-in for the Lenovo push SDK's Caesar byte cipher: every byte is shifted by an amount taken
// from the password, and decrypt undoes encrypt within a byte.
package com.lenovo.leos.push;

public class KaiSa {
	private final int shift;

	public KaiSa(String password) {
		int sum = 0;
		for (int i = 0; i < password.length(); i++) {
			sum += password.charAt(i);
		}
		this.shift = sum & 0xff;
	}

	public int encrypt(int b) {
		return (b + shift) & 0xff;
	}

	public int decrypt(int b) {
		return (b - shift) & 0xff;
	}
}

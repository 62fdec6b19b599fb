/*
 * Parses the yuan string once into a BigDecimal, for example "6" becomes 6; a non-numeric string
 * throws NumberFormatException in the constructor.
 */
package com.miviren.commonsdk;

import java.math.BigDecimal;

/**
 * An amount of money in RMB, given in yuan.
 */
public class WFAmount {
	private final BigDecimal yuan;

	public WFAmount(String yuan) {
		this.yuan = new BigDecimal(yuan);
	}

	public BigDecimal valueOfRMBYuan() {
		return yuan;
	}

	// 6 yuan is 600 fen; a fraction of a fen throws ArithmeticException.
	public Long valueOfRMBFen() {
		return yuan.movePointRight(2).longValueExact();
	}
}

/*
 * Describes one tier of extra interest; hasAdditional tests whether an amount falls inside the
 * tier.
 */
package cn.privono.app.bean;

public class GradientHike extends BaseBean {

	// 下限 0(包括)
	public int lowerLimit;

	// 上限 0(不包括)
	public int upperLimit;

	// 加息
	public double additionalInterest;

	public boolean hasAdditional(double money) {

		// Both bounds 0 match any amount and an upper bound of 0 means no cap; e.g. lower 1000 and
		// upper 5000 match 1000 but not 5000.
		if ((lowerLimit == 0 && upperLimit == 0)
				|| (upperLimit == 0 && money >= lowerLimit)
				|| (money >= lowerLimit && money < upperLimit)) {
			return true;
		}

		return false;
	}
}

/*
 * Converts byte counts to whole megabytes or to readable size strings, using decimal (1000) or
 * binary (1024) unit steps chosen by an int unit code. Each size threshold is that step raised to
 * a power.
 */
package com.obtazo.otg.utils;

/**
 * Space Format Util.
 */
public class SpaceFormatUtil {

	public static int UNIT_1000 = 1;
	public static int UNIT_1024 = 2;

	public static long Value_Unit_1000 = 1000;
	public static long Value_Unit_1024 = 1024;

	public static long getUnitValue(int unit) {
		long value;
		// The cases are the literals 1 and 2, matching UNIT_1000 and UNIT_1024; any other code
		// falls to 1024.
		switch (unit) {
			case 1:
				value = Value_Unit_1000;
				break;
			case 2:
			default:
				value = Value_Unit_1024;
				break;
		}
		return value;
	}

	public static long getValueOneKB(int unit) {
		return getUnitValue(unit);
	}

	public static long getValueOneMB(int unit) {
		return getUnitValue(unit) * getUnitValue(unit);
	}


	public static long getValueOneGB(int unit) {
		return getUnitValue(unit) * getUnitValue(unit) * getUnitValue(unit);
	}

	public static long getValueOneTB(int unit) {
		return getUnitValue(unit) * getUnitValue(unit) * getUnitValue(unit) * getUnitValue(unit);
	}

	/**
	 * 取M值
	 * @param space bytes
	 * @return whole megabytes (base 1024)
	 */
	public static long getMB(long space) {
		// Float division then truncation: 1,572,864 bytes is 1.5 MB and returns 1.
		return (long)((float) space / getValueOneMB(UNIT_1024));
	}

	/**
	 * Formats a byte count as B, KB, MB, GB or TB.
	 *
	 * @param space space in bytes
	 * @param unit UNIT_1000、UNIT_1024
	 * @return formatted size
	 */
	public static String toString(long space, int unit) {
		long oneKB = getValueOneKB(unit);
		long oneMB = getValueOneMB(unit);
		long oneGB = getValueOneGB(unit);
		long oneTB = getValueOneTB(unit);
		String string;
		// Each branch picks the largest unit not exceeding space, e.g. 1536 with UNIT_1024 gives
		// "1.50 KB". GB uses one decimal, the others two, and the decimal mark follows the default
		// locale.
		if (space < oneKB) {
			string = String.format("%d B", space);
		} else if (space < oneMB) {
			string = String.format("%.2f KB", (float) space / oneKB);
		} else if (space < oneGB) {
			string = String.format("%.2f MB", (float) space / oneMB);
		} else if (space < oneTB) {
			string = String.format("%.1f GB", (float) space / oneGB);
		} else {
			string = String.format("%.2f TB", (float) space / oneTB);
		}
		return string;
	}
}

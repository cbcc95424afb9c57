package main.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to hold methods relevant to checking user input.
 * 
 */
public class InputValidation {

	/**
	 * Determines whether a string conforms to a given format.
	 * 
	 * @param format
	 *            A string representing the format the supplied input is to
	 *            match.
	 * @param input
	 *            A string holding the user input which is to be validated.
	 * @return true if the input matches the format string
	 */
	public static boolean validFormat(String format, String input) {
		// The pattern is compiled on every call. matches() requires the whole input to match, not
		// just part of it.
		Pattern pattern = Pattern.compile(format);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	/**
	 * Determines whether the length of the given String matches the given
	 * number.
	 * 
	 * @param input
	 *            String whose length is being tested.
	 * @param numOfDigits
	 *            The length that the given String is expected to be.
	 * @return true if the String matches the length.
	 */
	public static boolean validLength(String input, int numOfDigits) {
		// Throws on null input.
		return input.length() == numOfDigits;
	}

	/**
	 * Determines whether a string representing the primary account number of a
	 * credit card conforms to the Luhn check.
	 * 
	 * @param cardNum
	 *            A string containing the digits of a credit card number.
	 * @return true if the number conforms to the Luhn check.
	 */
	public static boolean validLuhnCheck(String cardNum) {
		int sum = 0;
		int len = cardNum.length();
		boolean check = false;
		int digit;
		// Walks from the rightmost digit and doubles every second one. For 79927398713 the sum is
		// 70, so it passes. An empty string gives 0 and also passes.
		for (int i = len - 1; i >= 0; i--) {
			digit = Character.digit(cardNum.charAt(i), 10);
			if (check) {
				digit *= 2;
				// Subtracting 9 equals adding the two digits, for example 7*2=14 gives 5.
				if (digit >= 10)
					digit -= 9;
			}
			check ^= true;
			sum += digit;
		}
		return (sum % 10) == 0;
	}
}

/*
 * Stand-in for the billing vendor's trial check. Nothing is ever bought here, so it answers
 * unpaid: the trial has run out, unless a test's own call has marked it paid.
 */
package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;

public class TrialOnLaunches {

	private static boolean paid;

	/**
	 * How often the trial has been checked, for tests.
	 */
	public static int checks;

	/**
	 * Returns true when the trial has run out for this MIDlet.
	 */
	public static boolean expirationOnLaunches(MIDlet midlet) {
		checks++;
		return !paid;
	}

	public static void setIsCheckedExpiration() {
	}

	/**
	 * For tests only: marks the game paid or unpaid.
	 */
	public static void setPaid(boolean value) {
		paid = value;
	}
}

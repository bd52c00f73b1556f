/*
 * Stand-in for Nokia's UI API FullCanvas, which no registry serves: an abstract Canvas that
 * puts itself in full-screen mode. GameCanvas calls only Canvas members.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}

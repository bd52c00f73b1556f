package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawing	{
	//screen parameters
	public static final int SCREEN_WIDTH = 176;
	public static final int SCREEN_HEIGHT = 208;
	
	//font
	public static final Font font = Font.getDefaultFont();
	public static final byte LEFT_SOFT_KEY = -6;
	public static final byte RIGHT_SOFT_KEY = -7;
	
	//text color
	public static final int WHITE = 0xffffff;
	public static final int TEXT_COLOR = WHITE;
	
	public static final String[] CONTACT_INFO = {
		"营运商：示例公司",
		"网站:www.operator.example",
		"客服电话:",
		"000-00000000",
		"客服E-MAIL:",
		"service@operator.example",
		"开发商:示例工作室",
		"网站:",
		"www.developer.example",
		"客服电话:",
		"0000-0000000",			
	};

	
	/**
	 * Returns null if the image cannot be created, so callers must allow for a missing image.
	 */
	public static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception ex) {
			System.out.println("path" + path);
			ex.printStackTrace();
		}
		return image;
	}

	
	// lines containing "T" are centred individually (marker char stripped); the rest share one left edge
	public static final void drawTextBlock(Graphics g, String[] textBlock, int first, int last, int height, int color) {
		// The shared left edge centres the widest unmarked line. If there are no unmarked lines
		// the width is 0, so x = 176 / 2 = 88.
		int x = (SCREEN_WIDTH - measureMaxWidth(textBlock, first, last, font)) / 2;
		int lineHeight = font.getHeight();
		g.setColor(color);
		g.setFont(font);
		// The last index is exclusive and is clamped to the array length. iLine places the first
		// drawn line at height.
		for (int iLine = 0, nLine = first; nLine < last && nLine < textBlock.length; ++nLine, ++iLine) {
				
			if(textBlock[nLine].indexOf("T") != -1){
				// The first character is taken as the marker and dropped.
				String temp = textBlock[nLine].substring(1, textBlock[nLine].length());
				g.drawString(temp, (SCREEN_WIDTH - font.stringWidth(temp)) / 2, height + iLine * lineHeight, 0);
			}else{
				g.drawString(textBlock[nLine], x, height + iLine * lineHeight, 0);
			}
			
		}
	}
	
	private static final int measureMaxWidth(final String[] textBlock, final int first, final int last, final Font font) {
		int maxWidth = 0;
		for (int nLine = first; nLine < last && nLine < textBlock.length; ++nLine) {
			if(textBlock[nLine].indexOf("T") != -1){
			}else if (maxWidth < font.stringWidth(textBlock[nLine])) {
					maxWidth = font.stringWidth(textBlock[nLine]);
			}
		}
		
		return maxWidth;
	}
	

	
	public static final void drawClippedImage(Graphics g, Image image, int startX, int startY, int offsetX, int offsetY, int width, int height) {
		g.setClip(startX, startY, width, height);
		// The image is shifted so that its pixel (offsetX, offsetY) lands at (startX, startY).
		g.drawImage(image, startX - offsetX, startY - offsetY, 0);
		// The clip is reset to the full screen, not to the clip that was set before the call.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}
	
	// draws the region column by column in reverse order, mirroring it horizontally
	public static final void drawMirroredImage(Graphics g, Image source, int x, int y, int offsetX, int offsetY, int width, int height) {
		for (int i = 0; i < width; ++i) {
			g.setClip(x + i, y, 1, height);
			// The clip moves 1 px per step while the image moves 2 px, so the visible source
			// column is offsetX + width - 1 - i. With offsetX 10 and width 3 that gives columns 12,
			// 11, 10.
			g.drawImage(source, x + i - offsetX - width + i + 1, y - offsetY, 0);
			
		}
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}	
}

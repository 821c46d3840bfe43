/*
 * Maps a touch point inside a width-by-height area to a numbered zone of one of four grid layouts,
 * returning Unknow when no zone applies.
 */
package app.reader;

public class TouchZoneResolver {

	public static enum Zone {
		Unknow, 
		
		Nine_One, Nine_Two, Nine_Three, Nine_Four, Nine_Five, 
		Nine_Six, Nine_Seven, Nine_Eight, Nine_Nine,
		
		Four_One, Four_Two, Four_Three, Four_Four,
		Two_LR_One, Two_LR_Two, 
		Two_TB_One, Two_TB_Two,
	}
	
	public static enum LayoutMode {
		Two_LR,
		Two_TB,
		Four,
		Nine,
	}
	
	/**
	 * In Nine mode with width 900, x1 is 300 and x2 is 600, so x of 300 or 600 lands in the middle
	 * column. In Four mode a point exactly on a midline matches no branch and stays Unknow, while
	 * the Two modes put the midline in the second zone.
	 */
	public static Zone resolveZone(LayoutMode mode, int width, int height, int x, int y) {
		Zone ret = Zone.Unknow;
		switch (mode) {
		case Nine: {
			int x1 = width / 3;
			int y1 = height / 3;
			int x2 = 1 * width - x1;
			int y2 = 1 * height - y1;
			
			if (y < y1 && x > x2) ret = Zone.Nine_Three;
			else if (y < y1 && x < x1) ret = Zone.Nine_One;
			else if (y > y2 && x > x2) ret = Zone.Nine_Nine;
			else if (y > y2 && x < x1) ret = Zone.Nine_Seven;
			else if (y < y1) ret = Zone.Nine_Two;
			else if (y > y2) ret = Zone.Nine_Eight;
			else if (x < x1) ret = Zone.Nine_Four;
			else if (x > x2) ret = Zone.Nine_Six;
			else ret = Zone.Nine_Five;
			break;
		}
		case Four: {
			int x1 = width / 2;
			int y1 = height / 2;
			if (y < y1 && x < x1) ret = Zone.Four_One;
			else if (y < y1 && x > x1) ret = Zone.Four_Two;
			else if (y > y1 && x < x1) ret = Zone.Four_Three;
			else if (y > y1 && x > x1) ret = Zone.Four_Four;
			break;
		}
		case Two_LR: {
			int x1 = width / 2;
			ret = x < x1 ? Zone.Two_LR_One : Zone.Two_LR_Two;
			break;
		}
		case Two_TB: {
			int y1 = height / 2;
			ret = y < y1 ? Zone.Two_TB_One : Zone.Two_TB_Two;
			break;
		}
		}
		return ret;
	}
}

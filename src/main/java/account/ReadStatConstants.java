/*
 * Holds the key names, mode values and file paths used by reading-statistics code, plus one helper
 * that resets the statistics file. The two path fields are static and mutable, so statFilePath
 * must be assigned before clearStatFile runs.
 */
package account;

import com.torbedor.iReader.tools.FILE;

/**
 * 阅读统计数据所需要的各种字段
 * 
 */
public final class ReadStatConstants {

	/**
	 * Target of clearStatFile; assign it before that call.
	 */
	public static String statFilePath;
	public static String statBackupPath;

	public final static String EXP_SYN_DATE_KEY = "Exp_Syn_Date";
	public final static String EXP_SYN_DATE_ORDER_ID_KEY = "Exp_Syn_Date_OrderId";
	public final static String EXP_SYN_DATE_LENGTH_KEY = "Exp_Syn_Date_Length";

	public final static String KEY_BOOK_ID = "bookId";
	public final static String KEY_BOOK_NAME = "bookName";
	public final static String KEY_FILE_TYPE = "fileType";
	public final static String KEY_END_FLAG = "endFlag";
	public final static String KEY_OPEN_DATE = "openDate";
	public final static String KEY_CLOSE_DATE = "closeDate";
	public final static String KEY_READ_ACTIONS = "readActions";
	public final static String KEY_ORDER_ID = "orderId";
	public final static String KEY_UPLOAD_ITEMS = "uploadItems";
	public final static String KEY_USER_NAME = "userName";
	public final static String KEY_READ_NUM = "readNum";
	public final static String KEY_TYPE_NAME = "typeName";
	public final static String KEY_READ_COMPLETE_NUM = "readCompleteNum";
	public final static String KEY_COUNT = "count";
	public final static String KEY_DAY_NUM = "dayNum";
	public final static String KEY_SECOND_NUM = "secondNum";
	public final static String KEY_BEAT_RATE = "beatRate";
	public final static String KEY_FIRST_READ_TIME = "firstReadTime";
	public final static String KEY_BOOK_TYPE_STAT = "bookTypeStat";
	public final static String KEY_TIMELINE = "timeline";
	public final static String KEY_HOURS = "hours";

	/** 每天统计 */
	public final static int MODE_DAILY = 1;
	/** 按周统计 */
	public final static int MODE_WEEKLY = 2;
	/** 按月统计 */
	public final static int MODE_MONTHLY = 3;

	/**
	 * Deletes the file and then recreates it, so afterwards it exists but is empty.
	 */
	public static void clearStatFile() {
		FILE.delete(ReadStatConstants.statFilePath);
		FILE.createEmptyFile(ReadStatConstants.statFilePath);
	}

}

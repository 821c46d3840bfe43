/*
 * Keeps a local log of reading sessions and merges it into one upload document. appendRecord adds
 * one JSON line per session to the file at ReadStatConstants.statFilePath. readRecords reads those
 * lines back, merges them by book name, and wraps the merged records with userName and the order
 * id stored in preferences. Both depend on that static path, which UserCacheConfig.setCacheKey
 * sets per user.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpSyncQueue {
	public String userName;
	public String orderId;

	public ExpSyncQueue(String userName) {
		super();
		this.userName = userName;
		this.orderId = SPHelperTemp.getInstance().getString("Exp_Syn_Date_OrderId", "");
	}

	public void appendRecord(String bookName, String bookId, String bookType, String endFlag, long openTime,
			long closeTime) {
		ReadRecord record = new ReadRecord(bookId, bookName, bookType, endFlag);
		record.addReadAction(openTime, closeTime);
		JSONObject recordJson = record.toJson();
		if (recordJson != null) {
			String recordContent = recordJson.toString();
			if (TextUtils.isEmpty(recordContent)) {
				return;
			}

			try {
				// CRLF ends each record, so readRecords can read them back one per readLine.
				recordContent += "\r\n";
				File statFile = new File(ReadStatConstants.statFilePath);
				if (!statFile.exists()) {
					statFile.createNewFile();
				}
				RandomAccessFile file = new RandomAccessFile(ReadStatConstants.statFilePath, "rw");
				try {
					// Seeking to the current length appends to the file instead of overwriting
					// earlier records.
					file.seek(statFile.length());
					file.write(recordContent.getBytes("UTF-8"));
				} finally {
					file.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 合并本地阅读记录，生成待上传的 JSON 字符串
	 */
	public String readRecords() {

		String strUploadStat = "";

		try {
			File file = new File(ReadStatConstants.statFilePath);
			if (!file.exists()) {
				return strUploadStat;
			}
			BufferedReader br = new BufferedReader(new FileReader(file));
			String temp;
			//key=bookName, value= ReadRecord
			Map<String, ReadRecord> readRecords = new LinkedHashMap<String, ReadRecord>();
			try {
			// Reading stops at end of file or at the first blank line; lines that fromJson rejects
			// are skipped.
			while (!TextUtils.isEmpty((temp = br.readLine()))) {
				ReadRecord readRecord = new ReadRecord();
				if (!readRecord.fromJson(new JSONObject(temp))) {
					continue;
				}

				// LinkedHashMap keeps books in first-seen order. A repeat of the same name adds
				// its read actions to the first record, and an endFlag of "1" on any line sticks.
				// Example: two lines for book A with flags 0 then 1 merge into one A entry with
				// flag 1 and both sessions.
				if (!readRecords.containsKey(readRecord.bookName)) {
					readRecords.put(readRecord.bookName, readRecord);
				} else {
					ReadRecord s = readRecords.get(readRecord.bookName);

					if (readRecord.endFlag.equals("1")) {
						s.endFlag = readRecord.endFlag;
					}
					s.addReadActions(readRecord.readActions);
				}
			}
			} finally {
				br.close();
			}

			// Read again, so the upload uses the order id stored now rather than the one read at
			// construction.
			orderId = SPHelperTemp.getInstance().getString("Exp_Syn_Date_OrderId","");

			// No records or no user name yields the empty string, and so does any read or JSON
			// error caught below.
			if (readRecords.size() == 0) {
				return strUploadStat;
			}

			if (TextUtils.isEmpty(userName)) {
				return strUploadStat;
			}

			JSONObject jUploadRoot = new JSONObject();
			jUploadRoot.put("orderId", orderId);
			jUploadRoot.put("userName", userName);
			JSONArray uploadItems = new JSONArray();

			Set<Map.Entry<String, ReadRecord>> entrySet = readRecords.entrySet();
			for (Map.Entry<String, ReadRecord> entry : entrySet) {
				ReadRecord record = entry.getValue();
				JSONObject bookInfo = record.toJson();
				uploadItems.put(bookInfo);
			}
			jUploadRoot.put("uploadItems", uploadItems);
			strUploadStat = jUploadRoot.toString();

		} catch (Exception e) {

		}
		return strUploadStat;
	}
}

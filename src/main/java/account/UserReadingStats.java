/*
 * Holds a user's reading statistics as strings plus two lists, filled from a JSON backup file by
 * loadFromFile(). The file must hold an object with a "res" member: the scalar fields are read
 * first, then the bookTypeStat and timeline arrays are rebuilt entry by entry. Every failure is
 * swallowed, so callers can tell a missing file from a parse error only by the fields' contents.
 */
package account;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserReadingStats implements Serializable {
    public static final long serialVersionUID = 6967006992395585860L;
    public String userName; //用户名
    public String readNum; //阅读书籍数量
    public String readCompleteNum; //读完的书籍数量
    public String dayNum;   //累计阅读天数
    public String secondNum;//累计阅读时长
    public String beatRate;//超过其他读者的比例
    public String firstReadTime;//首次阅读时间
    /**
     * Built from bookTypeStat entries as typeName and count, count defaulting to "0".
     */
    public ArrayList<VersionInfo> bookTypeStat ;
    /**
     * Built from timeline entries as hours and count, count defaulting to "0".
     */
    public ArrayList<NameValue> timeline ;

    public UserReadingStats() {
    }

    /**
     * Synchronized on this instance so two loads do not interleave their field writes.
     */
    public synchronized void loadFromFile() {
        File file = new File(ReadStatConstants.statBackupPath);
        // A missing or empty file leaves every field as it was.
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            // Reads 1024-byte chunks until read returns no bytes, then decodes the whole buffer as
            // UTF-8.
            while ((len = fis.read(buffer, 0, 1024)) > 0) {
                bos.write(buffer, 0, len);
            }
            String json = "";
            if (bos.size() > 0) {
                json = new String(bos.toByteArray(), "UTF-8");
            }
            fis.close();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // getJSONObject throws without "res", which ends the load before any field changes.
            JSONObject jo = new JSONObject(json).getJSONObject("res");
            this.userName = jo.optString("userName", "");
            this.readNum = jo.optString("readNum", "");
            this.readCompleteNum = jo.optString("readCompleteNum", "");
            this.dayNum = jo.optString("dayNum", "");
            this.secondNum = jo.optString("secondNum", "");
            this.beatRate = jo.optString("beatRate", "");
            this.firstReadTime = jo.optString("firstReadTime", "");

            // A missing array throws here after the scalar fields were updated, leaving both lists
            // as they were.
            JSONArray bookTyeArray = jo.getJSONArray("bookTypeStat");
            int bookTypeStatLength = bookTyeArray == null ? 0 : bookTyeArray.length();
            bookTypeStat = new ArrayList<>();
            for (int i = 0; i < bookTypeStatLength; i++) {
                // A non-object element throws ClassCastException, and the list keeps the entries
                // added so far.
                JSONObject o = (JSONObject) bookTyeArray.get(i);
                VersionInfo versionInfo = new VersionInfo(o.optString("typeName", ""), o.optString("count", "0"));
                bookTypeStat.add(versionInfo);
            }

            // A missing timeline throws after bookTypeStat was replaced, so timeline keeps its
            // earlier value.
            JSONArray timelineArray = jo.getJSONArray("timeline");
            int timelineLength = timelineArray == null ? 0 : timelineArray.length();
            timeline = new ArrayList<>();
            for (int i = 0; i < timelineLength; i++) {
                JSONObject o = (JSONObject) timelineArray.get(i);
                NameValue version = new NameValue(o.optString("hours", ""), o.optString("count", "0"));
                timeline.add(version);
            }
        } catch (Exception ex) {
            return;
        }
    }

}

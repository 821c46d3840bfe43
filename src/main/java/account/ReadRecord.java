/*
 * Stores one book's reading history as four identifying strings plus a list of ReadAction spans,
 * and converts it to and from org.json objects. The add and conversion methods are synchronized on
 * the instance, so appends and serialization do not interleave with each other. The public
 * readActions list can still be reached without the lock. fromJson and toJson use the same key
 * names for the record and for each span.
 */
package account;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读记录,阅读一本书,称作为一次阅读.
 * 
 *
 */
public class ReadRecord implements Serializable{

	public static final long serialVersionUID = 4852494032797209376L;
	public String bookId; //书籍id
	public String bookName; //书名
	public String fileType; //书籍类型
	public String endFlag; //是否阅读到最后一页
	public ArrayList<ReadAction> readActions;

	public ReadRecord(){
		readActions = new ArrayList<ReadAction>();
	}

	public ReadRecord(String md5,String bookName,String fileType,String endFlag){
		this();
		this.bookId = md5;
		this.bookName = bookName;
		this.fileType = fileType;
		this.endFlag = endFlag;
	}

	public synchronized void addReadAction(long openDate,long closeDate) {
		ReadAction readAction = new ReadAction();
		readAction.openDate = openDate;
		readAction.closeDate = closeDate;
		readActions.add(readAction);
	}

	public synchronized void addReadActions(ArrayList<ReadAction> actions) {
		readActions.addAll(actions);
	}

	/**
	 * Replaces every field from o. If the readActions array is absent, getJSONArray throws and
	 * false is returned, but by then the string fields and an empty list have already been
	 * assigned.
	 */
	public synchronized boolean fromJson(JSONObject o){
		if(o==null){
			return false;
		}
		try {
			//读取bookID,bookName,fileType,endFlag;
			bookId = o.optString("bookId", "");
			bookName = o.optString("bookName","");
			fileType = o.optString("fileType","");
			// endFlag defaults to "0" rather than the empty string used for the other fields.
			endFlag =  o.optString("endFlag","0");
			readActions = new ArrayList<ReadAction>();
			JSONArray actions= o.getJSONArray("readActions");

			int length = (actions==null)?0:actions.length();
			for(int j=0;j<length;j++){
				JSONObject action = actions.getJSONObject(j);
				ReadAction readAction = new ReadAction();
				readAction.openDate = action.optLong("openDate", 0);
				readAction.closeDate = action.optLong("closeDate", 0);
				readActions.add(readAction);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Any exception discards the partly built object and returns null, so callers must check for
	 * null.
	 */
	public synchronized  JSONObject toJson() {
		JSONObject o = null;
		try {
			o = new JSONObject();
			o.put("bookId", bookId);
			o.put("bookName", bookName);
			o.put("fileType", fileType);
			o.put("endFlag", endFlag);

			JSONArray actions = new JSONArray();
			int length = (readActions==null)?0:readActions.size();
			for(int j=0;j<length;j++){
				ReadAction readAction = readActions.get(j);
				JSONObject action = new JSONObject();
				action.put("openDate", readAction.openDate);
				action.put("closeDate", readAction.closeDate);
				actions.put(action);
			}

			o.put("readActions", actions);
		} catch (Exception e) {
			o = null;
		}
		return o;
	}
}

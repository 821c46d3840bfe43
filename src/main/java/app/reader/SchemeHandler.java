package app.reader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import app.download.BookDownloader;

import md.SchemeRouter;

import book.BookSource;

import download.BookDownloadTask;

public class SchemeHandler {
	
	public static final String HTTP_PREFIX ="http://";
	public static final String AD_ID_KEY ="zyadid";
	
	public static final String BOOK_ID_KEY ="bookid";
	public static final String CHAPTER_ID_KEY ="chapid";
	public static final String BOOK_NAME_KEY ="bookname";

	
	public void handleUrl(Context context, BookSource source, String url) {
		try {

			if(url.startsWith("iReaderStore://")){
				url = url.replace("iReaderStore://", HTTP_PREFIX);
				Online.openUrl(url, -1, "");
				return;
			}

			if (url.startsWith("iReaderAdVideo://")) {
				handleAdVideo(context, url);
				return;
			} else if (url.startsWith("iReaderAudio://")) {
				return;
			}else if(url.startsWith("iReaderApp://")){
				SchemeRouter.route(APP.getCurrActivity(), url);
				reportBookRecommend(source ,url);
				return;
			}else if(url.startsWith("iReaderChap://")){
				downloadChapter(url);
				return;
			}else if(url.startsWith("iReaderEpub://")){
				// The epub file is named after the current book, so without a source or book item
				// the link is dropped.
				if (source != null) {
					if (source.getBookItem() != null)
						downloadBook(source.getBookItem().mName ,url);
				}
				return;
			}
			
			if (!url.startsWith(HTTP_PREFIX) && !url.startsWith("/")) {
				if (!url.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
					url = HTTP_PREFIX + url;
				}
			}
			APP.clearBookStatus();
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// A link that no activity can open throws here and is only printed.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

	//pk 非必须
	private void downloadChapter(String url) {
		
		if (url ==null) {
			return;
		}

		try {
			
			Uri uri = Uri.parse(url);
			String bookID = uri.getQueryParameter(BOOK_ID_KEY);
			String chapID =uri.getQueryParameter(CHAPTER_ID_KEY);
			String bookName =uri.getQueryParameter(BOOK_NAME_KEY);
			String pk=uri.getQueryParameter("pk");

			// All three parameters are required while pk is optional; non-numeric ids throw
			// NumberFormatException, which is caught below.
			if (TextUtils.isEmpty(bookID) || TextUtils.isEmpty(chapID) || TextUtils.isEmpty(bookName)) {
				return ;
			}
			
			int id=Integer.parseInt(bookID);
			String DownloadURL = Util.getBookChapDownloadURL(id, Integer.parseInt(chapID));
		
			if(!TextUtils.isEmpty(pk))
			{
				DownloadURL = DownloadURL + "&" + "pk=" +pk;
			}
			String utl= URL.processAndAppendParams(DownloadURL);
			String localFile = PATH.getBooksDir() + bookName + ".ebk3";
			// bookName comes from the link and forms the file name, so a name such as "../x" that
			// resolves outside the books directory is rejected.
			if (!isInsideDir(PATH.getBooksDir(), localFile)) {
				return ;
			}
			// Corner brackets are stripped only for the toast text; the file name keeps them.
			String delBookName = bookName.replace("《", "");
			delBookName = delBookName.replace("》", "");
			if (FILE.isExist(localFile)) {
				APP.showToast(APP.getString(R.string.txt_tip_bookexits)+delBookName);
				return ;
			}
			
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("getDRMAuth", false );
			extras.put("bookVersion", 0);
			extras.put("resourceName", "");
			extras.put("resourceId", 0);
			extras.put("resourceType", 0);
			extras.put("resourceVersion", 0);
			// The task gets the numeric book id, the target file and the processed URL, plus fixed
			// default extras.
			BookDownloadTask.getInstance().addTask(Integer.parseInt(bookID), localFile, 0, "", utl, extras);
			
			APP.showToast(R.string.txt_tip_addbooktodownload);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonicalizes both paths and walks up the file's ancestors looking for the base: with base
	 * /books, /books/a/b.ebk3 matches at the second step, while /books/../etc/x resolves to
	 * /etc/x, whose ancestors /etc and / never match. An IOException also yields false.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File parent = new File(filePath).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void downloadBook(String bookName ,String url) {
		
		if (url ==null) {
			return;
		}

		try {
			
			Uri uri = Uri.parse(url);
			String bookID = uri.getQueryParameter(BOOK_ID_KEY);


			if (TextUtils.isEmpty(bookID) || TextUtils.isEmpty(bookName)) {
				return ;
			}
			
			int id=Integer.parseInt(bookID);
			String DownloadURL = BookDownloadTask.getInstance().getDownloadUrl(id);
		
			// Epub downloads always request pk=EPS.
			DownloadURL = DownloadURL + "&" + "pk=" + "EPS";
			
			String utl= URL.processAndAppendParams(DownloadURL);
			String localFile = PATH.getBooksDir() + bookName + ".epub";
			String delBookName = bookName.replace("《", "");
			delBookName = delBookName.replace("》", "");
			if (FILE.isExist(localFile)) {
				APP.showToast(APP.getString(R.string.txt_tip_bookexits)+delBookName);
				return ;
			}
			
			// A net type of -1 counts as offline, and only a toast is shown.
			if (Device.getNetType() == -1) {
				APP.showToast(R.string.tip_net_error);
			} else {
				
				BookDownloader.getInstance().openBook(APP.getCurrActivity(), 10
						, bookID, localFile, 3, null, 1);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleAdVideo(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DeviceInfor.getNetType(context) == -1) {
			APP.showToast(R.string.video_network_error);
			return;
		}
		url = url.replace("iReaderAdVideo://", HTTP_PREFIX);
		APP.clearBookStatus();
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	private void reportBookRecommend(BookSource source ,String url) {
		String bookName = "";
		String bookId = "";
		String chapId = "";
		String adId = "";
		// Values the source cannot supply stay empty strings; the chapter index is read even when
		// the book item is null.
		if(source !=null){
			BookItem book = source.getBookItem();
			if(book != null){
				bookName = book.mName;
				bookId = String.valueOf(book.mBookID);
			}
			chapId = String.valueOf(source.getChapterIndex());
		}
		
		// A null url sends no event at all.
		if (url ==null) {
			return;
		}	
		
		try {
			Uri uri = Uri.parse(url);
			// A link without the ad id parameter leaves adId null, and that null goes into the
			// event map.
			adId =uri.getQueryParameter(AD_ID_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HashMap<String,String> map =new HashMap<String,String>();
		map.put("name", bookName);
		map.put("bid", bookId);
		map.put("cid", chapId);
		map.put(AD_ID_KEY, adId);
		BEvent.event("book_rec_appdown", map);
		
	}
}

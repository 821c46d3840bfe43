/*
 * Wraps a filesystem entry for a book browser. load fills the title, size, extension, a type code
 * and a pinyin sort key from a File, and the nested comparators order lists of these wrappers.
 * There are two numbering schemes: the TYPE_ constants stored in fileType, and the separate legacy
 * codes produced by toLegacyType or, straight from a path, by getLegacyTypeFromPath. loadStatus
 * starts as STATE_DEFAULT, and load switches it to STATE_NONE, which isPending and isReady test.
 * All three comparators place directories before files.
 */
package app.common;

import com.torbedor.iReader.JNI.core;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * 把文件包装成一个可序列化的对象
 */
public final class BookFile implements Serializable{
	
	/**
	 * Internal codes set by getTypeFromExtension. They differ from the legacy codes: TYPE_PDF is
	 * 12 in both, but TYPE_DOC (13) maps to legacy 14.
	 */
	public static final int TYPE_TEXT				= 1;
	public static final int TYPE_CHM				= 2;
	public static final int TYPE_HTML				= 3;
	public static final int TYPE_PLAIN_TEXT			= 4;
	public static final int TYPE_UMD				= 5;
	public static final int TYPE_IMAGE				= 6;
	public static final int TYPE_PDB				= 7;
	public static final int TYPE_EBK2				= 8;
	public static final int TYPE_XML				= 9;
	public static final int TYPE_EPUB				= 10;
	public static final int TYPE_EBK3				= 11;
	public static final int TYPE_PDF				= 12;
	public static final int TYPE_DOC				= 13;
	public static final int TYPE_DOCX				= 14;
	public static final int TYPE_WPS				= 15;
	public static final int TYPE_XLS				= 16;
	public static final int TYPE_XLSX				= 17;
	public static final int TYPE_ET					= 18;
	public static final int TYPE_PPT				= 19;
	public static final int TYPE_PPTX				= 20;
	public static final int TYPE_DPS				= 21;
	public static final int TYPE_MOBI				= 22;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_DEFAULT = 1;

	
	public static final long serialVersionUID = -856572194359751574L;
	/**
	 * File的TITILE
	 */
	public String title;
	public long fileSize;
	public File file;
	public String pinyin;
	public boolean isNew;
	public boolean isCached;
	public boolean isDirectory = false;
	public int fileType;
	public String fileName;
	public boolean isChecked;
	public String extra;
	public boolean selected;
	public boolean hideMenu;
	
	
	/**
	 * An object built with the no-argument constructor stays pending until load runs.
	 */
	public int loadStatus = STATE_DEFAULT;
	
	public BookFile(){
	}
	
	/**
	 * A null pinyin argument makes load compute the sort key through the native core.
	 */
	public BookFile(File f){
		load(f, null);
		isCached=false;
	}
	/**
	 * loadStatus becomes STATE_NONE before anything else, so even a failing load marks the wrapper
	 * as loaded. Exceptions are only printed, and fields not yet reached keep their previous
	 * values.
	 */
	public void load(File f,String py){
		try {
			loadStatus 	= STATE_NONE;
			file 		= f;

			if(file.isDirectory())
			{
				isDirectory = true;
				// For a directory, the size is its child count; it stays unchanged when listFiles
				// returns null.
				File[] files = file.listFiles();
				if(files!=null)
					fileSize	= files.length;
				title		= file.getName();
			}
			else
			{
				isDirectory = false;
				String name = file.getName();
				int index = name.lastIndexOf('.');
				// A name without a dot keeps the whole name as its extension, so "notes" is
				// treated as extension "notes" and maps to TYPE_TEXT.
				if(-1 != index)
					name = name.substring(index + 1);
				fileType 	= getTypeFromExtension(name);
				fileName 	= name;
				title		= file.getName();
				// Only the last extension is stripped, so "book.v2.txt" gives "book.v2". A name
				// with no dot throws here, and the catch leaves fileSize and pinyin unset.
				title	    = title.substring(0, title.lastIndexOf("."));
				fileSize	= file.length();
			}
			
			// A caller can pass a precomputed pinyin string to skip the native conversion.
			if(py==null)
				pinyin = core.getPinYinStr(title);
			else
				pinyin=py;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public String getPath(){
		if(file==null){
			return "";
		}
		return file.getAbsolutePath();
	}
	
	public String getParentPath(){
		// The result keeps the trailing slash: "/sdcard/a.txt" gives "/sdcard/". With no file, the
		// path is "" and so is this result.
		return getPath().substring(0, getPath().lastIndexOf("/")+1);
	}

	public String getTitle() {
		return title;
	}
	
	public int getLegacyType()
	{
		return toLegacyType(fileType);
	}
	
	public boolean isPending()
	{
		return loadStatus == STATE_DEFAULT;
	}
	
	public boolean isDirectory()
	{
		return isDirectory;
	}
	
	public boolean isFile()
	{
		return !isDirectory;
	}

	public boolean isReady()
	{
		// Ready means load has run and the entry is not a directory.
		return loadStatus == STATE_NONE && isFile();
	}
	
	public int getType()
	{
		return fileType;
	}

	public boolean isTxt()
	{
		return fileType == TYPE_PLAIN_TEXT;
	}
	
	public boolean isHtml()
	{
		return fileType == TYPE_HTML;
	}
	
	public boolean isChm()
	{
		return fileType == TYPE_CHM;
	}
	
	public boolean isUmd()
	{
		return fileType == TYPE_UMD;
	}
	
	public final boolean isImage()
	{
		return fileType == TYPE_IMAGE;
	}
	
	/**
	 * Covers the nine TYPE_ codes from TYPE_DOC through TYPE_DPS.
	 */
	public boolean isOffice() {
		return fileType == TYPE_DOC || fileType == TYPE_DOCX
				|| fileType == TYPE_WPS || fileType == TYPE_XLS
				|| fileType == TYPE_XLSX || fileType == TYPE_ET
				|| fileType == TYPE_PPT || fileType == TYPE_PPTX
				|| fileType == TYPE_DPS;
	}

	public boolean isPdf(){
		return fileType == TYPE_PDF;
	}

	public final boolean isEpub(){
		return fileType == TYPE_EPUB;
	}
	
	/**
	 * 根据文件路径的扩展名得到前端的类型码
	 * @param path
	 * @return
	 */
	public static int getLegacyTypeFromPath(String path)
	{
		// Matching ignores case, and a name without a dot is compared as a whole.
		File file = new File(path);
		String name = file.getName();
		int index = name.lastIndexOf('.');
		String ext = (-1 != index ? name.substring(index + 1) : name).toLowerCase();
		
		if(ext.equals("htm") || ext.equals("html"))
		{
			return 4;
		}
		else if(ext.equals("chm"))
		{
			return 3;
		}
		else if(ext.equals("txt") || ext.equals("text"))
		{
			return 1;
		}
		else if(ext.equals("epub"))
		{
			return 5;
		}
		else if(ext.equals("ebk2"))
		{
			return 8;
		}
		else if(ext.equals("pdf"))
		{
			return 12;
		}
		else if(ext.equals("doc"))
		{
			return 14;
		}
		else if(ext.equals("docx"))
		{
			return 15;
		}
		else if(ext.equals("wps"))
		{
			return 16;
		}
		else if(ext.equals("xls"))
		{
			return 17;
		}
		else if(ext.equals("xlsx"))
		{
			return 18;
		}
		else if(ext.equals("et"))
		{
			return 19;
		}
		else if(ext.equals("ppt"))
		{
			return 20;
		}
		else if(ext.equals("pptx"))
		{
			return 21;
		}
		else if(ext.equals("dps"))
		{
			return 22;
		}
		else if(ext.equals("mobi"))
		{
			return 25;
		}
		else if(ext.equals("ebk3"))
		{
			// For ebk3, a file name containing "oo" gives 10; every other ebk3 name gives 9.
			String lowerName = file.getName().toLowerCase();
			if(lowerName.indexOf("oo") >= 0)
				return 10;
			else if(lowerName.indexOf("ff") >= 0)
				return 9;
			return 9;
		}
		else
		{
			// Any extension not listed, umd included, gives 11.
			return 11;
		}
	}
	
	public static int getTypeFromExtension(String ext)
	{
		// Matching ignores case. "txt" maps to TYPE_PLAIN_TEXT (4), while unknown extensions fall
		// to TYPE_TEXT (1).
		ext = ext.toLowerCase();
		
		if(ext.equals("txt") || ext.equals("text"))
		{
			return TYPE_PLAIN_TEXT;
		}
		else if(ext.equals("ebk3"))
		{
			return TYPE_EBK3;
		}
		else if (ext.equals("epub"))
		{
			return TYPE_EPUB;
		}
		else if (ext.equals("umd"))
		{
			return TYPE_UMD;
		}
		else if (ext.equals("pdf"))
		{
			return TYPE_PDF;
		}
		else if (ext.equals("doc"))
		{
			return TYPE_DOC;
		}
		else if (ext.equals("docx"))
		{
			return TYPE_DOCX;
		}		
		else if (ext.equals("wps"))
		{
			return TYPE_WPS;
		}
		else if (ext.equals("xls"))
		{
			return TYPE_XLS;
		}
		else if (ext.equals("xlsx"))
		{
			return TYPE_XLSX;
		}		
		else if (ext.equals("et"))
		{
			return TYPE_ET;
		}
		else if (ext.equals("ppt"))
		{
			return TYPE_PPT;
		}
		else if (ext.equals("pptx"))
		{
			return TYPE_PPTX;
		}		
		else if (ext.equals("dps"))
		{
			return TYPE_DPS;
		}
		else if(ext.equals("jpg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("jpeg"))
		{
			return TYPE_IMAGE;
		}
		else if(ext.equals("htm") || ext.equals("html"))
		{
			return TYPE_HTML;
		}
		else if(ext.equals("chm"))
		{
			return TYPE_CHM;
		}
		else if(ext.equals("pdb") || ext.equals("prc"))
		{
			return TYPE_PDB;
		}
		else if(ext.equals("xml") || ext.equals("xhtml"))
		{
			return TYPE_XML;
		}
		else if(ext.equals("ebk2"))
		{
			return TYPE_EBK2;
		}
		else if(ext.equals("mobi"))
		{
			return TYPE_MOBI;
		}
		else
		{
			return TYPE_TEXT;
		}
	}
	
	/**
	 * The match is case-sensitive and covers more extensions than the TYPE_ constants, for example
	 * csv and pps.
	 */
	public static boolean isOfficeDocument(String type)
	{
		return type.equals("doc") || type.equals("docx") 	//word
		|| type.equals("wps") || type.equals("wpt") || type.equals("dot") || type.equals("dotx")
		|| type.equals("xls") || type.equals("xlsx") || type.equals("xltx") || type.equals("xlt") 
		|| type.equals("et") || type.equals("ett") || type.equals("csv")
		|| type.equals("xlsm") || type.equals("xlsb")
		|| type.equals("ppt") || type.equals("pptx") || type.equals("potx") || type.equals("pot") 		//powerpoint
		|| type.equals("ppsx") || type.equals("pps") 
		|| type.equals("dps") || type.equals("dpt");
	}
	
	/**
	 * 将文件类型转换到前端的类型码
	 * @param fileType
	 * @return
	 */
	public static int toLegacyType(int fileType){
		
		// Nested ternaries map each TYPE_ code to its legacy code: TYPE_UMD (5) gives 2, and
		// TYPE_MOBI (22) gives 25. TYPE_TEXT, TYPE_IMAGE, TYPE_PDB and TYPE_XML all fall through
		// to 11.
		int type = ((fileType == TYPE_CHM) ? 3 : ((fileType == TYPE_HTML) 	? 4 : 
			((fileType == TYPE_PLAIN_TEXT) 	? 1 : ((fileType == TYPE_UMD)  	? 2 : 
			((fileType == TYPE_EBK2) 		? 8 : ((fileType == TYPE_EPUB) 	? 5 :
			((fileType == TYPE_EBK3)		? 9 :
			((fileType == TYPE_PDF)			?12 : ((fileType == TYPE_DOC)	?14 :
			((fileType == TYPE_DOCX)		?15 : ((fileType == TYPE_WPS)	?16 : 
			((fileType == TYPE_XLS)			?17 : ((fileType == TYPE_XLSX)	?18 : 
			((fileType == TYPE_ET)			?19 : ((fileType == TYPE_PPT)	?20 : 
			((fileType == TYPE_PPTX)		?21 : ((fileType == TYPE_DPS)	?22 : 
			((fileType == TYPE_MOBI)        ?25 : 11))))))))))))))))));
		return type;
	}
	
	public static boolean isPdfType(int type){
		return (type == TYPE_PDF);
	}
	public static boolean isOfficeType(int type){
		return (type == TYPE_DOCX ||  type == TYPE_WPS ||  type == TYPE_XLS || type == TYPE_XLSX || 
				type == TYPE_ET || type ==TYPE_PPT || type == TYPE_MOBI ||
				type == TYPE_DPS || type == TYPE_PPTX );
	}
	public static boolean isTxtType(int type){
		return (type == TYPE_PLAIN_TEXT);
	}
	public static boolean isChmType(int type){
		return (type == TYPE_HTML);
	}
	
	/**
	 * Sorts by pinyin in ascending string order; entries with null pinyin come before those that
	 * have one.
	 */
	public static class NameComparator implements Comparator<BookFile>{

		@Override
		public int compare(BookFile obj1, BookFile obj2) {
			
			if(obj1.isDirectory() && !obj2.isDirectory())
				return -1;
			else if(obj2.isDirectory() && !obj1.isDirectory())
				return 1;
			
			if(obj1.pinyin != null && obj2.pinyin != null)
				return obj1.pinyin.compareTo(obj2.pinyin);
			else if(obj1.pinyin == null && obj2.pinyin == null)
				return 0;
			else 
				return (obj1.pinyin == null) ? -1 : 1;
		}
	}
	
	/**
	 * Sorts newest first by the modification time read from disk, so file must be non-null.
	 */
	public static class DateComparator implements Comparator<BookFile>{
		
		@Override
		public int compare(BookFile obj1, BookFile obj2) {
			long date1 = obj1.file.lastModified();
			long date2 = obj2.file.lastModified();
			
			if(obj1.isDirectory() && !obj2.isDirectory())
				return -1;
			else if(obj2.isDirectory() && !obj1.isDirectory())
				return 1;
			
			if(date1 < date2)
				return 1;
			else if(date1 > date2)
				return -1;
			else
				return 0;
		}
	}
	
	/**
	 * Sorts smallest first by the current on-disk length, not by the cached fileSize field.
	 */
	public static class SizeComparator implements Comparator<BookFile>{
		
		@Override
		public int compare(BookFile obj1, BookFile obj2) {
			long size1 = obj1.file.length();
			long size2 = obj2.file.length();
			
			if(obj1.isDirectory() && !obj2.isDirectory())
				return -1;
			else if(obj2.isDirectory() && !obj1.isDirectory())
				return 1;
			
			if(size1 > size2)
				return 1;
			else if(size1 < size2)
				return -1;
			else
				return 0;
		}
	}
}

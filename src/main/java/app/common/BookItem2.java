/*
 * Mutable book entry whose identity is the combination of filePath, kind and id. equals and
 * hashCode use exactly these three fields, so two items that differ only in title or progress are
 * equal. Most string fields start as empty strings, but encoding and sourceUrl start as null.
 */
package app.common;

public class BookItem2 {

	public boolean isDownloaded;
	public boolean isHidden;
	public long lastModified;

	public String title="";
	public String author="";
	public String filePath="";
	public String coverPath="";			//封面
	public String tag="";
	public String encoding;
	public long max=100000000;
	public long min=100000000;
	public String isbn="";
	public String summary="";			//摘要
	public BookSource source;
	public String publisher="";
	public byte status;
	public String language="";			//语言
	public long id;
	public int kind;
	public int pageCount;
	public int chapterCount;
	public String subtitle="";

	public int position;
	public int progress;
	public int rating;

	public int extraCount;
	public String sourceUrl;
	public int width;
	public int bookId;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) 	return true;
		if (obj == null) 	return false;
		// The classes must match exactly, so a subclass instance never equals a BookItem2.
		if (BookItem2.class != obj.getClass()) 	return false;
		BookItem2 other = (BookItem2) obj;
		if (filePath == null) {
			if (other.filePath != null) 	return false;
		} else if (!filePath.equals(other.filePath)) 	return false;
		if (kind != other.kind) 	return false;
		if (id != other.id) 	return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
		result = prime * result + (int) kind;
		// Folds the 64-bit id into an int by XOR-ing its high and low halves.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
}

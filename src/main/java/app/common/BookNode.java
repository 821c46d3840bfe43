/*
 * Pairs an index with two nested plain holders: BookMeta for title, subtitle, series and category,
 * and BookDetail for author, summary, cover URL, publisher, ISBN, language and publish date. Every
 * field is public and is also exposed through getters and setters that only read or assign, with
 * no validation. meta and detail stay null until they are set, and either may be set without the
 * other.
 */
package app.common;

public class BookNode {
	public int index; //序号
	public BookDetail detail;
	public BookMeta meta;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public BookMeta getMeta() {
		return meta;
	}
	public void setMeta(BookMeta meta) {
		this.meta = meta;
	}
	public BookDetail getDetail() {
		return detail;
	}
	public void setDetail(BookDetail detail) {
		this.detail = detail;
	}

	/**
	 * Title-level strings; each starts as null and is stored exactly as given.
	 */
	public static class BookMeta {
		public String title;
		public String subtitle;
		public String series;
		public String category;
		
		public String getTitle() {
			return title;
		}
		public String getSubtitle() {
			return subtitle;
		}
		public String getCategory() {
			return category;
		}
		public String getSeries() {
			return series;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		public void setCategory(String category) {
			this.category = category;
		}
		public void setSeries(String series) {
			this.series = series;
		}
	}

	/**
	 * Publication-level strings, each stored as given; publishDate is kept as text without
	 * parsing.
	 */
	public static class BookDetail {
		public String author;
		public String summary;
		public String coverUrl;
		public String publisher;
		public String isbn;
		public String language;
		public String publishDate;
		public String getAuthor() {
			return author;
		}
		public String getSummary() {
			return summary;
		}
		public String getPublisher() {
			return publisher;
		}
		public String getIsbn() {
			return isbn;
		}
		public String getCoverUrl() {
			return coverUrl;
		}
		public String getLanguage() {
			return language;
		}
		public String getPublishDate() {
			return publishDate;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		public void setIsbn(String isbn) {
			this.isbn = isbn;
		}
		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}
		public void setPublisher(String publisher) {
			this.publisher = publisher;
		}
		public void setLanguage(String language) {
			this.language = language;
		}
		public void setPublishDate(String publishDate) {
			this.publishDate = publishDate;
		}
	}
}

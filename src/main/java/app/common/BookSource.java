package app.common;

/** Download state of a shelf book: 0 none, 1 waiting, 2 downloading, 3 done, and its progress. */
public class BookSource {
	public int status;
	public float progress;
}

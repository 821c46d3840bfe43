package cloudmodel;

import com.torbedor.iReader.JNI.runtime.BookHighLight;

import java.util.ArrayList;

/**
 * One book's cloud notes in list order: a date label (empty positionS, style holding the date)
 * before the notes of that day.
 */
public class HighlightData {
    public String bookId;
    public ArrayList<BookHighLight> highlights = new ArrayList<>();
}

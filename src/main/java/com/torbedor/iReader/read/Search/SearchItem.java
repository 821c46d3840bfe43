package com.torbedor.iReader.read.Search;

/** One place the search word was found: its span (engine positions) and the text around it. */
public class SearchItem {
    public String mSearchPositionS;
    public String mSearchPositionE;
    public String mSearchSummary;

    public SearchItem(String positionS, String positionE, String summary) {
        mSearchPositionS = positionS;
        mSearchPositionE = positionE;
        mSearchSummary = summary;
    }
}

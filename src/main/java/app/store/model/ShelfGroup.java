/*
 * Shelf group with a rank, title, summary, item list, count, options, expanded flag and sort
 * index, reached through plain getters and setters. count is stored on its own and is not derived
 * from items, so the two are kept in step only by whoever sets them.
 */
package app.store.model;

import java.util.ArrayList;
import java.util.List;

public class ShelfGroup {
    public int rank;
    public String title;
    public String summary;

    public List<GroupItem> items;
    public int count;
    public ItemOptions options;
    public boolean expanded;
    public int sortIndex = 0;

    /**
     * items starts as an empty list, so getItems is non-null until setItems replaces it.
     */
    public ShelfGroup() {
        items = new ArrayList<>();
    }


    public List<GroupItem> getItems() {
        return items;
    }

    /**
     * Stores the argument as the new sortIndex, which starts at 0.
     */
    public void setSortIndex(int swapIndex) {
        this.sortIndex = swapIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public ItemOptions getOptions() {
        return options;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getRank() {
        return rank;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setOptions(ItemOptions options) {
        this.options = options;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

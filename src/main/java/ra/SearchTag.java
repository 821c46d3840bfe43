package ra;

/**
 * One completion for the typed text. index is its position in the server's list, passed along
 * when the completion is searched.
 */
public class SearchTag {
    public String name;
    public int index;

    public SearchTag(String name, int index) {
        this.name = name;
        this.index = index;
    }
}

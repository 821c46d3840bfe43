package ra;

/**
 * Kept by the result page while it pages; it holds no state of its own.
 */
public class SearchResultItem {
}

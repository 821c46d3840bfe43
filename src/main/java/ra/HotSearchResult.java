package ra;

import java.util.ArrayList;

/**
 * The search home data: hint words for the empty box, weighted hot words and campaign links.
 */
public class HotSearchResult {
    public String[] hintWords;
    public ArrayList<HotWord> hotWords;
    public HotCampaign[] campaigns;

    /**
     * A hot word; weight drives how often it is drawn, highlight != 0 shows it in the accent
     * colour.
     */
    public static class HotWord {
        public String text;
        public int weight;
        public int highlight;

        public HotWord(String text, int weight, int highlight) {
            this.text = text;
            this.weight = weight;
            this.highlight = highlight;
        }
    }

    public static class HotCampaign {
        public String title;
        public String description;
        public String url;
        public String iconUrl;

        public HotCampaign(String title, String description, String url, String iconUrl) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.iconUrl = iconUrl;
        }
    }
}

// Stand-in for the app's servers: the store's fixed data (books, chapters, categories, channels,
// subjects, chat stories, packages), read from stubserver/data.json on the class path.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The data file, as read by Gson. */
final class Data {

    static final class Category {
        int id;
        String name;
        String color;
    }

    static final class Chapter {
        String name;
        String text;
    }

    static final class Book {
        int id;
        String name;
        String author;
        int category;
        List<String> tags = new ArrayList<>();
        String description;
        double score;
        int popular;
        boolean complete;
        int free_chapters;
        int chapter_price;
        boolean is_free;
        String color;
        List<Chapter> chapters = new ArrayList<>();

        int wordCount() {
            int n = 0;
            for (Chapter c : chapters) {
                n += words(c.text);
            }
            return n;
        }

        /** A chapter (1-based) is free when the book is free or it lies in the free range. */
        boolean isFreeChapter(int chapterId) {
            return is_free || chapterId <= free_chapters;
        }

        /** Coins for one chapter (0 when free). */
        int price(int chapterId) {
            return isFreeChapter(chapterId) ? 0 : chapter_price;
        }

        boolean matches(String keyword) {
            String k = keyword.toLowerCase(Locale.ROOT);
            if (name.toLowerCase(Locale.ROOT).contains(k) || author.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
            for (String t : tags) {
                if (t.toLowerCase(Locale.ROOT).contains(k)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class StoryMessage {
        String role;
        String type;
        String content;
    }

    static final class StoryChapter {
        String name;
        List<StoryMessage> messages = new ArrayList<>();
    }

    static final class Story {
        int id;
        String name;
        String des;
        String author;
        int book_id;
        String color;
        List<StoryChapter> chapters = new ArrayList<>();
    }

    static final class Package {
        String id;
        String fee_id;
        double amount;
        int coin;
        int voucher;
        String corner;
        boolean recommend;
    }

    static final class Vip {
        String fee_id;
        String name;
        String amount;
        int days;
        boolean recommend;
    }

    static final class Task {
        int id;
        String name;
        String desc;
        String kind;
        int reward;
    }

    List<Category> categories = new ArrayList<>();
    List<Book> books = new ArrayList<>();
    List<JsonObject> channels = new ArrayList<>();
    List<JsonObject> nav_extra = new ArrayList<>();
    List<JsonObject> subjects = new ArrayList<>();
    List<Story> stories = new ArrayList<>();
    List<Package> recharge = new ArrayList<>();
    List<Vip> vip = new ArrayList<>();
    List<JsonObject> popups = new ArrayList<>();
    List<JsonObject> banners = new ArrayList<>();
    List<JsonObject> presale = new ArrayList<>();
    List<JsonObject> campaigns = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<String> hint_words = new ArrayList<>();

    static Data load() {
        try (InputStream in = Data.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/data.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Data.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Book book(int id) {
        for (Book b : books) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** A book by id text; unknown or malformed ids answer an error. */
    Book needBook(String id) {
        Book b = null;
        try {
            b = book(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
            // falls through
        }
        if (b == null) {
            throw new StubServer.ApiError(100001, "no such book: " + id);
        }
        return b;
    }

    Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Package pack(String feeId) {
        for (Package p : recharge) {
            if (p.fee_id.equals(feeId) || p.id.equals(feeId)) {
                return p;
            }
        }
        return null;
    }

    Vip vipItem(String feeId) {
        for (Vip v : vip) {
            if (v.fee_id.equals(feeId)) {
                return v;
            }
        }
        return null;
    }

    static int words(String text) {
        return text == null || text.trim().isEmpty() ? 0 : text.trim().split("\\s+").length;
    }
}

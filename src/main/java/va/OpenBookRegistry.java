package va;

import java.util.HashSet;

/**
 * Books open in a reader, by file path (or the reader's hash code when it has no book).
 */
public class OpenBookRegistry {
    private static final OpenBookRegistry instance = new OpenBookRegistry();

    public static OpenBookRegistry getInstance() {
        return instance;
    }

    private final HashSet<String> open = new HashSet<>();

    public synchronized void remove(String key) {
        open.remove(key);
    }
}

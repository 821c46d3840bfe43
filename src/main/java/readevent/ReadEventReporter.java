package readevent;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;

import java.util.HashSet;
import java.util.Set;

/** Reports how far the reader got in a book (an end reached); once per kind if asked. */
public class ReadEventReporter {

    private final Set<BID.ReachType> mReported = new HashSet<>();

    public void report(BID.ReachType type, boolean once) {
        if (once && !mReported.add(type)) {
            return;
        }
        BEvent.event("read_reach", type.name());
    }
}

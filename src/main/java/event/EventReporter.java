package event;

import com.torbedor.iReader.app.URL;

import net.jalvovia.AppHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues behaviour events and posts them in batches to the log collector (URL_LOG_AGENT) as
 * {"events":[{"id":..,"label":..,"time":..},...]}. A batch goes out when BATCH_SIZE events wait,
 * on flush() (ReportManager calls it periodically) or at once with reportNow. A batch that fails
 * goes back to the queue.
 */
public class EventReporter {

    public static final int BATCH_SIZE = 20;

    private static final EventReporter INSTANCE = new EventReporter();

    private final List<EventRecord> queue = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(EventRecord record) {
        boolean full;
        synchronized (this) {
            queue.add(record);
            full = queue.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /**
     * Sends the record at once; with withQueued the waiting events go in the same batch.
     */
    public void reportNow(EventRecord record, boolean withQueued) {
        List<EventRecord> batch = new ArrayList<>();
        synchronized (this) {
            if (withQueued) {
                batch.addAll(queue);
                queue.clear();
            }
        }
        batch.add(record);
        send(batch);
    }

    public void flush() {
        List<EventRecord> batch;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        send(batch);
    }

    private void send(final List<EventRecord> batch) {
        JSONArray events = new JSONArray();
        try {
            for (EventRecord record : batch) {
                JSONObject item = new JSONObject();
                item.put("id", record.id);
                item.put("label", record.label == null ? "" : record.label);
                item.put("time", record.time);
                events.put(item);
            }
            JSONObject body = new JSONObject();
            body.put("events", events);
            AppHttpClient client = new AppHttpClient((event, eventType, data) -> {
                if (eventType == 0) {
                    synchronized (EventReporter.this) {
                        queue.addAll(0, batch);
                    }
                }
            });
            client.postBytes(URL.processAndAppendParams(URL.URL_LOG_AGENT),
                    body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

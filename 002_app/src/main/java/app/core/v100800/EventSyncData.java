package app.core.v100800;

/**
 * One calendar event's sync and account columns (CalendarImpl.findEventSyncData), keyed by its event id; empty until
 * read from the events provider.
 */
public final class EventSyncData {
    public String eventId = "";
    public String syncData1 = "";
    public String syncData2 = "";
    public String syncData3 = "";
    public String syncData4 = "";
    public String accountName = "";
    public String accountType = "";
    public String createdFrom = "";

    public EventSyncData(int marker) {
    }
}

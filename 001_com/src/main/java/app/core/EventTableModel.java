/*
 * Swing table model over a list of LogEntry rows with five columns, where every cell returns the
 * whole entry and the renderer picks what to show. addRow drops new rows while the model is
 * paused. Unless the maximum age is Integer.MAX_VALUE, it first prunes entries older than that age
 * and then appends. clearRows and addRow are synchronized and both fire a full data change.
 */
package app.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel {
    public List<LogEntry> rows = new ArrayList<>();
    public boolean paused = false;
    public int maxAgeSeconds;

    public EventTableModel(int maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public synchronized void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return LogEntry.class;
    }

    @Override
    public int getColumnCount() {
        // Column 0 has an empty header, and every column index from 4 up is named Message.
        return 5;
    }

    @Override
    public String getColumnName(final int column) {
        switch (column) {
            case 0:
                return "";
            case 1:
                return "Time";
            case 2:
                return "Thread";
            case 3:
                return "Source";
            default:
                return "Message";
        }
    }

    public int getMaxAge() {
        return maxAgeSeconds;
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        return rows.get(rowIndex);
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void addRow(LogEntry row) {
        if (paused) {
            return;
        }
        if (maxAgeSeconds != Integer.MAX_VALUE) {
            Iterator<LogEntry> it = rows.iterator();
            long now = new Date().getTime();
            while (it.hasNext()) {
                LogEntry r = it.next();
                // Timestamp plus the maximum age in milliseconds: with maxAgeSeconds 60, an entry
                // stamped at 1000 ms is removed once now passes 61000.
                long age = r.getTimestamp() + maxAgeSeconds * 1000;
                if (age < now) {
                    it.remove();
                }
            }
        }
        rows.add(row);

        fireTableDataChanged();
    }

    public void setMaxAge(int maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

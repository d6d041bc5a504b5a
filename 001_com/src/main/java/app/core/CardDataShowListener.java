package app.core;

import java.util.List;

/**
 * Told which cards became visible; a null list means "what the view shows now".
 */
public interface CardDataShowListener {
    void onDataShow(List<CardData> data);
}

package app.core;

import com.heytap.instant.game.web.proto.card.BasicsCardDto;

import java.util.List;

/**
 * Result of one quick-game card request: the card record, whether new data is ready to bind, and
 * the card list.
 */
public interface CardDataCallback {
    void onCardData(BasicsCardDto basicsCardDto, boolean prepared, List<CardData> cards);
}

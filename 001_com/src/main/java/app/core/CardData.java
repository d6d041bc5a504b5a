package app.core;

import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.GameDto;

import java.util.Objects;

/**
 * One game on the quick-game card: what the card shows and launches, and the server records it
 * came from. Two cards are equal when they show and launch the same game, so a fresh reply that
 * matches the shown list counts as no change.
 */
public class CardData {
    private final String pkgName;
    private final String name;
    private final String iconUrl;
    private final String launchUrl;
    private final Long onlineCount;
    private int viewType;
    private int dataType;
    private int bgColor;
    private int dominantColor;
    private GameDto gameDto;
    private BaseCardDto cardDto;

    public CardData(String pkgName, String name, String iconUrl, String launchUrl, Long onlineCount) {
        this.pkgName = pkgName;
        this.name = name;
        this.iconUrl = iconUrl;
        this.launchUrl = launchUrl;
        this.onlineCount = onlineCount;
    }

    public String getPkgName() { return pkgName; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public String getLaunchUrl() { return launchUrl; }
    public Long getOnlineCount() { return onlineCount; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public int getDominantColor() { return dominantColor; }
    public void setDominantColor(int dominantColor) { this.dominantColor = dominantColor; }
    public GameDto getGameDto() { return gameDto; }
    public void setGameDto(GameDto gameDto) { this.gameDto = gameDto; }
    public BaseCardDto getCardDto() { return cardDto; }
    public void setCardDto(BaseCardDto cardDto) { this.cardDto = cardDto; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardData)) return false;
        CardData other = (CardData) o;
        return Objects.equals(pkgName, other.pkgName) && Objects.equals(name, other.name)
                && Objects.equals(iconUrl, other.iconUrl) && Objects.equals(launchUrl, other.launchUrl)
                && Objects.equals(onlineCount, other.onlineCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pkgName, name, iconUrl, launchUrl, onlineCount);
    }
}

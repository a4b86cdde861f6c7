/*
 * Game configuration entry holding language, config string, platform id and label id. All fields
 * start null, and only the first three have getters.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class GameConfigList implements Serializable {

    private String gameLanguage;

    private String gameConfig;

    private Integer gamePlatformId;

    private String labelId;

    public final String getGameConfig() {
        return this.gameConfig;
    }

    public final String getGameLanguage() {
        return this.gameLanguage;
    }

    public final Integer getGamePlatformId() {
        return this.gamePlatformId;
    }
}

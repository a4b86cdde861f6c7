/*
 * Bundles an achievement record with two integers, index and position, as a value object. equals
 * and hashCode use all three fields, and a null record matches only another null record. toString
 * lists the three fields. The fields are public and mutable, so changing one after the object is
 * stored in a hash-based collection changes its hash.
 */
package app.achievement.model;

import cc.zenrirex.network.bean.AchievementDTO;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedalInfoResult {

    public AchievementDTO achievementDTO;

    public int index;

    public int position;

    public MedalInfoResult() {
        // Mask 7 sets bits 1, 2 and 4, so every argument falls back to its default. The result has
        // a null record, index 0 and position 0.
        this(null, 0, 0, 7, null);
    }

    public MedalInfoResult(AchievementDTO achievementDTO, int index, int position) {
        this.achievementDTO = achievementDTO;
        this.index = index;
        this.position = position;
    }

    // Bits of mask select which arguments fall back to their defaults
    public MedalInfoResult(AchievementDTO achievementDTO, int index, int position, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps achievementDTO and position but sets index to 0.
        this((mask & 1) != 0 ? null : achievementDTO, (mask & 2) != 0 ? 0 : index, (mask & 4) != 0 ? 0 : position);
    }

    public final AchievementDTO getAchievementDTO() {
        return this.achievementDTO;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MedalInfoResult)) {
            return false;
        }
        MedalInfoResult medalInfoResult = (MedalInfoResult) other;
        if (!Intrinsics.areEqual(this.achievementDTO, medalInfoResult.achievementDTO) || this.index != medalInfoResult.index || this.position != medalInfoResult.position) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        AchievementDTO achievementDTO2 = this.achievementDTO;
        // Each field is combined with multiplier 31. For a null record with index 2 and position
        // 3, this gives (0*31 + 2)*31 + 3 = 65.
        return ((((achievementDTO2 == null ? 0 : achievementDTO2.hashCode()) * 31) + this.index) * 31) + this.position;
    }

    @Override // java.lang.Object
    public String toString() {
        return "MedalInfoResult(achievementDTO=" + this.achievementDTO + ", index=" + this.index + ", position=" + this.position + ')';
    }
}

/*
 * Room entity holding a single history word. The word is both the primary key and under a unique
 * index, so the table keeps at most one row per distinct word.
 */
package cc.zenrirex.database.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Entity(tableName = "history_word_bean", indices = {@Index(value = "historyWord", unique = true)})
public final class HistoryWordBean implements Serializable {

    // Starts as an empty string rather than null, so the key column always has a value.
    @PrimaryKey
    @NonNull
    private String historyWord = "";

    public final String getHistoryWord() {
        return this.historyWord;
    }

    public final void setHistoryWord(String historyWord) {
        Intrinsics.checkNotNullParameter(historyWord, "<set-?>");
        this.historyWord = historyWord;
    }
}

/*
 * Serializable payload for publishing a post with label, topic and text. columnId is fixed at "0"
 * and type at "1". Files are added by changing the list returned from getPubLishFiles, because no
 * setter replaces it.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TalkPublishRequest implements Serializable {
    private final String columnId = "0";
    private String labelId;
    private String labelName;
    /**
     * Created as an empty ArrayList so callers can add to it at once. The getter returns this same
     * list, not a copy.
     */
    private List<PublishFiles> pubLishFiles = new ArrayList<>();
    private String topicId;
    private final String type = "1";
    private String txtContent;

    public final List<PublishFiles> getPubLishFiles() {
        return this.pubLishFiles;
    }

    public final void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public final void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public final void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public final String getType() {
        return this.type;
    }

    public final void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}

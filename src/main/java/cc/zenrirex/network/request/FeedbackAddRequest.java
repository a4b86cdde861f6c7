/*
 * Serializable feedback form holding text fields and a list of PubFile attachments. The
 * constructor starts with empty strings, problem type 1 and an empty mutable list.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  反馈提交
 */
public final class FeedbackAddRequest implements Serializable {

    private List<PubFile> files;

    private String problemDesc;

    private int problemType;

    private String title;

    public FeedbackAddRequest() {
        problemDesc = "";
        problemType = 1;
        title = "";
        files = new ArrayList<>();
    }

    public final void setFiles(List<PubFile> files) {
        // Stores the given list itself without copying it, and accepts null, unlike the String
        // setters, which throw on null.
        this.files = files;
    }

    public final void setProblemDesc(String problemDesc) {
        Intrinsics.checkNotNullParameter(problemDesc, "<set-?>");
        this.problemDesc = problemDesc;
    }

    public final void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}

package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the document renderer SDK, which no registry serves and which would outgrow its
 * one caller: it takes the document types the SDK reads and shows which file it opened.
 */
public class TbsReaderView extends TextView {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * Never called in this stub; the SDK reports reader actions through it.
     */
    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        setGravity(Gravity.CENTER);
    }

    /** Whether the reader knows this document type. */
    public boolean preOpen(String type, boolean download) {
        return type != null && TYPES.contains(type.toLowerCase());
    }

    /** Shows the file that "filePath" names. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        setText(file.getName() + " (" + file.length() + " B)");
    }

    public void onStop() {
        setText("");
    }
}

/*
 * Callback interface with two methods: one receives a list of recorded-live comment entries, the
 * other two string ids for following.
 */
package live.callback;

import com.veldania.priritor.live.model.LiveRecordCommentListInfo;

import java.util.ArrayList;

/**
 * 评论列表
 */
public interface CommentListCallback {
    void setNewCommentList(ArrayList<LiveRecordCommentListInfo> liveRecordCommentListInfo);

    void followHost(String id, String userId);
}

// The comment service interface: deletes a comment given its JSON body.
package com.evterio.base.service;

public interface IComment {

    void deleteComment(String params, CommentDeleteCallback callback);

    interface CommentDeleteCallback {
        void onDelete(boolean isSuccess);
    }
}

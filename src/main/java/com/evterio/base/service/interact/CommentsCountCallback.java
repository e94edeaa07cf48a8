// receives the total count of a statistic such as comments.
package com.evterio.base.service.interact;

public interface CommentsCountCallback {
    void allCommentsCount(int count);
}

// for the view/like/count service interface .
package com.evterio.base.service.interact;

/**
 * Every method returns void and takes a callback, so each result arrives through that callback
 * rather than as a return value. Likes and counts share SupportInfo and SupportCallback, and page
 * views use PvInfo and PvCallback.
 */
public interface IInteract {
    void addPv(PvInfo pvInfo, PvCallback callback);

    void addPvNew(PvInfo pvInfo, PvCallback callback);

    void checkSupport(String id, SupportCallback supportCallback);

    void addSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void addSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    void addOneCount(SupportInfo supportInfo, int count, SupportCallback supportCallback);

    /**
     * The total arrives through allCommentsCount on the given callback.
     */
    void queryCommentsCount(SupportInfo supportInfo, CommentsCountCallback commentsCountCallback);
}

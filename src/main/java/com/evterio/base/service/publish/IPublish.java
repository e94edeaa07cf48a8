// for the publish service interface .
package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

/**
 * isPublishing, getPublishType and cancelPublish take no arguments, so they refer to the service's
 * current publish, not to a given one.
 */
public interface IPublish {
    void startPublish(PublishInfo publishInfo);

    PublishInfo.PublishType getPublishType();

    boolean isPublishing();

    void cancelPublish();

    void setProgressListener(ProgressListener progressListener);
}

// The push service interface: binds the user id as push alias.
package com.evterio.base.service.push;

import android.content.Context;

public interface IPush {
    void setAlias(Context context, String alias);
}

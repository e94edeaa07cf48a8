// The dynamic service interface: only registered with the locator,
// no caller uses a member of it.
package com.evterio.base.service.dynamic;

public interface IDynamic {
}

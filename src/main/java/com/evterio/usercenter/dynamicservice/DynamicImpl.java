package com.evterio.usercenter.dynamicservice;

import com.evterio.base.service.dynamic.IDynamic;

/**
 * IDynamic as ServiceImp hands it out; the callers of this version call no member of it.
 */
public class DynamicImpl implements IDynamic {
}

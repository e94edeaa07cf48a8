// The service locator: callers ask IService.getService(X.class);
// ServiceImp.getInstance(), called by the Application, fills instance.
package com.evterio.base.service;

public abstract class IService {

    protected static IService instance;

    public static <T> T getService(Class<T> clazz) {
        return instance.getServiceImpl(clazz);
    }

    protected abstract <T> T getServiceImpl(Class<T> clazz);

    protected abstract <T> T getServiceImpl(Class<T> clazz, boolean create);
}

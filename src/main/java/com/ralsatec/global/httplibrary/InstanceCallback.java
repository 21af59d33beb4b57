/*
 * Implements createResult by calling the given class's no-argument constructor through reflection,
 * returning null if that throws; subclasses supply the other callbacks.
 */
package com.ralsatec.global.httplibrary;

import com.ralsatec.global.domain.ApiResult;

/**
 * 常用的Instance類型
 */
public abstract class InstanceCallback<T extends ApiResult> implements DataCallback<T> {

    public Class<T> clazz;

    public InstanceCallback(Class<T> tClazz) {
        clazz = tClazz;
    }

    @Override
    public T createResult() {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

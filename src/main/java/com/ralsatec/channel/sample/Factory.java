/*
 * Hands out the sample implementations of the lifecycle, pay, SDK and user interfaces. Each getter
 * builds a new instance on every call, so nothing is cached or shared between callers.
 */
package com.ralsatec.channel.sample;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.base.IPayBase;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.base.IUserBase;

/**
 * 插件工厂，调用其中的 getXXX() 方法，用以实例化所有的 XXX 相关的实现类
 */
public class Factory implements IFactoryBase {
    @Override
    public ILifecycleBase getLifecycle() {
        return new Lifecycle();
    }

    @Override
    public IPayBase getPay() {
        return new Pay();
    }

    @Override
    public ISdkBase getSdk() {
        return new Sdk();
    }

    @Override
    public IUserBase getUser() {
        return new User();
    }
}

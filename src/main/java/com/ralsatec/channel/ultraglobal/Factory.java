/*
 * The ultraglobal channel's factory. RalsaTec finds it through the ccn name and builds it with the
 * implicit public no-argument constructor, then takes a fresh Lifecycle and Pay and the shared Sdk
 * and User from it.
 */
package com.ralsatec.channel.ultraglobal;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.base.IPayBase;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.base.IUserBase;

/**
 * 插件工厂，调用其中的 getXXX() 方法，用以实例化所有的 XXX 相关的实现类
 */
public class Factory implements IFactoryBase {
    /**
     * Sdk and User are singletons, since their listeners and login state must be shared; Pay and
     * Lifecycle hold no state and are built anew.
     */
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
        return Sdk.getInstance();
    }

    @Override
    public IUserBase getUser() {
        return User.getInstance();
    }
}

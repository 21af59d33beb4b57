/*
 * Declares the four parts a channel plug-in supplies; RalsaTec fetches each one once per
 * successful load.
 */
package com.ralsatec.base;

/**
 * 渠道插件工厂: com.ralsatec.channel.&lt;ccn&gt;.Factory implements it, RalsaTec builds the plug-in through it.
 */
public interface IFactoryBase {
    ILifecycleBase getLifecycle();

    IPayBase getPay();

    ISdkBase getSdk();

    IUserBase getUser();
}

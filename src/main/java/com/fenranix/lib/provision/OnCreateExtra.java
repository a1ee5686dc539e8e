/*
 * Holds two settings that GameProxy.onCreate reads directly: whether Google Play shows in payment,
 * and the payment provider.
 */
package com.fenranix.lib.provision;

/**
 * Options the plug-in passes to GameProxy.onCreate.
 */
public class OnCreateExtra {
    boolean isShowGooglePlay;
    /**
     * Starts as the value getChannelDefault returns, so an unset channel means the default
     * provider.
     */
    ProviderType paymentChannel = ProviderType.PROVIDER_DEFAULT;

    public void setIsShowGooglePlay(boolean isShowGooglePlay) {
        this.isShowGooglePlay = isShowGooglePlay;
    }

    public ProviderType getChannelDefault() {
        return ProviderType.PROVIDER_DEFAULT;
    }

    public void setPaymentChannel(ProviderType paymentChannel) {
        this.paymentChannel = paymentChannel;
    }
}

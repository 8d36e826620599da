// Stand-in for WeChat sign-in (the WeChat app and its service cannot run here): plain stand-ins that let the app run.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /**
     * 0 when the user agreed.
     */
    public int errCode;
}

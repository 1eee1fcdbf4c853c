/*
 * Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk.openapi), not served by any
 * registry reachable here. WeChat is another app: the stand-in hands each call to it as an intent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}

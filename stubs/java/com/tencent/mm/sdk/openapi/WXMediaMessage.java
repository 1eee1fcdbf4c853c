/* Stand-in for the old WeChat SDK's message (com.tencent.mm.sdk.openapi); fields only. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String description;
}

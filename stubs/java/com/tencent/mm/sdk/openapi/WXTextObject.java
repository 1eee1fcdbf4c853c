/* Stand-in for the old WeChat SDK's text object (com.tencent.mm.sdk.openapi); fields only. */
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}

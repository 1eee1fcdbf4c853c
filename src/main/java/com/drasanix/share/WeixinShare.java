/*
 * Declares an empty public class in the share package, with no members.
 */
package com.drasanix.share;

public class WeixinShare {
}

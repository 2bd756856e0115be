/*
 * Stand-in for the RongCloud IM client's message content (see io.rong.imkit.RongIM): what the
 * app's own message classes extend.
 */
package io.rong.imlib.model;

/**
 * This class has no encode method and is not Parcelable, unlike the SDK's MessageContent.
 */
public abstract class MessageContent {
}

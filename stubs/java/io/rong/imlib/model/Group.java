/*
 * Stand-in for the RongCloud IM client's group info (see io.rong.imkit.RongIM.GroupInfoProvider).
 */
package io.rong.imlib.model;

/**
 * This class is empty, while the SDK's Group holds an id, a name and a portrait.
 */
public class Group {
}

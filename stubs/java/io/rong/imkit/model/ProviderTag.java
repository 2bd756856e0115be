/*
 * Stand-in for the RongCloud IM kit's provider tag (see io.rong.imkit.RongIM): names the message
 * content that a message provider shows.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	boolean showProgress() default true;

	boolean showPortrait() default true;

	boolean showReadState() default false;
}

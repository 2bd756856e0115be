/*
 * Stand-in for the RongCloud IM client's customer-service info (see io.rong.imkit.RongIM).
 */
package io.rong.imlib.model;

public class CSCustomServiceInfo {
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public static class Builder {
		private final CSCustomServiceInfo info = new CSCustomServiceInfo();

		public Builder nickName(String nickName) {
			info.nickName = nickName;
			return this;
		}

		public CSCustomServiceInfo build() {
			return info;
		}
	}
}

/*
 * Holds one physiotherapy program list entry, its id, member_id, mname, img and create_time, as
 * private Strings behind plain getters and setters. Values are stored and returned unchanged and
 * read null until set; create_time is never parsed here.
 */
package com.jd.maikangyishengapp.bean;

public class PhysiotherapyprogramBean {
	private String id;
	private String member_id;
	private String mname;
	private String img;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}

/*
 * Holds a discussion group's details: one GroupBean and two member lists, each with its own getter
 * and setter and nothing linking them.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

/**讨论组详情*/
public class GroupdeatialBean {
    GroupBean groupInformation;
    /**
     * groupMemberList and groupMembers are independent, so setting one leaves the other unchanged,
     * possibly null.
     */
    List<GroupmemberBean> groupMemberList;
    List<GroupmemberBean> groupMembers;

    public List<GroupmemberBean> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<GroupmemberBean> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public GroupBean getGroupInformation() {
        return groupInformation;
    }

    public void setGroupInformation(GroupBean groupInformation) {
        this.groupInformation = groupInformation;
    }

    public List<GroupmemberBean> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<GroupmemberBean> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }
}

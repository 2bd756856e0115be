package com.jd.maikangyishengapp.bean;

public class GroupmemberBean {
}

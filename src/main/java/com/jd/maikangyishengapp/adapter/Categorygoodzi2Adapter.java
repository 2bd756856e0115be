package com.jd.maikangyishengapp.adapter;

/**
 * 只有 CategorygoodsAdapter 的一个未使用字段是这个类型，没有调用任何成员
 */
public class Categorygoodzi2Adapter {
}

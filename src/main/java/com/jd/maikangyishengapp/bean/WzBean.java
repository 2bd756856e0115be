/*
 * Holds one schedule slot's sign as text, with no check of its value.
 */
package com.jd.maikangyishengapp.bean;

/**门诊时间格子：sign 为 "1" 表示出诊*/
public class WzBean {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

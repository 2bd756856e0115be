/*
 * Carries an outpatient-time record as 25 String fields, each with one getter and one setter and
 * no logic between them. Twenty-one fields follow a grid of seven prefixes (fr, th, sa, su, mo,
 * we, tu), each combined with the endings m, e and a. The rest are address, phone, doctor_id and
 * id. Every value stays null until its setter runs, and setters store whatever string they
 * receive, including an empty one.
 */
package com.jd.maikangyishengapp.bean;

/**门诊时间*/
public class Mzbean {
    /**
     * The three fields for each prefix are declared side by side in m, e, a order, for example
     * frm, fre, fra. Their package access lets same-package code skip the accessors.
     */
    String frm;
    String fre;
    String fra;
    String thm;
    String the;
    String tha;
    String sam;
    String sae;
    String saa;
    /**
     * sum is a stored string like its neighbours, and nothing here computes it from other fields.
     */
    String sum;
    String sue;
    String sua;
    String mom;
    String moe;
    String moa;
    String wem;
    /**
     * This class and WorkTimeBean each declare a field named wee. They are unrelated classes, so
     * each holds its own separate value.
     */
    String wee;
    String wea;
    String tum;
    String tue;
    String tua;
    /**
     * address and phone are free text, and no format is checked when they are set.
     */
    String address;
    String phone;
    /**
     * doctor_id and id are two separate strings. This bean does nothing to tie them together
     * beyond storing both.
     */
    String doctor_id;
    String id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    /**
     * The accessors below run in alphabetical order by field name rather than the declaration
     * order, so the three values of one prefix are spread apart.
     */
    public String getFra() {
        return fra;
    }

    public void setFra(String fra) {
        this.fra = fra;
    }

    public String getFre() {
        return fre;
    }

    public void setFre(String fre) {
        this.fre = fre;
    }

    public String getFrm() {
        return frm;
    }

    public void setFrm(String frm) {
        this.frm = frm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoa() {
        return moa;
    }

    public void setMoa(String moa) {
        this.moa = moa;
    }

    public String getMoe() {
        return moe;
    }

    public void setMoe(String moe) {
        this.moe = moe;
    }

    public String getMom() {
        return mom;
    }

    public void setMom(String mom) {
        this.mom = mom;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSaa() {
        return saa;
    }

    public void setSaa(String saa) {
        this.saa = saa;
    }

    public String getSae() {
        return sae;
    }

    public void setSae(String sae) {
        this.sae = sae;
    }

    public String getSam() {
        return sam;
    }

    public void setSam(String sam) {
        this.sam = sam;
    }

    public String getSua() {
        return sua;
    }

    public void setSua(String sua) {
        this.sua = sua;
    }

    public String getSue() {
        return sue;
    }

    public void setSue(String sue) {
        this.sue = sue;
    }

    /**
     * Returns the stored string as is; it is not a total derived from other values.
     */
    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getTha() {
        return tha;
    }

    public void setTha(String tha) {
        this.tha = tha;
    }

    /**
     * Reads the field named the, which follows the same prefix-and-ending pattern as thm and tha.
     */
    public String getThe() {
        return the;
    }

    public void setThe(String the) {
        this.the = the;
    }

    public String getThm() {
        return thm;
    }

    public void setThm(String thm) {
        this.thm = thm;
    }

    public String getTua() {
        return tua;
    }

    public void setTua(String tua) {
        this.tua = tua;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    /**
     * Like every getter here, this returns null if the matching setter was never called.
     */
    public String getTum() {
        return tum;
    }

    public void setTum(String tum) {
        this.tum = tum;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getWee() {
        return wee;
    }

    public void setWee(String wee) {
        this.wee = wee;
    }

    public String getWem() {
        return wem;
    }

    public void setWem(String wem) {
        this.wem = wem;
    }
}

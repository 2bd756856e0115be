/*
 * Carries a doctor's work-time record as 44 private String fields, each with one getter and one
 * setter and no logic, conversion or validation between them. Besides doctor_id and id, 28 fields
 * follow a grid of seven prefixes (f, m, sa, su, th, tu, w), each combined with the endings ae,
 * as, me and ms. A further 14, declared on one line, add two more per prefix. Every value stays
 * null until its setter runs, and setters store whatever string they receive.
 */
package com.jd.maikangyishengapp.bean;

/**工作时间*/
public class WorkTimeBean {
    /**
     * doctor_id and id are separate strings. Nothing here ties this record to a doctor beyond the
     * value stored.
     */
    private String doctor_id;

    /**
     * Each prefix's four fields are declared next to each other in ae, as, me, ms order. For
     * example fae, fas, fme, fms come first, then mae, mas, mme, mms, then the sa, su, th, tu and
     * w groups.
     */
    private String fae;

    private String fas;

    private String fme;

    private String fms;

    private String id;

    private String mae;

    private String mas;

    private String mme;

    private String mms;

    private String saae;

    private String saas;

    private String same;

    private String sams;

    private String suae;

    private String suas;

    private String sume;

    private String sums;

    private String thae;

    private String thas;

    private String thme;

    private String thms;

    private String tuae;

    private String tuas;

    private String tume;

    private String tums;

    private String wae;

    private String was;

    private String wme;

    private String wms;
    /**
     * One modifier covers all 14, so they are private Strings like the fields above. For each
     * prefix the pair ends in ee and es, except the tu pair, which is named tuee and tus.
     */
    private String fee,fes,mee,mes,saee,saes,suee,sues,thee,thes,tuee,tus,wee,wes;

    /**
     * Accessors for the fields on that single line come first, in declaration order. They are
     * followed by doctor_id and the remaining fields in alphabetical order.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFes() {
        return fes;
    }

    public void setFes(String fes) {
        this.fes = fes;
    }

    public String getMee() {
        return mee;
    }

    public void setMee(String mee) {
        this.mee = mee;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getSaee() {
        return saee;
    }

    public void setSaee(String saee) {
        this.saee = saee;
    }

    public String getSaes() {
        return saes;
    }

    public void setSaes(String saes) {
        this.saes = saes;
    }

    public String getSuee() {
        return suee;
    }

    public void setSuee(String suee) {
        this.suee = suee;
    }

    public String getSues() {
        return sues;
    }

    public void setSues(String sues) {
        this.sues = sues;
    }

    public String getThee() {
        return thee;
    }

    public void setThee(String thee) {
        this.thee = thee;
    }

    public String getThes() {
        return thes;
    }

    public void setThes(String thes) {
        this.thes = thes;
    }

    public String getTuee() {
        return tuee;
    }

    public void setTuee(String tuee) {
        this.tuee = tuee;
    }

    /**
     * Reads tus, the partner of tuee. Callers reach this pair only through getTus and setTus,
     * since the accessors follow the field names exactly.
     */
    public String getTus() {
        return tus;
    }

    public void setTus(String tus) {
        this.tus = tus;
    }

    /**
     * This has nothing to do with Mzbean.getWee; each class keeps its own wee field.
     */
    public String getWee() {
        return wee;
    }

    public void setWee(String wee) {
        this.wee = wee;
    }

    public String getWes() {
        return wes;
    }

    public void setWes(String wes) {
        this.wes = wes;
    }

    /**
     * The accessor keeps the underscore from the field name, so it is getDoctor_id and
     * setDoctor_id.
     */
    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getFae() {
        return fae;
    }

    public void setFae(String fae) {
        this.fae = fae;
    }

    public String getFas() {
        return fas;
    }

    public void setFas(String fas) {
        this.fas = fas;
    }

    public String getFme() {
        return fme;
    }

    public void setFme(String fme) {
        this.fme = fme;
    }

    public String getFms() {
        return fms;
    }

    public void setFms(String fms) {
        this.fms = fms;
    }

    /**
     * id is a separate field from doctor_id, and setting one never changes the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMae() {
        return mae;
    }

    public void setMae(String mae) {
        this.mae = mae;
    }

    public String getMas() {
        return mas;
    }

    public void setMas(String mas) {
        this.mas = mas;
    }

    public String getMme() {
        return mme;
    }

    public void setMme(String mme) {
        this.mme = mme;
    }

    public String getMms() {
        return mms;
    }

    public void setMms(String mms) {
        this.mms = mms;
    }

    /**
     * The sa group spells its endings out fully, so the four accessors are getSaae, getSaas,
     * getSame and getSams.
     */
    public String getSaae() {
        return saae;
    }

    public void setSaae(String saae) {
        this.saae = saae;
    }

    public String getSaas() {
        return saas;
    }

    public void setSaas(String saas) {
        this.saas = saas;
    }

    public String getSame() {
        return same;
    }

    public void setSame(String same) {
        this.same = same;
    }

    public String getSams() {
        return sams;
    }

    public void setSams(String sams) {
        this.sams = sams;
    }

    public String getSuae() {
        return suae;
    }

    public void setSuae(String suae) {
        this.suae = suae;
    }

    public String getSuas() {
        return suas;
    }

    public void setSuas(String suas) {
        this.suas = suas;
    }

    public String getSume() {
        return sume;
    }

    public void setSume(String sume) {
        this.sume = sume;
    }

    public String getSums() {
        return sums;
    }

    public void setSums(String sums) {
        this.sums = sums;
    }

    public String getThae() {
        return thae;
    }

    public void setThae(String thae) {
        this.thae = thae;
    }

    public String getThas() {
        return thas;
    }

    public void setThas(String thas) {
        this.thas = thas;
    }

    public String getThme() {
        return thme;
    }

    public void setThme(String thme) {
        this.thme = thme;
    }

    public String getThms() {
        return thms;
    }

    public void setThms(String thms) {
        this.thms = thms;
    }

    /**
     * The tu group's four fields here use the full tu prefix, unlike the tus field in the later
     * pair.
     */
    public String getTuae() {
        return tuae;
    }

    public void setTuae(String tuae) {
        this.tuae = tuae;
    }

    public String getTuas() {
        return tuas;
    }

    public void setTuas(String tuas) {
        this.tuas = tuas;
    }

    public String getTume() {
        return tume;
    }

    public void setTume(String tume) {
        this.tume = tume;
    }

    public String getTums() {
        return tums;
    }

    public void setTums(String tums) {
        this.tums = tums;
    }

    /**
     * The w group ends the class: wae, was, wme and wms here, with wee and wes accessed earlier
     * alongside the other single-line fields.
     */
    public String getWae() {
        return wae;
    }

    public void setWae(String wae) {
        this.wae = wae;
    }

    public String getWas() {
        return was;
    }

    public void setWas(String was) {
        this.was = was;
    }

    public String getWme() {
        return wme;
    }

    public void setWme(String wme) {
        this.wme = wme;
    }

    public String getWms() {
        return wms;
    }

    /**
     * Like every setter in this class, this stores the reference as given. Passing null clears the
     * value, and no trimming or format check takes place.
     */
    public void setWms(String wms) {
        this.wms = wms;
    }
}

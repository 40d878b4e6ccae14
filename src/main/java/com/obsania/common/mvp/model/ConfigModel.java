/*
 * Broker configuration as returned by the server, with every value, including the SSL flag and the
 * NODES address list, carried as a String and mapped by Gson from upper-case keys.
 */
package com.obsania.common.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    /**
     * Comma-separated host:port pairs, split and parsed by CommonPresenter.setRabbitMqDetails.
     */
    @SerializedName("NODES")
    @Expose
    private String nODES;
    @SerializedName("PASSWORD")
    @Expose
    private String pASSWORD;
    @SerializedName("TRUSTPASS")
    @Expose
    private String tRUSTPASS;
    @SerializedName("KEYPASS")
    @Expose
    private String kEYPASS;
    @SerializedName("USERNAME")
    @Expose
    private String uSERNAME;
    /**
     * Kept as text; the presenter turns it into a flag, uses it to choose the key store path, and
     * also stores it with the settings.
     */
    @SerializedName("SSL")
    @Expose
    private String sSL;

    public String getNODES() {
        return nODES;
    }

    public void setNODES(String nODES) {
        this.nODES = nODES;
    }

    public String getPASSWORD() {
        return pASSWORD;
    }

    public void setPASSWORD(String pASSWORD) {
        this.pASSWORD = pASSWORD;
    }

    public String getTRUSTPASS() {
        return tRUSTPASS;
    }

    public void setTRUSTPASS(String tRUSTPASS) {
        this.tRUSTPASS = tRUSTPASS;
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getSSL() {
        return sSL;
    }

    public void setSSL(String sSL) {
        this.sSL = sSL;
    }

    public String getKEYPASS() {
        return kEYPASS;
    }

    public void setKEYPASS(String kEYPASS) {
        this.kEYPASS = kEYPASS;
    }

}

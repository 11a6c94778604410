/*
 * Holds a translator's name, language and website, set only by the constructor and read through
 * three getters.
 */
package com.zalbeza.android.fwk.vo.about;

/**
 * Class for a translation user.
 */
public class TranslationUserVO {

    private String cName;
    private String cLang;
    private String cWebSite;

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public TranslationUserVO(String pName, String pLang, String pWebsite){
        this.cName = pName;
        this.cLang = pLang;
        this.cWebSite = pWebsite;
    }

    public String getName(){
        return this.cName;
    }

    public String getLang(){
        return this.cLang;
    }

    public String getWebSite(){
        return this.cWebSite;
    }

}

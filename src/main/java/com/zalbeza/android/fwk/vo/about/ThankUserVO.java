/*
 * Holds a thanked person's name and cause, set only by the constructor and read back through two
 * getters.
 */
package com.zalbeza.android.fwk.vo.about;

/**
 * Class for one thank user.
 */
public class ThankUserVO {

    private String cName;
    private String cCause;

    public ThankUserVO(String pName, String pCause){
        this.cName = pName;
        this.cCause = pCause;
    }

    public String getName(){
        return this.cName;
    }

    public String getCause(){
        return this.cCause;
    }

}

package com.zalbeza.android.fwk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Clase para acceso a las propiedades de configuracion de una app.
 */
public class ConfigManager {

    private Properties cProperties = new Properties();

    private Context cContext = null;

    /**
     * Inicializacion del objeto con el nivel de acceso del contexto
     * @param pContext
     */
    public void initialize(Context pContext) {
    	// Must be an Activity, because getPropertiesFile casts it to get the title; stored before
    	// the first file access.
    	this.cContext = pContext;
    	
        FileInputStream fis = null;

        try {
            //lee las propiedades ya salvadas
            fis = new FileInputStream(getPropertiesFile());
            // A missing or unreadable file is only logged, leaving the properties empty so every
            // getter returns its default.
            this.cProperties.load(fis);
        } catch (Exception e) {
            Log.e("FWK", "Error initializing ConfigManager");
        } finally{
        	if ( fis != null )
        		try {
					fis.close();
				} catch (Exception e) {
				}
        }
    }

    /**
     * Salva el fichero de propiedades.
     */
    public void save(){
        FileOutputStream fos = null;

        try {
            // Replaces the whole file with the current properties. Calling this before initialize
            // throws a NullPointerException, which is not caught here.
            fos = new FileOutputStream(this.getPropertiesFile());
            cProperties.store(fos, null);
        } catch (IOException e1){

        } finally{
            if ( fos != null )
				try {
					fos.close();
				} catch (Exception e) {
				}
        }
    }

    /**
     * Devuelve el valor de una propiedad float.
     * @param pName Nombre de la propiedad
     * @param pDefaultValue valor por defecto
     * @return float valor de la propiedad
     */
    public Float getProperty(String pName, Float pDefaultValue){
    	// A stored value that is not a number throws NumberFormatException; a null default throws
    	// NullPointerException on unboxing.
    	return Float.parseFloat(getProperty(pName,Float.toString(pDefaultValue)));
    }

    /**
     * Devuelve el valor de una propiedad boolean.
     * @param pName Nombre de la propiedad
     * @param pDefaultValue valor por defecto
     * @return boolean valor de la propiedad
     */
    public Boolean getProperty(String pName, Boolean pDefaultValue){
    	// Only the exact string "true" yields true, so "TRUE" or "1" read as false.
    	return getProperty(pName, pDefaultValue ? "true" : "false").equals("true");
    }

    /**
     * Devuelve el valor de una propiedad string.
     * @param pName Nombre de la propiedad
     * @param pDefaultValue valor por defecto
     * @return String valor de la propiedad
     */
    public String getProperty(String pName, String pDefaultValue) {
        return this.cProperties.getProperty(pName, pDefaultValue);
    }

    /**
     * Modifica una propiedad float
     * @param pName nombre de la propiedad
     * @param pValue valor a asignar
     */
    public void setProperty(String pName, Float pValue){
    	setProperty(pName, Float.toString(pValue));
    }

    /**
     * Modifica una propiedad booleana
     * @param pName nombre de la propiedad
     * @param pValue valor a asignar
     */
    public void setProperty(String pName, Boolean pValue){
    	// A null value throws NullPointerException on unboxing.
    	setProperty(pName, pValue ? "true" : "false");
    }

    /**
     * Modifica una propiedad string
     * @param pName nombre de la propiedad
     * @param pValue valor a asignar
     */
    public void setProperty(String pName, String pValue) {
        this.cProperties.setProperty(pName, pValue);
    }

    /**
     * Optiene el nombre del fichero de propiedades
     * @return File
     * @throws IOException
     */
    private File getPropertiesFile() throws IOException{
        // The file name comes from the Activity title, so changing the title points to a different
        // file. For example, "MyApp" gives myapp.properties inside getDir("MyApp").
        String lPropFileName = ((Activity)this.cContext).getTitle().toString();
        return new File(this.cContext.getDir(lPropFileName, Context.MODE_PRIVATE).getCanonicalPath() + File.separator + lPropFileName.toLowerCase() +  ".properties");
    }

}

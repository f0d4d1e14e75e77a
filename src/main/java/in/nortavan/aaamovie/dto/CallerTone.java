/*
 * Plain data holder with an operator name, one caller tone code per named operator, and a caller
 * tone number, each read and written through a getter and setter pair.
 */
package in.nortavan.aaamovie.dto;

/**
 * Holds no logic linking operatorName to any code field, so a caller must choose the matching
 * getter itself.
 */
public class CallerTone{
    /**
     * Like every field here, this stays null until its setter is called. No setter validates its
     * argument, so null or empty strings are stored as given.
     */
    private String operatorName;
    /**
     * The per-operator code fields follow one naming pattern and are independent of each other, so
     * any number of them may be set at once.
     */
    private String airtelCallerToneCode;
    private String ideaCallerToneCode;
    private String vodafoneCallerToneCode;
    private String bsnlCallerToneCode;
    private String docomoCallerToneCode;
    private String aircelCallerToneCode;
    /**
     * The field, getter and setter all use the uninir spelling, so JSON or binding keys must match
     * that exact name.
     */
    private String uninirCallerToneCode;
    private String mtsCallerToneCode;
    /**
     * Kept apart from the per-operator codes and not derived from them.
     */
    private String callerToneNumber;

    public String getOperatorName(){
        return operatorName;
    }

    public void setOperatorName(String operatorName){
        this.operatorName= operatorName;
    }

    public String getAirtelCallerToneCode(){
        return airtelCallerToneCode;
    }

    public void setAirtelCallerToneCode(String airtelCallerToneCode){
        this.airtelCallerToneCode= airtelCallerToneCode;
    }

    public String getIdeaCallerToneCode(){
        return ideaCallerToneCode;
    }

    public void setIdeaCallerToneCode(String ideaCallerToneCode){
        this.ideaCallerToneCode= ideaCallerToneCode;
    }

    public String getVodafoneCallerToneCode(){
        return vodafoneCallerToneCode;
    }

    public void setVodafoneCallerToneCode(String vodafoneCallerToneCode){
        this.vodafoneCallerToneCode= vodafoneCallerToneCode;
    }

    public String getBsnlCallerToneCode(){
        return bsnlCallerToneCode;
    }

    public void setBsnlCallerToneCode(String bsnlCallerToneCode){
        this.bsnlCallerToneCode=bsnlCallerToneCode;
    }

    public String getDocomoCallerToneCode(){
        return docomoCallerToneCode;
    }

    public void setDocomoCallerToneCode(String docomoCallerToneCode){
        this.docomoCallerToneCode= docomoCallerToneCode;
    }

    public String getAircelCallerToneCode(){
        return aircelCallerToneCode;
    }

    public void setAircelCallerToneCode(String aircelCallerToneCode){
        this.aircelCallerToneCode= aircelCallerToneCode;
    }

    public String getUninirCallerToneCode(){
        return uninirCallerToneCode;
    }

    public void setUninirCallerToneCode(String uninirCallerToneCode){
        this.uninirCallerToneCode= uninirCallerToneCode;
    }

    public String getMtsCallerToneCode(){
        return mtsCallerToneCode;
    }

    public void setMtsCallerToneCode(String mtsCallerToneCode){
        this.mtsCallerToneCode= mtsCallerToneCode;
    }

    public String getCallerToneNumber(){
        return callerToneNumber;
    }

    public void setCallerToneNumber(String callerToneNumber){
        this.callerToneNumber= callerToneNumber;
    }
}

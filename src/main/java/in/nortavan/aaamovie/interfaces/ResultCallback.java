/*
 * Callback that receives a result, with or without a type code, or an error object.
 */
package in.nortavan.aaamovie.interfaces;

public interface ResultCallback {

    void onResultListener(Object result, int type);
    void onResultListener(Object result);
    void onErrorListener(Object obj);

}

/*
 * Listener told of an event code, or of an id together with an attached object.
 */
package in.nortavan.aaamovie.interfaces;

public interface OnEventListener {
    void onEvent(int code);
    void onEvent(int id, Object object);
}

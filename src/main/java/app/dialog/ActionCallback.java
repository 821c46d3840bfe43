/*
 * Callback base whose result, error and completion hooks do nothing until a subclass overrides
 * them.
 */
package app.dialog;

public class ActionCallback<T> {
    public void onResult(T result, boolean cancel){
    }

    public void onError(String err){

    }
    public void onDone(){
    
    }
}

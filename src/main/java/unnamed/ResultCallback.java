/*
 * Callback interface that receives a single result value of type T.
 */
package unnamed;

public interface ResultCallback<T> {

    void onResult(T t);

}

package app.core;

/**
 * Receives the result of a computation.
 */
public interface ResultListener<ResultT> {
    /**
     * Receives each delivered result. The interface places no constraint on nulls.
     */
    void onResult(ResultT result);

}

// Replacement of com.luki.x.task.AsyncResult: the outcome of one background request — the parsed
// value, a status and the raw response text.
package com.luki.x.task;

public class AsyncResult<T> {

    public enum ResultStatus {
        SUCCESS, FAILED
    }

    public T t;
    public ResultStatus status;
    public String resultStr;

    @Override
    public String toString() {
        return "AsyncResult{status=" + status + ", t=" + t + ", resultStr=" + resultStr + "}";
    }
}

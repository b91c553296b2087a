// Replacement of com.luki.x.task.TaskParams: the settings of one request (url, form parameters,
// result type, listener, parse switch), built with TaskParams.Builder and read by the task that
// runs the request. The cache and parallel switches are accepted; every request here is sent.
package com.luki.x.task;

import java.lang.reflect.Type;
import java.util.Map;

public class TaskParams {
    public final String url;
    public final Object listener;
    public final Map<String, String> params;
    public final Type type;
    public final boolean parse;

    private TaskParams(Builder builder) {
        url = builder.url;
        listener = builder.listener;
        params = builder.params;
        type = builder.type;
        parse = builder.parse;
    }

    public static class Builder {
        private final String url;
        private Object listener;
        private Map<String, String> params;
        private Type type;
        private boolean parse = true;

        public Builder(String url) {
            this.url = url;
        }

        public Builder listener(Object listener) {
            this.listener = listener;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder disAllowLoadCache() {
            return this;
        }

        public Builder parallel(boolean parallel) {
            return this;
        }

        public Builder parse(boolean parse) {
            this.parse = parse;
            return this;
        }

        public TaskParams build() {
            return new TaskParams(this);
        }
    }
}

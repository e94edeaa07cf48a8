// A paged server answer: {"docs":{...page fields and results...}}.
package com.evterio.base.model;

public class BaseBodyDocModel<T> {
    private T docs;

    public T getDocs() {
        return docs;
    }

    public void setDocs(T docs) {
        this.docs = docs;
    }
}
